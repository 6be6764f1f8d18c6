/*
 * Base class for the app's activities: it logs each lifecycle callback, reports screen views to
 * analytics, and runs background work through BackgroundTaskRunner under a per-activity owner id.
 * onCreate restores or obtains that id, registers taskCallback for it and subscribes to the
 * default EventBus, and onDestroy undoes both. postTask submits a Runnable and shows a progress
 * dialog tagged with the owner and task ids. When the task finishes, taskCallback dismisses that
 * dialog and then passes the result to the onTaskProgress hook, which subclasses override.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.greenrobot.event.EventBus;
import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.service.AnalyticsTracker;
import lime.taxi.key.lib.service.Session;
import lime.taxi.key.lib.service.background.BackgroundTaskRunner;
import lime.taxi.red.kiev.R;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
    protected ErrorLogger logger = ErrorLogger.getInstance();
    /**
     * Set as soon as onDestroy begins and exposed through wasDestroyed.
     */
    private boolean destroyed = false;

    /**
     * Zero means no id yet; onCreate replaces it with a saved or newly issued id. Both the runner
     * listener and the progress dialog tags are keyed by this value.
     */
    protected int ownerId = 0;
    /**
     * Initialized during construction, before onCreate, from the session's tracker.
     */
    protected AnalyticsTracker serviceTracker = getSession().getAnalyticsTracker();

    protected Session getSession() {
        return Session.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.info(getClass().getSimpleName() + " onCreate");
        // Reusing the saved id after recreation keeps the tags of progress fragments restored by
        // the fragment manager in step with the keys that dismissProgress builds.
        if (savedInstanceState != null) {
            ownerId = savedInstanceState.getInt("owner_id", 0);
        }

        if (ownerId == 0) {
            ownerId = BackgroundTaskRunner.getInstance().nextOwnerId();
        }

        // taskCallback is set by a field initializer, which runs before onCreate, so it is
        // non-null here even though it is declared further down.
        BackgroundTaskRunner.getInstance().addListener(ownerId, taskCallback);

        EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        logger.info(getClass().getSimpleName()+" onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        logger.info(getClass().getSimpleName()+" onDestroy");

        // Mirrors the two registrations in onCreate, so neither the runner nor the bus keeps
        // delivering to this activity after it is destroyed.
        BackgroundTaskRunner.getInstance().removeListener(ownerId);
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        logger.info(getClass().getSimpleName() + " onStart");
        super.onStart();
        ClientApplication.getInstance().activityStarted();
        if (!(this instanceof frmRedirect)&&!(this instanceof frmRegister)) {
            serviceTracker.sendScreen(getClass().getSimpleName());
        }
    }

    @Override
    protected void onStop() {
        logger.info(getClass().getSimpleName()+" onStop");
        super.onStop();
        ClientApplication.getInstance().activityStopped();
    }

    @Override
    protected void onResume() {
        logger.info(getClass().getSimpleName()+" onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        logger.info(getClass().getSimpleName()+" onPause");
        super.onPause();
    }

    public boolean wasDestroyed(){
        return destroyed;
    }

    /**
     * EventBus 2 rejects register() on a class with no onEvent methods, so this no-op handler
     * keeps the register call in onCreate valid for subclasses that declare none.
     */
    public void onEvent(BaseActivity t) {
        // Do nothing
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A fixed dummy entry ensures the saved bundle is never empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        outState.putInt("owner_id", ownerId);
        super.onSaveInstanceState(outState);
    }
// Task runner management
    protected int postTask(Runnable task) {
        return postTaskWithMessage(task, null);
    }

    /**
     * The task is submitted under this activity's owner id, so its result comes back through
     * taskCallback. A null message makes showProgress use the default progress text.
     */
    protected int postTaskWithMessage(Runnable task, String progressMessage) {
        int taskId = BackgroundTaskRunner.getInstance().submit(ownerId, task);
        showProgress(taskId, progressMessage);
        return taskId;
    }

    /**
     * Override to get notified about task completion.
     */
    protected void onTaskProgress(int id, Runnable task) {
    }

    private BackgroundTaskRunner.ResultListener taskCallback = new BackgroundTaskRunner.ResultListener() {
        @Override
        public void onResult(int id, Runnable task) {
            // The dialog is dismissed before the hook runs, so an override that opens a new dialog
            // is not hidden by the progress one.
            dismissProgress(id);
            onTaskProgress(id, task);
        }
    };

// UI helpers
    private String progressKey(int taskId) {
        // The tag combines the owner and task ids. For example, owner 3 and task 7 give
        // "progress_3_7", which keeps dialogs of different activities apart.
        return "progress_" + ownerId + "_" + taskId;
    }

    protected void showProgress(int taskId, String message) {
        String key = progressKey(taskId);
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag(key);
        // When a fragment with this tag already exists, no new one is shown, so a dialog restored
        // after recreation is not duplicated.
        if (fragment == null) {
            ProgressFragment progressFragment = ProgressFragment.newInstance(message == null ? getString(R.string.app_progress_default_message) : message);
            progressFragment.show(getSupportFragmentManager(), key);
        }
    }

    protected void dismissProgress(int taskId) {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag(progressKey(taskId));
        if (fragment != null) {
            // The result can arrive after the state has been saved, when a plain commit() would
            // throw IllegalStateException.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The view only supplies the window token, so any view in this window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

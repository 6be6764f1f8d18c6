package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.greenrobot.event.EventBus;

import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.service.Session;
import lime.taxi.key.lib.service.background.BackgroundTaskRunner;

/**
 * Base for the screens shown in frmRedirect: the session, background tasks whose results come
 * back to onTaskProgress while the screen is shown, and what frmRedirect asks a screen for (its
 * title, a custom action bar view, and whether it handles Back itself).
 */
public abstract class BaseFragment extends Fragment {

    protected ErrorLogger logger = ErrorLogger.getInstance();
    protected LocalBroadcastManager broadcastManager;

    private final int ownerId = BackgroundTaskRunner.getInstance().nextOwnerId();
    private boolean started = false;

    private final BackgroundTaskRunner.ResultListener taskCallback = new BackgroundTaskRunner.ResultListener() {
        @Override
        public void onResult(int taskId, Runnable task) {
            if (isActive()) onTaskProgress(taskId, task);
        }
    };

    protected Session getSession() {
        return Session.getInstance();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        broadcastManager = LocalBroadcastManager.getInstance(context);
        BackgroundTaskRunner.getInstance().addListener(ownerId, taskCallback);
    }

    @Override
    public void onDetach() {
        BackgroundTaskRunner.getInstance().removeListener(ownerId);
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        started = false;
        super.onStop();
    }

    /** Lets every screen register with the bus, also one that handles no event itself. */
    public void onEvent(BaseFragment f) {
    }

    /** Between onStart and onStop. */
    public boolean isStarted() {
        return started;
    }

    /** Attached to its activity and not being removed, so its views may be used. */
    public boolean isActive() {
        return isAdded() && !isRemoving() && getActivity() != null && !getActivity().isFinishing();
    }

    /** Runs the task in the background; its result comes to onTaskProgress. */
    protected int postTask(Runnable task) {
        return BackgroundTaskRunner.getInstance().submit(ownerId, task);
    }

    /** Override to get the finished tasks of this screen. */
    protected void onTaskProgress(int taskId, Runnable task) {
    }

    /** Shows another screen in frmRedirect's content, Back returning here. */
    protected void showFragment(Fragment fragment) {
        ((frmRedirect) getActivity()).replaceFragment(fragment);
    }

    protected void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The action bar title while this screen shows. */
    public String getTitle() {
        return getString(lime.taxi.red.kiev.R.string.config_app_name);
    }

    /** A view for the action bar instead of the title, or null. */
    public View getCustomView() {
        return null;
    }

    /** True when this screen handled Back itself. */
    public boolean handleBackPressed() {
        return false;
    }
}

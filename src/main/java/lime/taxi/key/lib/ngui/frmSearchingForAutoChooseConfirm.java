/*
 * Shows one car offered for an order and lets the user confirm it. newInstance stores the AutoInfo
 * as JSON in the arguments, and onCreateView parses it back, fills the views, starts a background
 * image load and, on first creation only, scrolls to the bottom. A confirm click writes the car's
 * idx into the session's composing order and posts a ComposingOrderTask under a progress dialog.
 * onTaskProgress receives both kinds of task: it refreshes the image, or it removes the dialog and
 * reacts to the server reply.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.databind.ObjectMapper;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.service.Session;
import lime.taxi.key.lib.service.background.ComposingOrderTask;
import lime.taxi.key.lib.service.background.ImageLoadTask;
import lime.taxi.key.lib.ngui.messages.SnackbarHelper;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class frmSearchingForAutoChooseConfirm extends BaseFragment {

    /**
     * Name of a back stack entry; after a successful confirm every entry from it up to this screen
     * is popped, because the pop is inclusive.
     */
    public static String CHOOSE_STACK_NAME = "choosestack";
    private static String AUTO_INFO_ARG_KEY = "autoinfo";
    /**
     * The progress dialog is added as a child fragment under this tag, and onTaskProgress finds it
     * by the same tag to remove it.
     */
    private static final String PROGRESS_TAG = "progress";
    private AutoInfo autoInfo;

    @Bind(R.id.ivOrder)
    ImageView ivOrder;
    @Bind(R.id.tvDistance)
    TextView tvDistance;
    @Bind(R.id.svContainer)
    ScrollView svContainer;

    /**
     * Set once a decoded image has been put into ivOrder, so later calls from onTaskProgress do
     * not set it again.
     */
    private boolean orderImageShown = false;

    public frmSearchingForAutoChooseConfirm() {
    }

    /**
     * When info is null no argument is stored, and when serialization fails json stays null and a
     * null string is stored; in both cases onCreateView gets null back and skips parsing.
     */
    static public frmSearchingForAutoChooseConfirm newInstance(AutoInfo info) {
        Bundle bundle = new Bundle();
        if (info != null) {
            ObjectMapper mapper = new ObjectMapper();
            String json = null;
            try {
                json = mapper.writeValueAsString(info);
            } catch (Exception e) {
                ErrorLogger.getInstance().logException("error searialization to json", e);
            }
            bundle.putString(AUTO_INFO_ARG_KEY, json);
        }
        frmSearchingForAutoChooseConfirm fragment = new frmSearchingForAutoChooseConfirm();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmautochooseconfirm, container, false);
        ButterKnife.bind(this, view);
        // getArguments is always set by newInstance; building the fragment through the empty
        // constructor alone leaves it null.
        String json = getArguments().getString(AUTO_INFO_ARG_KEY);
        if (json != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                autoInfo = mapper.readValue(json, AutoInfo.class);
            } catch (Exception e) {
                logger.logException("error parsing json", e);
            }
        }
        // The image loads in the background, and its completion reaches onTaskProgress, which calls
        // updateOrderImage again.
        postTask(new ImageLoadTask(autoInfo.getIdx(), ivOrder, 2));
        AutoInfoViews.bindAutoInfo(autoInfo, view);
        tvDistance.setText(getString(R.string.autoconfirm_distance_tmpl, autoInfo.getDistance()));
        updateOrderImage();
        // savedInstanceState is null only on first creation, so a restored screen keeps its scroll
        // position.
        if (savedInstanceState == null) {
            //scroll to bottom when view created first time (not on rotation)
            svContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Only the first layout scrolls: later ones leave the user's scrolling alone.
                    svContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Posting defers the scroll until after the current layout pass has finished
                    // measuring the content.
                    svContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            // isVisible skips the scroll if the fragment has gone by the time the
                            // posted run executes. The y value of 100000 is clamped by ScrollView
                            // to its maximum scroll, which lands on the bottom whatever the
                            // content height.
                            if (isVisible())
                                svContainer.scrollTo(0, 100000);
                        }
                    });
                }
            });
        }
        return view;
    }

    /**
     * Reads the image cached under the car's idx and decodes it. If nothing decodes, ivOrder is
     * left as it is; once a decoded image has been set, orderImageShown keeps it.
     */
    private void updateOrderImage() {
        Bitmap bitmapLarge = Session.decodeBitmap(getSession().getImageCache().get(autoInfo.getIdx()));
        if (bitmapLarge == null) {
            //fallback to small image, if no large
            Bitmap bitmapSmall = Session.decodeBitmap(getSession().getImageCache().get(autoInfo.getIdx()));
            if (bitmapSmall != null) {
                ivOrder.setImageBitmap(bitmapSmall);
            }

        } else {
            if (!orderImageShown) {
                ivOrder.setImageBitmap(bitmapLarge);
            }
            orderImageShown = true;
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmsearchingforautochooseconfirm_title);
    }

    /**
     * Stores the chosen car's id in the order being composed and sends it. The reply is handled in
     * onTaskProgress.
     */
    @OnClick(R.id.btnConfirmOrder)
    void onConfirmClick(View v) {
        // The composing order is shared session state, and this car's idx is written into it
        // before the task sends it.
        final ComposingOrderData data = getSession().getStateManager().newOrderState.getComposingOrder();
        data.setToAutoId(new Integer(autoInfo.getIdx()));
        runTaskWithProgress(new ComposingOrderTask(data), getString(R.string.autoconfirm_progress));
    }

    /**
     * Runs the task while this screen shows a progress dialog; the dialog goes with the result, or
     * with the screen (it belongs to the screen's child fragments).
     */
    private void runTaskWithProgress(Runnable task, String message) {
        // The dialog is shown before the task is posted, so it is present when onTaskProgress
        // looks for it by tag.
        ProgressFragment.newInstance(message).show(getChildFragmentManager(), PROGRESS_TAG);
        postTask(task);
    }

    @Override
    public void onTaskProgress(int taskId, Runnable task) {
        if (task instanceof ImageLoadTask) {
            updateOrderImage();
        }

        if (task instanceof ComposingOrderTask) {
            Fragment progress = getChildFragmentManager().findFragmentByTag(PROGRESS_TAG);
            // commitAllowingStateLoss lets the removal go through even if the reply arrives after
            // the fragment's state has been saved, where a plain commit would throw.
            if (progress != null) getChildFragmentManager().beginTransaction().remove(progress).commitAllowingStateLoss();
            final ParamRespSucces result = ((ComposingOrderTask) task).result;
            // A null result only removes the dialog and shows nothing else.
            if (result != null) {
                if (result.isSuccess()) {
                    // On success the dialog's OK pops the back stack through CHOOSE_STACK_NAME;
                    // startAlarm runs at once after show, not when OK is pressed.
                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.autoconfirm_rejectbyauto_title)
                            .setMessage(R.string.autoconfirm_rejectbyauto_desc)
                            .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getFragmentManager().popBackStack(CHOOSE_STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                }
                            })
                            .show();
                    getSession().startAlarm(1);
                } else {
                    // On failure the server's message appears in a snackbar and the screen stays,
                    // so the user can try again.
                    SnackbarHelper.showSnackbarText(getView(), result.getMsg());
                }
            }
        }
        // super is called for every task, whatever its type.
        super.onTaskProgress(taskId, task);
    }
}

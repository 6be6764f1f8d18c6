/*
 * A short-lived screen: on each resume, if it is not the root of its task it closes at once;
 * otherwise it waits one second, refreshes the session and then closes. The delayed run is queued
 * on handler, which onPause clears, so leaving the screen early cancels the refresh.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.os.Handler;

import lime.taxi.red.kiev.R;

public class frmTop extends BaseActivity {

    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frmtop);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isTaskRoot()) {
            finish();
        } else {
            // The refresh runs after the one-second delay only if the screen stays resumed that
            // long.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSession().refresh();
                    finish();
                }
            }, 1000);
        }
    }

    /** The pending refresh goes with the screen; resuming posts it again. */
    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }
}

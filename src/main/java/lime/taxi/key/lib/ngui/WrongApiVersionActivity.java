package lime.taxi.key.lib.ngui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import lime.taxi.red.kiev.R;

/**
 * Shown in the idle state, which the app enters when the server answers 418: it speaks another
 * protocol version, so this version of the app must be updated. The button opens the app's page
 * in the store.
 */
public class WrongApiVersionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frmwrongapiversion);
        findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore();
            }
        });
    }

    private void openStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (ActivityNotFoundException ex) {
                // no store and no browser: nothing to open
            }
        }
    }

    /**
     * Same as Back on frmRedirect's state screen: the app's flow starts again.
     */
    @Override
    public void onBackPressed() {
        getSession().getStateManager().dispatchStart();
    }
}

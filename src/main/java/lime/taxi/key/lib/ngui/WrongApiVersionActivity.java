package lime.taxi.key.lib.ngui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);

        TextView tvMessage = new TextView(this);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setText(R.string.wrongapiversion_desc);
        root.addView(tvMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button btnUpdate = new Button(this);
        btnUpdate.setText(R.string.wrongapiversion_update);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding;
        root.addView(btnUpdate, buttonParams);

        setContentView(root);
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

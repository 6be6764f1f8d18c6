/*
 * Shows the title and body extras of the intent that started the activity, and again those of each
 * new intent delivered while it runs; OK finishes it.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lime.taxi.red.kiev.R;

/**
 * Shows a push message (LimeFirebaseMessagingService starts it with the extras title and body).
 */
public class frmFcmMessage extends BaseActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BODY = "body";

    private TextView tvBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frmfcmmessage);
        tvBody = (TextView) findViewById(R.id.tvBody);
        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later calls to getIntent return this newest message.
        setIntent(intent);
        showMessage(intent);
    }

    private void showMessage(Intent intent) {
        String title = intent.getStringExtra(EXTRA_TITLE);
        // Without a title extra, the app name is used as the title.
        setTitle(title != null ? title : getString(R.string.config_app_name));
        tvBody.setText(intent.getStringExtra(EXTRA_BODY));
    }
}

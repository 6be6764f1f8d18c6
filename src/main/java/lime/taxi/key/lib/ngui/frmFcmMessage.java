package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        ScrollView scroll = new ScrollView(this);
        tvBody = new TextView(this);
        scroll.addView(tvBody);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Button btnOK = new Button(this);
        btnOK.setText(R.string.app_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(btnOK, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        showMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showMessage(intent);
    }

    private void showMessage(Intent intent) {
        String title = intent.getStringExtra(EXTRA_TITLE);
        setTitle(title != null ? title : getString(R.string.config_app_name));
        tvBody.setText(intent.getStringExtra(EXTRA_BODY));
    }
}

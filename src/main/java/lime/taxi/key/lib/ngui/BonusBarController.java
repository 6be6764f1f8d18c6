package lime.taxi.key.lib.ngui;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.ClientInfo;

/**
 * The bonus bar of the order screens (shown in the action bar): the user's bonus balance. A tap
 * shows the bonus dialog (or the invitation, while there are no bonuses).
 */
public class BonusBarController {

    /** The bar's view, for the action bar. */
    public final TextView bar;
    private final Activity activity;

    public BonusBarController(Activity activity, LayoutInflater inflater, ViewGroup container) {
        this.activity = activity;
        bar = new TextView(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        bar.setPadding(padding, 0, padding, 0);
        bar.setTextColor(activity.getResources().getColor(R.color.theme_text_primary_inverse));
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BonusDialogs.onBonusClicked(BonusBarController.this.activity);
            }
        });
        refresh();
    }

    /** Shows the balance of the config as it is now; without the user's info the bar hides. */
    public void refresh() {
        Session session = Session.getInstance();
        ClientInfo client = session.getSettings().getCurrentConfig().getClientInfo();
        if (client != null) {
            bar.setText(activity.getString(R.string.menu_bonus_balance,
                    session.getSettings().getFormatters().formatter.formatNumber(client.getBonusSum())));
            bar.setVisibility(View.VISIBLE);
        } else {
            bar.setVisibility(View.GONE);
        }
    }
}

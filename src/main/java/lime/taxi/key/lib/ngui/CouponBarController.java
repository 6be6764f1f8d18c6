package lime.taxi.key.lib.ngui;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.CouponInfo;

/**
 * The coupon bar of the order screens (shown in the action bar): the coupon chosen for the order,
 * or that coupons can be chosen. A tap opens the payment screen, where a coupon is chosen.
 */
public class CouponBarController {

    /** The bar's view, for the action bar. */
    public final TextView bar;
    private final Activity activity;

    public CouponBarController(Activity activity, LayoutInflater inflater, ViewGroup container) {
        this.activity = activity;
        bar = new TextView(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
        bar.setPadding(padding, 0, padding, 0);
        bar.setTextColor(activity.getResources().getColor(R.color.theme_text_primary_inverse));
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((frmRedirect) CouponBarController.this.activity).replaceFragment(frmChoosePayment.newInstance(true));
            }
        });
        refresh();
    }

    /** Shows the order's coupon as it is now; without coupons in the config the bar hides. */
    public void refresh() {
        Session session = Session.getInstance();
        List<CouponInfo> coupons = session.getSettings().getCurrentConfig().getCouponList();
        Long chosenId = session.getStateManager().newOrderState.getComposingOrder().getCouponId();
        CouponInfo chosen = null;
        if (coupons != null && chosenId != null) {
            for (CouponInfo coupon : coupons) {
                if (chosenId.equals(coupon.getIdx())) chosen = coupon;
            }
        }
        if (chosen != null) {
            bar.setText(activity.getString(R.string.choosed_coupon_nominal,
                    session.getSettings().getFormatters().formatter.percentFormat(chosen.getNominal())));
            bar.setVisibility(View.VISIBLE);
        } else if (coupons != null && !coupons.isEmpty()) {
            bar.setText(R.string.menu_coupons);
            bar.setVisibility(View.VISIBLE);
        } else {
            bar.setVisibility(View.GONE);
        }
    }
}

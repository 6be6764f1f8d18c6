/*
 * Base for the check-trip screens: createTripView inflates the trip summary layout, binds its
 * views and fills in the current order's distance, duration and cost. It adds coupon or bonus
 * lines depending on the current config. The ask-payment screen calls it from its own onCreateView
 * and adds its payment parts on top.
 */
package lime.taxi.key.lib.ngui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Date;

import lime.taxi.key.lib.format.Formatters;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

public abstract class frmCheckTripBase extends CancelableFragment {

    @Bind(R.id.tvTime)
    TextView tvTime;

    @Bind(R.id.tvDistance)
    TextView tvDistance;

    @Bind(R.id.tvCostVal)
    TextView tvCostVal;

    @Bind(R.id.tvBonusPay)
    TextView tvBonusPay;

    @Bind(R.id.tvBonusAcc)
    TextView tvBonusAcc;

    @Bind(R.id.tvBonusStatus)
    TextView tvBonusStatus;

    /**
     * Left empty, so order updates do not redraw the summary; it shows the order as read when the
     * view was created.
     */
    @Override
    protected void onOrderUpdated() {

    }

    public View createTripView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.frmchecktrip, container, false);
        ButterKnife.bind(this, v);
        // The current order must be non-null, as oi is dereferenced below; a missing trip info
        // only leaves the labels unset.
        ParamRespOrderInfo oi = getSession().getStateManager().getCurrentOrder();

        logger.log(true, "getSession().getPrefs()=" + getSession().getSettings());
        logger.log(true, "getSession().getPrefs().getAddressProvider()=" + getSession().getSettings().getAddressProvider());

        logger.log(true, "oi=" + oi);

        // Скрываем информацию после расчета по бонусам
        tvBonusPay.setVisibility(View.GONE);
        tvBonusAcc.setVisibility(View.GONE);
        tvBonusStatus.setVisibility(View.GONE);

        TripInfo ti = oi.getTripInfo();
        if (ti != null) {
            Formatters fmt = getSession().getSettings().getFormatters();
            tvDistance.setText(getString(R.string.frmchecktrip_distance, fmt.formatter.formatNumber(ti.getDistance())));
            // The trip time is treated as minutes and turned into epoch milliseconds for the time
            // formatter, e.g. 90 gives 5,400,000 ms.
            Date d = new Date((long) (ti.getTime() * 60.0 * 1000.0));
            tvTime.setText(fmt.timeFormat.format(d));

            tvCostVal.setText(getString(R.string.cost_exact, fmt.formatter.formatMoney(ti.getCostWithoutBonus())));

            // Вывод информации о платежах
            if (getSession().getSettings().getCurrentConfig().isCouponEnabled()) {
                if (ti.getCouponValue() > 0) {
                    tvBonusPay.setVisibility(View.VISIBLE);
                    tvBonusPay.setText(getString(R.string.frmchecktrip_couponvalue, fmt.formatter.formatMoney(ti.getCouponValue())));
                } else {
                    tvBonusPay.setVisibility(View.GONE);
                }

                tvBonusAcc.setVisibility(View.GONE);
                tvBonusStatus.setVisibility(View.GONE);

            } else if (getSession().getSettings().getCurrentConfig().isBonusEnabled()) {
                // Charged and added bonus lines appear only for positive sums, while the bonus
                // balance line is always shown in bonus mode.
                if (ti.getBonusPaySum() > 0) {
                    tvBonusPay.setVisibility(View.VISIBLE);
                    tvBonusPay.setText(getString(R.string.frmchecktrip_chargedbonus, fmt.formatter.formatNumber(ti.getBonusPaySum())));
                } else {
                    tvBonusPay.setVisibility(View.GONE);
                }
                if (ti.getBonusAccSum() > 0) {
                    tvBonusAcc.setVisibility(View.VISIBLE);
                    tvBonusAcc.setText(getString(R.string.frmchecktrip_addedbonus, fmt.formatter.formatNumber(ti.getBonusAccSum())));
                } else {
                    tvBonusAcc.setVisibility(View.GONE);
                }
                tvBonusStatus.setVisibility(View.VISIBLE);
                tvBonusStatus.setText(getString(R.string.frmchecktrip_bonusbalance, fmt.formatter.formatNumber(ti.getBalanceBonus())));
            }

        }
        return v;
    }
}

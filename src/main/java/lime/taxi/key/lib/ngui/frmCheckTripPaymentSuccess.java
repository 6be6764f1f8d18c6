/*
 * Shows the finished trip with a pay-status row announcing a successful payment for the current
 * order's idx.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class frmCheckTripPaymentSuccess extends frmCheckTrip {


    @Bind(R.id.llPayStatus)
    LinearLayout llPayStatus;
    @Bind(R.id.tvPayStatus)
    TextView tvPayStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The parent builds the view first; binding by this class then fills the pay-status views,
        // and the current order must be non-null since its idx is read.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, v);
        ParamRespOrderInfo oi = getSession().getStateManager().getCurrentOrder();
        llPayStatus.setVisibility(View.VISIBLE);
        tvPayStatus.setText(getString(R.string.frmchecktrippaymentsuccess_payedsuccess, oi.getIdx()));
        return v;
    }
}

/*
 * Fills the payment views of the ask-payment trip screen from an inflated view. bind lets the
 * parent binder fill the trip summary fields first, then looks up the pay row, tip rows, both pay
 * buttons and the payment-type line; unbind clears them after the parent does.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import lime.taxi.red.kiev.R;

public class frmCheckTripAskPayment$$ViewBinder<T extends frmCheckTripAskPayment> extends frmCheckTripBase$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an error naming the field when the id is missing from the
        // layout, and castView fails if the view is not of the field's type, so a layout change
        // shows up at bind time.
        view = finder.findRequiredView(source, R.id.llPay, "field 'llPay'");
        target.llPay = finder.castView(view, R.id.llPay, "field 'llPay'");
        view = finder.findRequiredView(source, R.id.llTipsList, "field 'llTipsList'");
        target.llTipsList = finder.castView(view, R.id.llTipsList, "field 'llTipsList'");
        view = finder.findRequiredView(source, R.id.llTips, "field 'llTips'");
        target.llTips = finder.castView(view, R.id.llTips, "field 'llTips'");
        view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay'");
        target.btnPay = finder.castView(view, R.id.btnPay, "field 'btnPay'");
        view = finder.findRequiredView(source, R.id.btnPayCash, "field 'btnPayCash'");
        target.btnPayCash = finder.castView(view, R.id.btnPayCash, "field 'btnPayCash'");
        view = finder.findRequiredView(source, R.id.liPayType, "field 'liPayType'");
        target.liPayType = finder.castView(view, R.id.liPayType, "field 'liPayType'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.llPay = null;
        target.llTipsList = null;
        target.llTips = null;
        target.btnPay = null;
        target.btnPayCash = null;
        target.liPayType = null;
    }
}

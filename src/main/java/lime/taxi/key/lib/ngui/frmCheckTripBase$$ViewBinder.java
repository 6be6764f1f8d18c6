/*
 * Fills the six trip summary views of the check-trip screen from an inflated view and clears them
 * on unbind; the ask-payment binder calls bind and unbind here before handling its own fields.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import lime.taxi.red.kiev.R;

public class frmCheckTripBase$$ViewBinder<T extends frmCheckTripBase> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each view must exist in the layout with the field's type, or binding fails with an error
        // naming the field.
        view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tvDistance, "field 'tvDistance'");
        target.tvDistance = finder.castView(view, R.id.tvDistance, "field 'tvDistance'");
        view = finder.findRequiredView(source, R.id.tvCostVal, "field 'tvCostVal'");
        target.tvCostVal = finder.castView(view, R.id.tvCostVal, "field 'tvCostVal'");
        view = finder.findRequiredView(source, R.id.tvBonusPay, "field 'tvBonusPay'");
        target.tvBonusPay = finder.castView(view, R.id.tvBonusPay, "field 'tvBonusPay'");
        view = finder.findRequiredView(source, R.id.tvBonusAcc, "field 'tvBonusAcc'");
        target.tvBonusAcc = finder.castView(view, R.id.tvBonusAcc, "field 'tvBonusAcc'");
        view = finder.findRequiredView(source, R.id.tvBonusStatus, "field 'tvBonusStatus'");
        target.tvBonusStatus = finder.castView(view, R.id.tvBonusStatus, "field 'tvBonusStatus'");
    }

    /**
     * Nulling the references lets the views be released with the fragment's view; a later bind
     * must run before they are used again.
     */
    @Override public void unbind(T target) {
        target.tvTime = null;
        target.tvDistance = null;
        target.tvCostVal = null;
        target.tvBonusPay = null;
        target.tvBonusAcc = null;
        target.tvBonusStatus = null;
    }
}

/*
 * Fills the pay-status row and its text view after the parent binder has filled its fields, and
 * clears both on unbind after the parent does; each lookup fails if the view is missing or of
 * another type.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lime.taxi.red.kiev.R;

public class frmCheckTripPaymentSuccess$$ViewBinder<T extends frmCheckTripPaymentSuccess> extends frmCheckTrip$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.llPayStatus, "field 'llPayStatus'");
        target.llPayStatus = finder.castView(view, R.id.llPayStatus, "field 'llPayStatus'");
        view = finder.findRequiredView(source, R.id.tvPayStatus, "field 'tvPayStatus'");
        target.tvPayStatus = finder.castView(view, R.id.tvPayStatus, "field 'tvPayStatus'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.llPayStatus = null;
        target.tvPayStatus = null;
    }
}

/*
 * Binds the invite screen's five views into the target activity's fields, and clears those fields
 * again on unbind. Each lookup in bind finds a required view by resource id, casts it to the
 * field's widget type and passes a field description for ButterKnife's error message if the view
 * is missing or of another type. The target must already have a content view holding these ids
 * when bind runs.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lime.taxi.red.kiev.R;

public class frmInviteFriends$$ViewBinder<T extends frmInviteFriends> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tvInfoInvite = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvInfoInvite, "field 'tvInfoInvite'"), R.id.tvInfoInvite, "field 'tvInfoInvite'");
        target.tvPromoCode = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvPromoCode, "field 'tvPromoCode'"), R.id.tvPromoCode, "field 'tvPromoCode'");
        target.llInviteTitle = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llInviteTitle, "field 'llInviteTitle'"), R.id.llInviteTitle, "field 'llInviteTitle'");
        target.btnCancel = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'"), R.id.btnCancel, "field 'btnCancel'");
        target.btnInvite = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btnInvite, "field 'btnInvite'"), R.id.btnInvite, "field 'btnInvite'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field means the target keeps no references to views after unbinding.
        target.tvInfoInvite = null;
        target.tvPromoCode = null;
        target.llInviteTitle = null;
        target.btnCancel = null;
        target.btnInvite = null;
    }
}

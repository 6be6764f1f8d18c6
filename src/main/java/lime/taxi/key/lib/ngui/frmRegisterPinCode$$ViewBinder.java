/*
 * Connects the pin-entry fragment's eight view fields to views found by id in its layout, and
 * wires the recall and resend buttons to the fragment's click handlers. The OK button is bound
 * only as a field; the fragment sets its click listener itself. unbind sets all eight fields to
 * null.
 */
package lime.taxi.key.lib.ngui;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.red.kiev.R;

public class frmRegisterPinCode$$ViewBinder<T extends frmRegisterPinCode> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edPinCode, "field 'edPinCode'");
    target.edPinCode = finder.castView(view, R.id.edPinCode, "field 'edPinCode'");
    view = finder.findRequiredView(source, R.id.layPinCode, "field 'layPinCode'");
    target.layPinCode = finder.castView(view, R.id.layPinCode, "field 'layPinCode'");
    view = finder.findRequiredView(source, R.id.tvInfo1, "field 'tvInfo1'");
    target.tvInfo1 = finder.castView(view, R.id.tvInfo1, "field 'tvInfo1'");
    // card_view2 is stored as a plain View with no cast, since the fragment only changes its
    // visibility and runs animations on it.
    view = finder.findRequiredView(source, R.id.card_view2, "field 'card2'");
    target.card2 = view;
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.btnOK, "field 'btnOK'");
    target.btnOK = finder.castView(view, R.id.btnOK, "field 'btnOK'");
    view = finder.findRequiredView(source, R.id.btnRecall, "field 'btnRecall' and method 'onBtnRecallClick'");
    target.btnRecall = finder.castView(view, R.id.btnRecall, "field 'btnRecall'");
    // Debounced, so a burst of quick taps runs onBtnRecallClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onBtnRecallClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnResend, "field 'btnResend' and method 'onBtnResendClick'");
    target.btnResend = finder.castView(view, R.id.btnResend, "field 'btnResend'");
    // The same debouncing applies here, so a burst of taps asks the flow for a single resend.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.onBtnResendClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.edPinCode = null;
    target.layPinCode = null;
    target.tvInfo1 = null;
    target.card2 = null;
    target.tvTime = null;
    target.btnOK = null;
    target.btnRecall = null;
    target.btnResend = null;
  }
}

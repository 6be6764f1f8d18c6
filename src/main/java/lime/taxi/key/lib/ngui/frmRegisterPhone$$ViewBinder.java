/*
 * Connects the phone-entry fragment's fields to views found by id in its layout, and routes
 * spinner selection and OK-button clicks to the fragment's handlers; unbind clears both view
 * fields.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.red.kiev.R;

public class frmRegisterPhone$$ViewBinder<T extends frmRegisterPhone> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edPhone, "field 'edPhone'");
    target.edPhone = finder.castView(view, R.id.edPhone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.spCountry, "field 'spCountry' and method 'onCountryClick'");
    target.spCountry = finder.castView(view, R.id.spCountry, "field 'spCountry'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(
        AdapterView<?> parent,
        View selectedView,
        int position,
        long id
      ) {
        target.onCountryClick(position);
      }
      @Override
      public void onNothingSelected(
        AdapterView<?> parent
      ) {
      }
    });
    view = finder.findRequiredView(source, R.id.btnOK, "method 'phoneEntered'");
    // The debouncing listener drops clicks that arrive in quick succession, so one burst of taps
    // runs phoneEntered once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked
      ) {
        target.phoneEntered();
      }
    });
  }

  @Override public void unbind(T target) {
    target.edPhone = null;
    target.spCountry = null;
  }
}

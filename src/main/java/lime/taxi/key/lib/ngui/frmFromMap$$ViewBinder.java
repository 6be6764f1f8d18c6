/*
 * Binds the frmFromMap layout to the fragment: it looks up each required view by id, stores five
 * of them in the fragment's fields, and connects four clickable views to its click handlers. bind
 * must run after the layout is inflated. unbind clears only the stored fields, not the listeners.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;

import butterknife.ButterKnife;

import lime.taxi.red.kiev.R;

public class frmFromMap$$ViewBinder<T extends frmFromMap> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description that ButterKnife puts in its error when the id is missing
   * from the inflated layout. So a layout without one of these ids fails here, not later with a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.tvFirstLine, "field 'tvFirstLine'");
    target.tvFirstLine = finder.castView(view, R.id.tvFirstLine, "field 'tvFirstLine'");
    view = finder.findRequiredView(source, R.id.tvSecondLine, "field 'tvSecondLine'");
    target.tvSecondLine = finder.castView(view, R.id.tvSecondLine, "field 'tvSecondLine'");
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.ivCurrent, "field 'ivCurrent'");
    target.ivCurrent = finder.castView(view, R.id.ivCurrent, "field 'ivCurrent'");
    view = finder.findRequiredView(source, R.id.fbCurrentLocation, "method 'onCurrentLocationClick'");
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a double
    // tap calls the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCurrentLocationClick();
        }
      });
    view = finder.findRequiredView(source, R.id.btnOK, "method 'onOkClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onOkClick();
        }
      });
    view = finder.findRequiredView(source, R.id.fbSearch, "method 'onFbSearchClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFbSearchClick();
        }
      });
    view = finder.findRequiredView(source, R.id.llAddress, "method 'onLiAddressClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLiAddressClick();
        }
      });
  }

  /**
   * Clears only the view fields so the fragment stops holding the views; the click listeners stay
   * on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.tvFirstLine = null;
    target.tvSecondLine = null;
    target.ivIcon = null;
    target.ivCurrent = null;
  }
}

/*
 * Binds the seven @Bind fields of frmTripHistoryRec to views found by id in the given source,
 * casting each view to its field's type. unbind clears the same seven fields.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;

import butterknife.ButterKnife;

import lime.taxi.red.kiev.R;

public class frmTripHistoryRec$$ViewBinder<T extends frmTripHistoryRec> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.liTime, "field 'liTime'");
    target.liTime = finder.castView(view, R.id.liTime, "field 'liTime'");
    view = finder.findRequiredView(source, R.id.llCost, "field 'llCost'");
    target.llCost = finder.castView(view, R.id.llCost, "field 'llCost'");
    view = finder.findRequiredView(source, R.id.tvCostVal, "field 'tvCostVal'");
    target.tvCostVal = finder.castView(view, R.id.tvCostVal, "field 'tvCostVal'");
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.tvBonusPay, "field 'tvBonusPay'");
    target.tvBonusPay = finder.castView(view, R.id.tvBonusPay, "field 'tvBonusPay'");
    view = finder.findRequiredView(source, R.id.tvBonusAcc, "field 'tvBonusAcc'");
    target.tvBonusAcc = finder.castView(view, R.id.tvBonusAcc, "field 'tvBonusAcc'");
    view = finder.findRequiredView(source, R.id.llAddreses, "field 'llAddreses'");
    target.llAddreses = finder.castView(view, R.id.llAddreses, "field 'llAddreses'");
  }

  /**
   * Nulling the fields drops the fragment's references to views from a destroyed layout.
   */
  @Override
  public void unbind(T target) {
    target.liTime = null;
    target.llCost = null;
    target.tvCostVal = null;
    target.mapView = null;
    target.tvBonusPay = null;
    target.tvBonusAcc = null;
    target.llAddreses = null;
  }
}

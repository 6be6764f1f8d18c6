/*
 * Binds frmMain's view fields to the views of its inflated layout and routes clicks on five of
 * those views to the fragment's methods. bind looks up each view by id, casts it into the matching
 * target field, and attaches a DebouncingOnClickListener where a handler exists. unbind nulls
 * every field that bind set, so the fragment stops referencing views of a layout it no longer
 * shows. ButterKnife invokes this binder when frmMain calls ButterKnife.bind(this, res) in
 * onCreateView.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.red.kiev.R;

public class frmMain$$ViewBinder<T extends frmMain> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each findRequiredView reassigns it before the cast
    // and listener that use it.
    View view;
    // findRequiredView throws if the id is absent from the layout, and its message includes the
    // description string. The string names both the field and the click method, so the failure
    // shows what depends on the view.
    view = finder.findRequiredView(source, R.id.liOption, "field 'liOption' and method 'showOptinForm'");
    target.liOption = finder.castView(view, R.id.liOption, "field 'liOption'");
    // A debounced listener ignores a second click that arrives before the first has been released,
    // so a quick double tap opens the form once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showOptinForm();
      }
    });
    view = finder.findRequiredView(source, R.id.liFeatures, "field 'liFeatures' and method 'showFeaturesForm'");
    target.liFeatures = finder.castView(view, R.id.liFeatures, "field 'liFeatures'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showFeaturesForm();
      }
    });
    view = finder.findRequiredView(source, R.id.liTime, "field 'liTime' and method 'showTimeForm'");
    target.liTime = finder.castView(view, R.id.liTime, "field 'liTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showTimeForm();
      }
    });
    // The cost, comment and container views are display-only, so no listener is attached to them.
    view = finder.findRequiredView(source, R.id.tvCostVal, "field 'tvCostVal'");
    target.tvCostVal = finder.castView(view, R.id.tvCostVal, "field 'tvCostVal'");
    view = finder.findRequiredView(source, R.id.tvCostCaption, "field 'tvCostCaption'");
    target.tvCostCaption = finder.castView(view, R.id.tvCostCaption, "field 'tvCostCaption'");
    view = finder.findRequiredView(source, R.id.llCost, "field 'llCost'");
    target.llCost = finder.castView(view, R.id.llCost, "field 'llCost'");
    view = finder.findRequiredView(source, R.id.liPayType, "field 'liPayType' and method 'showPayTypePopup'");
    target.liPayType = finder.castView(view, R.id.liPayType, "field 'liPayType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showPayTypePopup();
      }
    });
    view = finder.findRequiredView(source, R.id.edOrderComment, "field 'edOrderComment'");
    target.edOrderComment = finder.castView(view, R.id.edOrderComment, "field 'edOrderComment'");
    view = finder.findRequiredView(source, R.id.svContainer, "field 'svContainer'");
    target.svContainer = finder.castView(view, R.id.svContainer, "field 'svContainer'");
    // The button is bound to btnCreateOrderClick, which onTaskProgress also calls again after the
    // estimate wait.
    view = finder.findRequiredView(source, R.id.btnCreateOrder, "field 'btnCreateOrder' and method 'btnCreateOrderClick'");
    target.btnCreateOrder = finder.castView(view, R.id.btnCreateOrder, "field 'btnCreateOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnCreateOrderClick();
      }
    });
    // The address list, its parent and the add icon are bound here, and frmMain adds and removes
    // address rows inside llAddreses at runtime.
    view = finder.findRequiredView(source, R.id.llAddreses, "field 'llAddreses'");
    target.llAddreses = finder.castView(view, R.id.llAddreses, "field 'llAddreses'");
    view = finder.findRequiredView(source, R.id.llAfterAddresParent, "field 'llAfterAddresParent'");
    target.llAfterAddresParent = finder.castView(view, R.id.llAfterAddresParent, "field 'llAfterAddresParent'");
    view = finder.findRequiredView(source, R.id.llAddAdress, "field 'llAddAdress' and method 'addAddress'");
    target.llAddAdress = finder.castView(view, R.id.llAddAdress, "field 'llAddAdress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addAddress();
      }
    });
    view = finder.findRequiredView(source, R.id.ivCircleAdd, "field 'ivCircleAdd'");
    target.ivCircleAdd = finder.castView(view, R.id.ivCircleAdd, "field 'ivCircleAdd'");
  }

  /**
   * Only the fields are cleared. Listeners set in bind remain attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.liOption = null;
    target.liFeatures = null;
    target.liTime = null;
    target.tvCostVal = null;
    target.tvCostCaption = null;
    target.llCost = null;
    target.liPayType = null;
    target.edOrderComment = null;
    target.svContainer = null;
    target.btnCreateOrder = null;
    target.llAddreses = null;
    target.llAfterAddresParent = null;
    target.llAddAdress = null;
    target.ivCircleAdd = null;
  }
}

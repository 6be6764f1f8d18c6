/*
 * Connects the destination-address layout to frmToPre. The tabs, the pager and the without-address
 * row are stored in the target's fields. Clicks on the row go to withoutAddress and clicks on the
 * search box go to gotoManualAddress, each through a debouncing listener. unbind nulls the three
 * stored fields, and flSearch is never stored.
 */
package lime.taxi.key.lib.ngui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.red.kiev.R;

public class frmToPre$$ViewBinder<T extends frmToPre> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.liWithoutAddr, "field 'liWithoutAddr' and method 'withoutAddress'");
    // The row is stored as a plain View, so no cast is needed, and the same view also gets the
    // click listener below.
    target.liWithoutAddr = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.withoutAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.flSearch, "method 'gotoManualAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.gotoManualAddress();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tabs = null;
    target.liWithoutAddr = null;
    target.pager = null;
  }
}

/*
 * Connects the car-confirm layout to its fragment. bind looks up three required views by id, casts
 * them into the target's fields, and sends clicks on the confirm button through a debouncing
 * listener to onConfirmClick. unbind nulls those fields again so the fragment keeps no views after
 * its layout is gone.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.red.kiev.R;

public class frmSearchingForAutoChooseConfirm$$ViewBinder<T extends frmSearchingForAutoChooseConfirm> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field when the id is missing from the
    // layout, so each of these ids must exist in it.
    view = finder.findRequiredView(source, R.id.ivOrder, "field 'ivOrder'");
    target.ivOrder = finder.castView(view, R.id.ivOrder, "field 'ivOrder'");
    view = finder.findRequiredView(source, R.id.tvDistance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tvDistance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.svContainer, "field 'svContainer'");
    target.svContainer = finder.castView(view, R.id.svContainer, "field 'svContainer'");
    // The confirm button is looked up only to attach the listener and is never stored, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnConfirmOrder, "method 'onConfirmClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onConfirmClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.ivOrder = null;
    target.tvDistance = null;
    target.svContainer = null;
  }
}

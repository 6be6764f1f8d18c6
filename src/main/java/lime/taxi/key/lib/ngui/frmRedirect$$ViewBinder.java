/*
 * Binds frmRedirect's layout to an activity instance: bind looks up three required views by id and
 * stores them in the target's fields, then hooks each of twelve drawer menu rows to the matching
 * menu method on the target through a click listener. unbind clears only the three view fields,
 * and the click listeners stay attached to their views.
 */
package lime.taxi.key.lib.ngui;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.red.kiev.R;

/**
 * The type parameter allows binding any subclass of frmRedirect, because the fields and menu
 * methods are reached only through the target.
 */
public class frmRedirect$$ViewBinder<T extends frmRedirect> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the description string
    // names the field in the message. castView then checks the view against the field's type, so a
    // layout whose drawer_layout is not a DrawerLayout fails here rather than at first use.
    view = finder.castView((View) finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'"), R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) view;
    // No cast is needed here because tvConnErrorMsg is declared as a plain View.
    view = finder.findRequiredView(source, R.id.connErrorMsg, "field 'tvConnErrorMsg'");
    target.tvConnErrorMsg = view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.llAddItems, "field 'llAddItems'"), R.id.llAddItems, "field 'llAddItems'");
    target.llAddItems = (LinearLayout) view;
    // Each menu row gets a debouncing listener, which drops further clicks that arrive before the
    // first one has been handled, so a quick double tap runs the menu method once.
    view = finder.findRequiredView(source, R.id.liNewOrder, "method 'menuNewOrderClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuNewOrderClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liFavorites, "method 'menuFavoritesClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuFavoritesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liHistory, "method 'menuTripHistoryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuTripHistoryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liBonusAccount, "method 'menuBonusAccountClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuBonusAccountClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liBonusInviteFriends, "method 'menuBonusIviteFriendClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuBonusIviteFriendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liCardsInfo, "method 'menuCardsInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuCardsInfoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liBonusRegisterPromocode, "method 'menuBonusRegisterPromocodeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuBonusRegisterPromocodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liCoupons, "method 'menuCouponsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuCouponsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liAboutTarrifs, "method 'menuAboutTarrifsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuAboutTarrifsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liFeedback, "method 'menuFeedbackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuFeedbackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liPreferences, "method 'menuPreferencesClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuPreferencesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liExit, "method 'menuExitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.menuExitClick();
      }
    });
  }

  /**
   * Only the bound fields are nulled, so a target used after unbind must not touch them; the
   * listeners set in bind still hold a reference to the target.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.tvConnErrorMsg = null;
    target.llAddItems = null;
  }
}

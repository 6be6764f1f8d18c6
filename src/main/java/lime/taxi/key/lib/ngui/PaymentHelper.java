/*
 * Binds payment choices into ListItemWidget rows, repairs the stored payment choice and coupon
 * against what the session currently offers, and builds a menu of stored cards. The bind methods
 * set the icon and text and return whether the row's choice is usable; card and cash rows can also
 * show a coupon line. fixPaymentVariant and clearInvalidCoupon read the user info, the saved
 * cards, the current config and the composing order from Session, and correct them in place.
 * PaymentMenu fills a MenuBuilder with one item per card plus an add-card item for the host to
 * display.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.List;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.format.Formatters;
import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.CouponInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;

public class PaymentHelper {
	/**
	 * Returns whether the card can be used, as the cash and contract helpers do: true for a stored
	 * card with the same binding id that has not expired, false for an expired card and for a card
	 * that is no longer stored.
	 */
	public static boolean bindCardItem(ListItemWidget item, CardBindInfo card, CouponInfo coupon){
		item.setIcon(item.getResources().getDrawable(R.drawable.credit_card));
		item.setFirstLine(item.getResources().getString(R.string.pay_by_card, card.formattedPan()));
		// The coupon line is set first. For an expired or missing card the second line is set
		// again below, so the card message is set last.
		if (coupon != null){
			bindCouponLine(item, coupon);
		}
		boolean result = true;
		// The card is looked up among the stored cards by binding id, and the stored copy's expiry
		// decides the result, not the passed card's.
		CardBindInfo curCard = Session.getInstance().getSettings().getCardByBindingId(card.getBindingId());
		if (curCard != null){
			if (curCard.expired()){
				item.setSecondLine(item.getResources().getString(R.string.card_expired));
				result = false;
			}
		}else{
			item.setSecondLine(item.getResources().getString(R.string.card_not_exists));
			result = false;
		}
		return result;
	}
	
	/**
	 * Cash is always usable.
	 */
	public static boolean bindCashItem(ListItemWidget item, CouponInfo coupon){
		item.setIcon(item.getResources().getDrawable(R.drawable.cash));
		item.setFirstLine(item.getResources().getString(R.string.pay_by_cash));
		if (coupon != null){
			bindCouponLine(item, coupon);
		}
		return true;
	}
	
	public static boolean bindContractItem(ListItemWidget item, ParamRespCheckOrder order){
		item.setIcon(item.getResources().getDrawable(R.drawable.ic_work_grey600_24dp));
		item.setFirstLine(order.getPredlagdogovorname());
		boolean enabled = true;
		// A blocked contract gets its comment as the second line and is returned as not usable.
		if (order.getPredlagdogovorblock()){
			enabled = false;
			item.setSecondLine(order.getPredlagdogovorcomment());
		}
		return enabled;
	}
	
	private static void bindCouponLine(ListItemWidget item, CouponInfo coupon){
		Formatters formatters = Session.getInstance().getSettings().getFormatters();
		// The coupon nominal is shown as a percent by the session's formatter, in a muted text
		// color.
		item.setSecondLine(item.getResources().getString(R.string.choosed_coupon_nominal, 
				formatters.formatter.percentFormat(coupon.getNominal())));
		item.setSecondLineTextColor(item.getResources().getColor(R.color.theme_text_thrietary));
	}
	
	public static void fixPaymentVariant(){
		UserInfo userInfo = Session.getInstance().getSettings().getUserInfo();
		ComposingOrderData order = Session.getInstance().getStateManager().newOrderState.getComposingOrder();
		//check for invalid payment variants (cards)
		if ((userInfo.getLastPaymentVariant() == 3 && userInfo.getLastCardUsed() != null
				&& !containsCard(Session.getInstance().getSettings().getListCardBinds(), userInfo.getLastCardUsed())) ||
				(userInfo.getLastPaymentVariant() == 3 && userInfo.getLastCardUsed() == null)){
			userInfo.setLastPaymentVariant(1);
			userInfo.setLastCardUsed(null);
		}
		if (userInfo.getLastPaymentVariant() == 2){
			// Variant 2 is reset only when a check-order response exists and has no
			// predlagdogovorid. Without a response the variant is kept.
			if (order.getRespCheckOrder() != null && order.getRespCheckOrder().getPredlagdogovorid() == null){
				userInfo.setLastPaymentVariant(1);
			}
		}
		//check for default payment variant
		if (userInfo.getLastPaymentVariant() == 0){
			userInfo.setLastPaymentVariant(1);
		}
		// The user info is saved on every call, even when nothing changed.
		Session.getInstance().getSettings().setAndSaveUserInfo(userInfo);
	}
	
	private static boolean containsCard(List<CardBindInfo> cardsList, CardBindInfo c){
		for (CardBindInfo card : cardsList){
			// Cards match by binding id alone.
			if (card.getBindingId().equals(c.getBindingId())){
				return true;
			}
		}
		return false;
	}
	
	public static void clearInvalidCoupon(){
		ComposingOrderData data = Session.getInstance().getStateManager().newOrderState.getComposingOrder();
		Long couponId = data.getCouponId();
		if (couponId != null){
			//fixing coupon info
			boolean hasValidCoupon = false;
			// The coupon stays only if some coupon in the current config has an equal idx;
			// Long.equals compares values. Otherwise the order's coupon id is cleared.
			for (CouponInfo curCoupon: Session.getInstance().getSettings().getCurrentConfig().getCouponList()){
				if (curCoupon.getIdx() != null && curCoupon.getIdx().equals(couponId)){
					hasValidCoupon = true;
				}
			}
			if (!hasValidCoupon){
				data.setCouponId(null);
			}
		}
	}

	public static class PaymentMenu {
		private final android.support.v7.view.menu.MenuBuilder menu;
		private final Context context;

		public PaymentMenu(Context context) {
			this.context = context;
			menu = new android.support.v7.view.menu.MenuBuilder(context);
		}

		public void addCardItems(List<CardBindInfo> cardList, final CardSelectListener selectListener) {
			for (final CardBindInfo cardBindInfo : cardList) {
				// setCard stores the card on the anonymous listener and returns that listener, so
				// each menu item gets a listener bound to its own card.
				MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {
					public CardBindInfo card;
					public MenuItem.OnMenuItemClickListener setCard(CardBindInfo card){
						this.card = card;
						return this;
					}
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// An expired card shows a long toast and returns false, so the selection
						// listener is never called for it.
						if (card.expired()){
							Toast.makeText(
									context, 
									context.getString(R.string.paytypehelper_cardexpirederror), 
									Toast.LENGTH_LONG
							).show();
							return false;
						}else{
							selectListener.onCardSelected(card);
							return true;
						}
					}
				}.setCard(cardBindInfo);
				MenuItem menuItem = addMenuItem(menu, cardBindInfo.formattedPan(), R.drawable.credit_card);
				menuItem.setOnMenuItemClickListener(listener);
			}
		}

		public void addAddCardItem(MenuItem.OnMenuItemClickListener listener) {
			MenuItem menuItem = addMenuItem(menu, context.getString(R.string.paytypehelper_addcard), R.drawable.ic_plus);
			menuItem.setOnMenuItemClickListener(listener);
		}

		private MenuItem addMenuItem(android.support.v7.view.menu.MenuBuilder menu, String title, int resId) {
			// Each icon is wrapped and tinted with SRC_IN, so the drawable's shape is drawn in the
			// secondary text color.
			android.support.v7.graphics.drawable.DrawableWrapper icon = new android.support.v7.graphics.drawable.DrawableWrapper(context.getResources().getDrawable(resId));
			icon.setTint(context.getResources().getColor(R.color.theme_text_secondary));
			icon.setTintMode(PorterDuff.Mode.SRC_IN);
			return menu.add(title).setIcon(icon);
		}

		public android.support.v7.view.menu.MenuBuilder getMenu() {
			return menu;
		}

		public interface CardSelectListener {
			void onCardSelected(CardBindInfo cardBindInfo);
		}
	}
}

/*
 * Drives the trip's check and its payments: cash, a card with a tip, coupons and bonuses on the
 * check, and adding, removing and showing expired bound cards. ended() sets a fast server pace and
 * confirms the car offered, so tripEnded() and the tests that build their own order reach the
 * check the same way. To add a card, the test acts as the browser: bankPages() takes the page the
 * app loaded into its WebView, posts its forms with submit() and http(), and follows redirects to
 * the final URL. That URL is then handed to the WebView's client. click(), withText(),
 * pickFromPopup() and find() locate views by their text or their type.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import lime.taxi.key.lib.AppRun;
import lime.taxi.key.lib.service.state.ApplicationStateManager;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction;
import lime.taxi.taxiclient.webAPIv2.TripInfo;
import stubs.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/** A user whose trip from Крещатик 1 has ended: the check asks for the payment. */
	public static AppRun tripEnded(String phone) throws Exception {
		return ended(OrderFormTest.submitted(phone));
	}

	/** The submitted order goes on quickly: the user takes the car offered, the trip ends. */
	private static AppRun ended(AppRun run) throws Exception {
		// The pace is set here, after the order is submitted, so the server moves quickly through
		// the offer, the arrival and the trip.
		StandInServers.setTaxiServer("dispatchstep", "150");
		ApplicationStateManager states = AppRun.session().getStateManager();
		// The wait needs both the state and the confirm button to be present before the button is
		// clicked.
		run.await("the car offered", () -> states.getCurrentState() == states.autoConfirmState && run.view(R.id.btnConfirm) != null);
		run.view(R.id.btnConfirm).performClick();
		// The wait allows 30000 ms, since the whole trip runs before the check shows.
		run.await("the check", 30000, () -> states.getCurrentState() == states.checkTripState && run.fragment() instanceof frmCheckTripAskPayment);
		return run;
	}

	/** The texts of the dialog showing, or "". */
	static String dialogTexts(AppRun run) {
		// Returns "" when no dialog shows, so the callers' contains() checks fail rather than
		// throw.
		return run.dialog() == null ? "" : AppRun.texts(run.dialog().getWindow().getDecorView());
	}

	/** The browser's part from the page the app loaded: its form, posted on load, then the bank's 3-D Secure
	 * page's with the password; the URL where the bank sends the browser at the end. */
	static String bankPages(String page) throws Exception {
		// There are two form posts: the page the app loaded, and then the page that post returns,
		// sent with the password 1234. GETs then follow each Location in turn until a URL with
		// _blank comes back.
		String at = submit(submit(page, null), "1234");
		while (!at.contains("_blank")) at = http(at, null);
		return at;
	}

	/** Posts the page's form as a browser does: its hidden fields, and the password where it asks for one. */
	private static String submit(String page, String password) throws IOException {
		Map<String, String> fields = new LinkedHashMap<>();
		// Each input whose name is made of word characters and whose single-quoted value comes
		// after it becomes a field, kept in page order by the LinkedHashMap. A repeated name takes
		// the later value but keeps its first place.
		for (Matcher m = Pattern.compile("<input[^>]* name='(\\w+)'[^>]* value='([^']*)'").matcher(page); m.find(); ) fields.put(m.group(1), m.group(2));
		// The password is put last, unless the page already had a field by that name, which it
		// then overwrites in place.
		if (password != null) fields.put("password", password);
		Matcher action = Pattern.compile("action='([^']+)'").matcher(page);
		// Only the first single-quoted action counts. If none is found, the assertion message
		// shows the page.
		assertTrue(page, action.find());
		return http(action.group(1), fields);
	}

	/** A GET, or a POST of the fields: the page, or where it redirects. */
	private static String http(String url, Map<String, String> fields) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so that a 3xx answer can give back its Location.
		connection.setInstanceFollowRedirects(false);
		if (fields != null) {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> field : fields.entrySet()) {
				// The body is form-urlencoded with & between pairs. For example, {a=1, b=x y}
				// gives a=1&b=x+y.
				body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
			}
			// setDoOutput(true) before the stream is written makes the request a POST.
			connection.setDoOutput(true);
			connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Any 3xx status, for example 302, returns its Location header instead of the body.
		if (connection.getResponseCode() / 100 == 3) return connection.getHeaderField("Location");
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
			// The \A delimiter reads the whole stream as one token; an empty body makes next()
			// throw.
			return in.useDelimiter("\\A").next();
		}
	}

	/** Clicks the view of the screen that shows the text (a list item, a menu row ...). */
	static void click(AppRun run, String text) {
		// The search covers the whole window of the current activity, but a failure lists only the
		// fragment's texts.
		View view = withText(run.current().getWindow().getDecorView(), text);
		assertTrue("no " + text + " in " + AppRun.texts(run.fragment().getView()), view != null);
		view.performClick();
		run.settle();
	}

	private static View withText(View view, String text) {
		// A TextView matches when its text contains the wanted text. The search goes depth first,
		// and the first match in child order wins.
		if (view instanceof TextView) return ((TextView) view).getText().toString().contains(text) ? view : null;
		if (!(view instanceof ViewGroup)) return null;
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			// When the matching view can't be clicked but its group can, the group is returned
			// instead, so a row gets the click rather than its label. At each higher level, a
			// clickable result is then passed up unchanged.
			if (found != null) return found.isClickable() || !(view.isClickable()) ? found : view;
		}
		return null;
	}

	/** Picks the item with the text of the popup menu showing now. */
	static void pickFromPopup(AppRun run, String text) {
		// Popups live in their own windows, so the window manager's views are read from its mViews
		// field by reflection.
		List<View> windows = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
		ListView list = run.find(ListView.class);
		// The list starts as a ListView found in the run. Any window that holds one replaces it,
		// so the last such window's list is used.
		for (View window : windows) list = window instanceof ViewGroup && find(window) != null ? find(window) : list;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The match is by contains on each MenuItem's title. String.valueOf turns a null title
			// into "null" rather than throwing.
			if (String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()).contains(text)) {
				// The click passes a null view and uses the position for both position and id.
				list.performItemClick(null, i, i);
				run.settle();
				return;
			}
		}
		throw new AssertionError("no " + text + " in the popup");
	}

	private static ListView find(View view) {
		// Returns the first ListView found depth first, or null when the tree has none.
		if (view instanceof ListView) return (ListView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void theCheckShowsTheTripsCostDistanceTimeAndCoupon() throws Exception {
		AppRun run = MapScreenTest.orderForm("+380501151001");
		run.view(R.id.liPayType).performClick();
		run.await("the coupons", () -> run.fragment() instanceof frmChoosePayment);
		// The coupon is chosen on the payment screen before the order is sent, so the check shows
		// its discount.
		click(run, "Купон: скидка 10");
		run.await("the order form", () -> run.fragment() instanceof frmMain);
		run.view(R.id.btnCreateOrder).performClick();
		ended(run);
		// Kyiv's tariff for 1.8 km, 4 minutes, less the coupon's 10 %
		TripInfo trip = AppRun.session().getStateManager().getCurrentOrder().getTripInfo();
		assertTrue(trip.getCouponValue() > 0);
		// The time and distance are fixed by the trip the server plays: four minutes and 1.8 km.
		assertEquals("00:04:00", ((TextView) run.view(R.id.tvTime)).getText().toString());
		assertEquals("1.8 км", ((TextView) run.view(R.id.tvDistance)).getText().toString());
		// The expected texts take the trip's values cut to whole numbers, followed by a no-break
		// space and the currency.
		assertEquals((long) trip.getCostWithoutBonus() + "\u00A0грн", ((TextView) run.view(R.id.tvCostVal)).getText().toString());
		assertEquals("Скидка по купону: " + (long) trip.getCouponValue() + "\u00A0грн", ((TextView) run.view(R.id.tvBonusPay)).getText().toString());
		// the coupon's line stands for the bonus lines too, though the trip earns bonuses
		assertTrue(AppRun.session().getStateManager().getCurrentOrder().getTripInfo().getBonusAccSum() > 0);
		// The accrual line stays GONE even though the accrued sum is above zero.
		assertEquals(View.GONE, run.view(R.id.tvBonusAcc).getVisibility());
	}

	@Test
	public void payingCashEndsTheOrderAndThePaidScreenLeadsToANewOrder() throws Exception {
		AppRun run = tripEnded("+380501151002");
		// The refId is kept so the order can be asked for on the server after it is paid.
		String refId = AppRun.session().getStateManager().getCurrentOrder().getRefId();
		run.view(R.id.btnPayCash).performClick();
		run.settle();
		// button1 is the dialog's positive button, so this confirms paying in cash.
		run.dialog().findViewById(android.R.id.button1).performClick();
		run.await("the paid check", () -> run.fragment().getClass() == frmCheckTrip.class);
		// The order is asked for on the server through the API until its state reads 63.
		run.await("the order closed", () -> AppRun.session().getApi().getCurrentOrderInfo(
				new ParamReqOrderAction(AppRun.session().getSettings().getAuthRec(), refId)).getState() == 63);
		run.view(R.id.liNewOrder).performClick();
		run.settle();
		// Starting a new order asks for confirmation, and the positive button gives it.
		run.dialog().findViewById(android.R.id.button1).performClick();
		ApplicationStateManager states = AppRun.session().getStateManager();
		run.await("a new order", () -> states.getCurrentState() == states.newOrderState && run.fragment() instanceof frmFromMap);
	}

	/** Odesa's order from Дерибасовская 10 is submitted and goes on quickly to its check. */
	private static void odesaTrip(AppRun run, boolean withBonuses) throws Exception {
		run.toOrderForm("дериб", "улица Дерибасовская, 10", "подъезд 1");
		OrderFormTest.cost(run);
		run.view(R.id.btnCreateOrder).performClick();
		run.settle();
		// Only with bonuses is the dialog's bonus switch turned on and confirmed; otherwise no
		// dialog is handled.
		if (withBonuses) {
			run.dialog().<android.support.v7.widget.SwitchCompat>findViewById(R.id.swUseBonus).setChecked(true);
			run.dialog().findViewById(android.R.id.button1).performClick();
		}
		ApplicationStateManager states = AppRun.session().getStateManager();
		// The wait allows 30000 ms so the whole trip can run before the check.
		run.await("the check", 30000, () -> states.getCurrentState() == states.checkTripState && run.fragment() instanceof frmCheckTripAskPayment);
	}

	@Test
	public void aPaidTripsBonusesShowInTheBarAndPayPartOfTheNextTrip() throws Exception {
		// Odesa's config has bonuses (Kyiv's coupons show instead of them)
		AppRun run = AppRun.registered("+380501151007", 2);
		StandInServers.setTaxiServer("dispatchstep", "150");
		odesaTrip(run, false);
		// The first trip's accrual is kept, cut to a whole number. At the check, the account still
		// shows 0.
		long accrued = (long) AppRun.session().getStateManager().getCurrentOrder().getTripInfo().getBonusAccSum();
		assertTrue(accrued > 0);
		assertEquals("Бонусов на счёте: 0", ((TextView) run.view(R.id.tvBonusStatus)).getText().toString());
		run.view(R.id.btnPayCash).performClick();
		run.settle();
		run.dialog().findViewById(android.R.id.button1).performClick();
		run.await("the paid check", () -> run.fragment().getClass() == frmCheckTrip.class);
		run.view(R.id.liNewOrder).performClick();
		run.settle();
		run.dialog().findViewById(android.R.id.button1).performClick();
		// After the first trip is paid, the map screen's bar must show exactly the accrued number.
		run.await("the bar with the bonuses", () -> run.fragment() instanceof frmFromMap
				&& ("Бонусы: " + accrued).equals(((TextView) ((frmFromMap) run.fragment()).getCustomView()).getText().toString()));

		odesaTrip(run, true);
		// The second trip spends exactly the first trip's accrual, which leaves 0 on the account.
		assertEquals("Списано бонусов: " + accrued, ((TextView) run.view(R.id.tvBonusPay)).getText().toString());
		assertEquals("Бонусов на счёте: 0", ((TextView) run.view(R.id.tvBonusStatus)).getText().toString());
	}

	@Test
	public void aCardPaymentSendsTheSumWithTheTipAndADeclineStaysOnTheCheck() throws Exception {
		// The bound card is given as three lines: the phone, the card number and a third value.
		StandInServers.setTaxiServer("boundcard", "+380501151003\n4111111111111111\n209912");
		AppRun run = tripEnded("+380501151003");
		// The bound cards must be in the settings before the pay type popup can list them.
		run.await("the bound cards", () -> !AppRun.session().getSettings().getListCardBinds().isEmpty());
		run.view(R.id.liPayType).performClick();
		pickFromPopup(run, "**** 1111");
		assertTrue(AppRun.texts(run.view(R.id.liPayType)).contains("**** 1111"));
		// The 10% tip is picked by the text of its view, so click() hits its clickable row.
		click(run, "10%");
		run.view(R.id.btnPay).performClick();
		run.await("the bank's answer", () -> dialogTexts(run).contains("Банк"));
		// the trip's 55 and the tip of 10 %
		assertTrue(dialogTexts(run), dialogTexts(run).contains("Банк отклонил платёж на сумму 61.00"));
		ApplicationStateManager states = AppRun.session().getStateManager();
		// A declined payment leaves both the state and the screen at the check that asks for
		// payment.
		assertEquals(states.checkTripState, states.getCurrentState());
		assertTrue(run.fragment() instanceof frmCheckTripAskPayment);

		// The bank is switched to accept before the dialog is dismissed and the payment is sent
		// again.
		StandInServers.setTaxiServer("cardpayment", "accept");
		run.dialog().dismiss();
		run.view(R.id.btnPay).performClick();
		run.await("the paid check", () -> run.fragment() instanceof frmCheckTripPaymentSuccess);
		int idx = states.getCurrentOrder().getIdx();
		// The status names the order by its idx.
		assertEquals("Заказ №" + idx + " оплачен", ((TextView) run.view(R.id.tvPayStatus)).getText().toString());
	}

	/** Types the card into the app's form, showing, and sends it. */
	private static void enterCard(AppRun run, String pan) {
		// The form must be showing, since its fields are filled by id and then sent.
		assertTrue(run.view(R.id.btnRegisterCard).isShown());
		((TextView) run.view(R.id.edCardNumber)).setText(pan);
		((TextView) run.view(R.id.edCardMonth)).setText("12");
		((TextView) run.view(R.id.edCardYear)).setText("2099");
		((TextView) run.view(R.id.edCardCvc)).setText("123");
		run.view(R.id.btnRegisterCard).performClick();
	}

	@Test
	public void aCardIsAddedThroughTheAppsFormAndTheBanksThreeDSecurePage() throws Exception {
		AppRun run = AppRun.registered("+380501151004");
		run.view(R.id.liCardsInfo).performClick();
		run.await("the cards", () -> run.fragment() instanceof frmChoosePayment);
		// Decline runs first and accept second, on the same cards screen. The final check looks
		// for the card that accept added.
		for (String bank : new String[]{"decline", "accept"}) {
			StandInServers.setTaxiServer("cardregistration", bank);
			click(run, "Добавить карту");
			run.await("the card form", () -> run.fragment() instanceof frmRegisterCard && run.view(R.id.btnRegisterCard).isShown());
			if (bank.equals("decline")) {
				// the bank refuses a number that can't be a card's: its short message, and the form stays
				enterCard(run, "4111111111111112");
				run.await("the bank's refusal", () -> run.dialog() != null);
				assertEquals("Неверный номер карты", ((TextView) run.dialog().findViewById(android.R.id.message)).getText().toString());
				run.dialog().dismiss();
			}
			enterCard(run, "4111111111111111");
			// The WebView is read straight from the fragment's field, so its shadow can be
			// inspected.
			android.webkit.WebView web = ((frmRegisterCard) run.fragment()).webView;
			// The page counts as loaded once loadDataWithBaseURL has been called; its data is what
			// bankPages() then reads.
			run.await("the 3-D Secure page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
			if (bank.equals("accept")) {
				// the bank's pages have history: Back (its key's down and up) steps back one page
				shadowOf(web).setCanGoBack(true);
				AppRun.pressBack(web);
				run.await("the step back", () -> shadowOf(web).getGoBackInvocations() > 0);
				assertEquals(1, shadowOf(web).getGoBackInvocations());
			}
			// The final URL is given to the client's shouldOverrideUrlLoading, as a navigation
			// would give it, so the app sees where the bank sent the browser.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, bankPages(shadowOf(web).getLastLoadDataWithBaseURL().data));
			run.settle();
			run.await("the cards again", () -> run.fragment() instanceof frmChoosePayment);
			if (bank.equals("decline")) {
				// After the declined 3-D Secure step, the cards screen shows the general error.
				assertEquals("Что-то пошло не так. Попробуйте ещё раз.", ((TextView) run.dialog().findViewById(android.R.id.message)).getText().toString());
				run.dialog().dismiss();
			}
		}
		// the declined registration showed the error; the accepted one's card is in the list
		run.await("the new card", () -> AppRun.texts(run.fragment().getView()).contains("**** 1111"));
	}

	@Test
	public void aBoundCardRemovedFromTheListIsGoneThereAndOnTheServer() throws Exception {
		StandInServers.setTaxiServer("boundcard", "+380501151006\n4111111111111111\n209912");
		AppRun run = AppRun.registered("+380501151006");
		run.view(R.id.liCardsInfo).performClick();
		run.await("the card", () -> run.fragment() instanceof frmChoosePayment && AppRun.texts(run.fragment().getView()).contains("**** 1111"));
		// withText() gives back the card's clickable row, which takes the long click. The dialog's
		// positive button then confirms the removal.
		withText(run.fragment().getView(), "**** 1111").performLongClick();
		run.settle();
		run.dialog().findViewById(android.R.id.button1).performClick();
		run.await("the card gone", () -> !AppRun.texts(run.fragment().getView()).contains("**** 1111"));
		// The removal is checked on the server too, through the API's card list.
		assertTrue(AppRun.session().getApi().getCardBinds(AppRun.session().getSettings().getAuthRec()).getCardBindList().isEmpty());
	}

	@Test
	public void anExpiredCardIsShownAsSuchAndCantBeChosen() throws Exception {
		StandInServers.setTaxiServer("boundcard", "+380501151005\n5555555555554444\n202001");
		AppRun run = AppRun.registered("+380501151005");
		run.view(R.id.liCardsInfo).performClick();
		run.await("the cards", () -> AppRun.texts(run.fragment().getView()).contains("**** 4444  Срок действия карты истёк"));
		// Clicking the expired card shows a toast instead of choosing it.
		click(run, "**** 4444");
		assertEquals("Срок действия карты истёк, выберите другую", ShadowToast.getTextOfLatestToast());
		// The stored last payment variant must not have become 3.
		assertNotEquals(3, AppRun.session().getSettings().getUserInfo().getLastPaymentVariant());
	}
}

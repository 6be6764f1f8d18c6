/*
 * Checks the order form from the map's pickup to a submitted order. The server's estimate must
 * follow the destination, option, features, stops, coupon and pre-order time. A refusal by the app
 * or by the server leaves the form open in newOrderState. Submitting leads to the car search, or
 * to a choice among the nearest cars. The helpers submitted, cost, newCost, address, pickTime and
 * shown are reused by other tests. Costs are compared as shown text, and as whole numbers through
 * amount.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lime.taxi.key.lib.AppRun;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.listitem.FeatureItemView;
import lime.taxi.red.kiev.R;
import stubs.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class OrderFormTest {

	static ComposingOrderData order() {
		return AppRun.session().getStateManager().newOrderState.getComposingOrder();
	}

	/**
	 * A registered user's order from Крещатик 1 is submitted with Create order: the app searches
	 * for a car, at the dispatcher's step the test set (by default 20 s, so the search lasts).
	 */
	public static AppRun submitted(String phone) throws Exception {
		// The estimate must be in before Create order is pressed, so cost is awaited first; the
		// method returns once searchingAutoState is current.
		AppRun run = MapScreenTest.orderForm(phone);
		cost(run);
		run.view(R.id.btnCreateOrder).performClick();
		run.await("the search for a car", () -> AppRun.session().getStateManager().getCurrentState() == AppRun.session().getStateManager().searchingAutoState);
		return run;
	}

	/** The cost the form shows, once the server's estimate is there. */
	static String cost(AppRun run) throws Exception {
		// A cost counts only while llCost is shown and no estimate update runs, so a value halfway
		// through a refresh is never read.
		run.await("the estimate", () -> run.view(R.id.llCost).isShown() && !order().isEstimCostListUpdateInProgress());
		return ((TextView) run.view(R.id.tvCostVal)).getText().toString();
	}

	/** The cost once it is no longer the one before. */
	static String newCost(AppRun run, String before) throws Exception {
		// If the new estimate equals before, this waits until the await gives up and fails.
		run.await("a new estimate", () -> !before.equals(cost(run)));
		return cost(run);
	}

	/** The address of the form's row (1 the pickup), found by the address search. */
	static void address(AppRun run, int row, String typed, String choice) throws Exception {
		// Rows count from 1: row 1, the pickup, is child 0 of llAddreses, and row 2 is the first
		// destination. Clicking a row opens frmToPre, whose search leads to the address search.
		run.<ViewGroup>view(R.id.llAddreses).getChildAt(row - 1).performClick();
		run.await("the destination list", () -> run.fragment() instanceof frmToPre);
		run.view(R.id.flSearch).performClick();
		run.search(typed, choice);
		run.await("the order's form", () -> run.fragment() instanceof frmMain);
	}

	@Test
	public void theFormShowsTheServersEstimateThatFollowsTheDestinationTheOptionAndTheFeatures() throws Exception {
		AppRun run = MapScreenTest.orderForm("+380501139001");
		// The amount and the currency are joined by a no-break space; 50 is the estimate with the
		// pickup alone.
		assertEquals("≈ 50\u00A0грн", cost(run));
		address(run, 2, "вокз", "Центральный вокзал");
		// (?s) lets .* also match line breaks in the joined texts, so only the order of the two
		// addresses matters.
		assertTrue(AppRun.texts(run.view(R.id.llAddreses)).matches("(?s).*Крещатик 1.*Центральный вокзал.*"));
		String standard = newCost(run, "≈ 50\u00A0грн");

		run.view(R.id.liOption).performClick();
		run.await("the options", () -> run.fragment() instanceof frmOptions);
		run.pick(run.view(R.id.lvOptions), "Комфорт");
		run.await("the order's form", () -> run.fragment() instanceof frmMain);
		String comfort = newCost(run, standard);
		assertTrue(AppRun.texts(run.view(R.id.liOption)).contains("Комфорт"));

		run.view(R.id.liFeatures).performClick();
		run.await("the features", () -> run.fragment() instanceof frmFeatures);
		ListView features = run.view(R.id.lvFeatures);
		// Row 0 is built fresh from the adapter and must be the luggage feature; its switch is
		// turned on without the list being laid out.
		FeatureItemView luggage = (FeatureItemView) features.getAdapter().getView(0, null, features);
		assertEquals("Багаж", luggage.getFeatureInfo().getName());
		luggage.<SwitchCompat>findViewById(R.id.swValue).setChecked(true);
		run.back();
		run.await("the order's form", () -> run.fragment() instanceof frmMain);
		// Luggage adds 15 to the Комфорт cost: if Комфорт showed ≈ 70 грн, the new cost must parse
		// to 85.
		assertEquals(amount(comfort) + 15, amount(newCost(run, comfort)));
	}

	/**
	 * "At a time…" of the form's time row: the day in the date picker, then the time picker's Done
	 * with the time it shows, or with the hour and minute of the calendar.
	 */
	static void pickTime(AppRun run, Calendar at, boolean atHourAndMinute) {
		frmMain form = (frmMain) run.fragment();
		// Runs the "At a time…" menu entry directly, with no menu item and no popup.
		form.timeMenuListener.onMenuItemClick(null);
		run.settle();
		CalendarDatePickerDialogFragment date = shown(run, "fragment_date_picker_name");
		date.onDayOfMonthSelected(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
		date.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
		run.settle();
		RadialTimePickerDialogFragment time = shown(run, "timePickerDialogFragment");
		// With atHourAndMinute, the form's listener gets the calendar's hour and minute and the
		// picker is closed by hand. Otherwise Done keeps the picker's own time, which the
		// pre-order test expects to be the next full hour.
		if (atHourAndMinute) {
			form.timeMenuListener.onTimeSet(time, at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
			time.dismiss();
		} else time.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
		// Lets the form handle the chosen time before the caller reads the order or the screen.
		run.settle();
	}

	/** The dialog fragment of the tag that the screen shows (its pending transactions done). */
	@SuppressWarnings("unchecked")
	static <T> T shown(AppRun run, String tag) {
		android.support.v4.app.FragmentManager fragments = ((android.support.v4.app.FragmentActivity) run.current()).getSupportFragmentManager();
		// Runs pending transactions first so that a dialog just shown can be found by its tag;
		// with no such fragment the result is null.
		fragments.executePendingTransactions();
		return (T) fragments.findFragmentByTag(tag);
	}

	static int amount(String cost) {
		return Integer.parseInt(cost.replaceAll("[^0-9]", ""));
	}

	@Test
	public void aStopIsAddedAndRemovedWithItsCost() throws Exception {
		AppRun run = MapScreenTest.orderForm("+380501139002");
		address(run, 2, "вокз", "Центральный вокзал");
		String toStation = newCost(run, "≈ 50\u00A0грн");
		run.view(R.id.llAddAdress).performClick();
		// Adding a stop adds a third row at once, before any address is chosen for it.
		assertEquals(3, run.<ViewGroup>view(R.id.llAddreses).getChildCount());
		address(run, 3, "глоб", "Глобус");
		String withStop = newCost(run, toStation);
		assertTrue(AppRun.texts(run.view(R.id.llAddreses)).contains("Глобус"));

		// Child 2 is the stop; its frDelete removes it from the form and from the order's address
		// map.
		run.<ViewGroup>view(R.id.llAddreses).getChildAt(2).findViewById(R.id.frDelete).performClick();
		run.settle();
		assertEquals(2, run.<ViewGroup>view(R.id.llAddreses).getChildCount());
		assertEquals(2, order().getAddressMap().size());
		// Without the stop, the estimate must return to exactly the cost with the station alone.
		assertEquals(toStation, newCost(run, withStop));
	}

	@Test
	public void aPreOrderTimeIsSetWithTheDateAndTimePickers() throws Exception {
		AppRun run = MapScreenTest.orderForm("+380501139003");
		cost(run);
		Calendar tomorrow = Calendar.getInstance();
		// tomorrow keeps the current time of day; only its date goes to the date picker.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// the time picker's own, the next full hour
		pickTime(run, tomorrow, false);

		Calendar expected = Calendar.getInstance();
		// Expected is the next hour on tomorrow's date, minute 0: at 14:20 today that is tomorrow
		// 15:00, and at 23:20 it is 00:00 tomorrow, because set resets the date after the add.
		expected.add(Calendar.HOUR, 1);
		expected.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH), expected.get(Calendar.HOUR_OF_DAY), 0);
		Calendar set = Calendar.getInstance();
		set.setTime(order().getEndTime());
		// Only the day, the hour and the minute are compared, so seconds and milliseconds may
		// differ.
		assertEquals(expected.get(Calendar.DAY_OF_YEAR), set.get(Calendar.DAY_OF_YEAR));
		assertEquals(expected.get(Calendar.HOUR_OF_DAY), set.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, set.get(Calendar.MINUTE));
		assertTrue(AppRun.texts(run.view(R.id.liTime)).contains(AppRun.session().getSettings().getFormatters().dateTimeFormat.format(order().getEndTime())));
		// a pre-order is offered only the options that take one: Эконом doesn't
		run.await("the pre-order's estimate", () -> order().getRespCheckOrder().getIspredvar());
		assertEquals(3, order().getRespCheckOrder().getEstimCostList().size());
	}

	@Test
	public void aTimeAlreadyPastIsRefusedWithAWarningAndTheOrderStaysForNow() throws Exception {
		AppRun run = MapScreenTest.orderForm("+380501139008");
		Calendar past = Calendar.getInstance();
		// Two minutes back on today's date, passed as hour and minute to the form's listener.
		past.add(Calendar.MINUTE, -2);
		pickTime(run, past, true);
		String warning = AppRun.application().getString(R.string.frmtime_warning_dateinpast);
		run.await("the warning", () -> run.current().findViewById(R.id.snackbar_text) != null
				&& warning.equals(((TextView) run.current().findViewById(R.id.snackbar_text)).getText().toString()));
		// The refused time leaves no end time, and the time row shows the text for no pre-order.
		assertEquals(null, order().getEndTime());
		assertTrue(AppRun.texts(run.view(R.id.liTime)).contains(AppRun.application().getString(R.string.main_nopredvar)));
	}

	@Test
	public void theServersRefusalIsShownAndTheFormStays() throws Exception {
		AppRun run = MapScreenTest.orderForm("+380501139010");
		// this very minute: the picker takes it, but by the time the order is sent it has passed
		pickTime(run, Calendar.getInstance(), true);
		// The pre-order response proves the form took the time before the order is sent.
		run.await("the pre-order's estimate", () -> order().getRespCheckOrder().getIspredvar());
		cost(run);
		run.view(R.id.btnCreateOrder).performClick();
		run.await("the server's answer", () -> run.dialog() != null);
		// The dialog's texts are also the failure message, so a different refusal shows up in the
		// test output.
		assertTrue(AppRun.texts(run.dialog().getWindow().getDecorView()), AppRun.texts(run.dialog().getWindow().getDecorView()).contains("Время подачи уже прошло"));
		// The refusal keeps newOrderState; no search for a car starts.
		assertEquals(AppRun.session().getStateManager().newOrderState, AppRun.session().getStateManager().getCurrentState());
		assertTrue(run.fragment() instanceof frmMain);
	}

	@Test
	public void whereTheConfigHasNoCouponsThePaymentOffersNone() throws Exception {
		AppRun run = AppRun.registered("+380501139009", 1);
		run.toOrderForm("свобод", "проспект Свободы, 15", "подъезд 1");
		cost(run);
		assertEquals(null, ((BaseFragment) run.fragment()).getCustomView());
		run.view(R.id.liPayType).performClick();
		run.await("the payment", () -> run.fragment() instanceof frmChoosePayment);
		String choices = AppRun.texts(run.fragment().getView());
		assertTrue(choices, choices.contains(AppRun.application().getString(R.string.pay_by_cash)));
		// The payment screen offers cash but no coupons entry.
		assertTrue(choices, !choices.contains(AppRun.application().getString(R.string.menu_coupons)));
	}

	@Test
	public void aCouponChosenWithThePaymentLowersTheCost() throws Exception {
		AppRun run = MapScreenTest.orderForm("+380501139004");
		address(run, 2, "вокз", "Центральный вокзал");
		String full = newCost(run, "≈ 50\u00A0грн");
		run.view(R.id.liPayType).performClick();
		run.await("the payment", () -> run.fragment() instanceof frmChoosePayment);
		View coupon = null;
		ViewGroup items = run.view(R.id.llItems);
		// The coupon row is found by its texts containing "10"; if several match, the last one is
		// taken.
		for (int i = 0; i < items.getChildCount(); i++) {
			if (AppRun.texts(items.getChildAt(i)).contains("10")) coupon = items.getChildAt(i);
		}
		coupon.performClick();
		run.await("the order's form", () -> run.fragment() instanceof frmMain);
		assertEquals(Long.valueOf(101), order().getCouponId());
		// Ten percent off, rounded: a full 80 gives 72, and 85 gives Math.round(76.5) = 77.
		assertEquals(Math.round(amount(full) * 0.9), amount(newCost(run, full)));
		assertTrue(AppRun.texts(run.view(R.id.liPayType)).contains("10"));
	}

	@Test
	public void createOrderSubmitsTheOrderAndTheAppSearchesForACar() throws Exception {
		AppRun run = submitted("+380501139005");
		run.await("the searching screen", () -> run.fragment() instanceof SearchingFragment);
	}

	@Test
	public void withChoosingACarTheNearestAreListedAndTheChosenOneConfirmedIsSent() throws Exception {
		AppRun run = AppRun.registered("+380501139006", 1);
		// Set before the order is sent, so the dispatch runs at this step and the nearest cars
		// reach the app within the wait.
		StandInServers.setTaxiServer("dispatchstep", "1000");
		run.toOrderForm("свобод", "проспект Свободы, 15", "подъезд 1");
		cost(run);
		run.view(R.id.btnCreateOrder).performClick();
		run.await("the nearest cars", () -> run.fragment() instanceof NearestAutosFragment
				&& run.<RecyclerView>view(R.id.lvNearestAutos).getAdapter().getItemCount() > 1);
		RecyclerView cars = run.view(R.id.lvNearestAutos);
		// The adapter's item id for position 1 is compared at the end with the idx of the car the
		// order gets.
		long chosen = cars.getAdapter().getItemId(1);
		// The RecyclerView makes view holders only after measure and layout; 2000 px of height
		// gives row 1 a holder to click.
		cars.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		cars.layout(0, 0, 480, 2000);
		cars.findViewHolderForAdapterPosition(1).itemView.performClick();
		run.await("the car to confirm", () -> run.fragment() instanceof frmSearchingForAutoChooseConfirm);
		run.view(R.id.btnConfirmOrder).performClick();
		run.await("the car on its way", () -> AppRun.session().getStateManager().getCurrentOrder().getAutoinfo() != null);
		assertEquals(chosen, (long) AppRun.session().getStateManager().getCurrentOrder().getAutoinfo().getIdx());
	}

	@Test
	public void anOptionThatNeedsADestinationWithoutOneShowsTheMessageAndSubmitsNothing() throws Exception {
		AppRun run = MapScreenTest.orderForm("+380501139007");
		cost(run);
		run.view(R.id.liOption).performClick();
		run.await("the options", () -> run.fragment() instanceof frmOptions);
		run.pick(run.view(R.id.lvOptions), "Межгород");
		run.await("the order's form", () -> run.fragment() instanceof frmMain);
		cost(run);
		run.pushing = false;
		run.view(R.id.btnCreateOrder).performClick();
		String message = AppRun.application().getString(R.string.frmmain_needspecifyto);
		// the message shows once an earlier one has had its time
		run.await("the message", () -> run.current().findViewById(R.id.snackbar_text) != null
				&& message.equals(((TextView) run.current().findViewById(R.id.snackbar_text)).getText().toString()));
		// After the message, a second's wait and a settle give any submission time to happen
		// before the state and the pushes are checked.
		Thread.sleep(1000);
		run.settle();
		assertEquals(AppRun.session().getStateManager().newOrderState, AppRun.session().getStateManager().getCurrentState());
		// the server has no order of the user: it would have pushed it
		assertTrue(run.pushes().isEmpty());
	}
}

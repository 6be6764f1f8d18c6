/*
 * Drives the app through an order's life under Robolectric: the search, a car offered and then
 * rejected or confirmed, its arrival, the trip with its track, the check, cancelling, resuming
 * after a restart, pushes, dispatcher messages and the foreground notification. The helpers build
 * on each other. offered() waits on an order from OrderFormTest.submitted(), arriving() confirms
 * the car offered() shows, and cancelledWhileSearching() cancels from the searching screen. Tests
 * first set the server's pace with dispatchStep(), then read every state through the session's
 * ApplicationStateManager, comparing its current state with the manager's named states.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.mapbox.mapboxsdk.annotations.Polyline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lime.taxi.key.lib.AppRun;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.service.OrderService;
import lime.taxi.key.lib.service.state.ApplicationStateManager;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.Point;
import stubs.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class OrderProgressTest {

	static ApplicationStateManager states() {
		// Goes through AppRun.session() on every call rather than keeping a manager, so callers
		// always get the manager of the session running now.
		return AppRun.session().getStateManager();
	}

	static AutoInfo car() {
		// The await conditions call this again on each check, so after a rejection they see the
		// newly offered car rather than the first one.
		return states().getCurrentOrder().getAutoinfo();
	}

	/** The dispatcher of the stand-in server takes a step every ms. */
	static void dispatchStep(long ms) throws Exception {
		// The pace is sent as a string. Tests pick it for what they check: 20000 keeps the order
		// searching, and 1000 to 3000 lets the offer, the arrival and the trip come in turn within
		// the waits.
		StandInServers.setTaxiServer("dispatchstep", String.valueOf(ms));
	}

	/** A submitted order of Kyiv, whose config asks for confirmation: the car offered shows. */
	public static AppRun offered(String phone) throws Exception {
		AppRun run = OrderFormTest.submitted(phone);
		// The wait also requires the confirm button to be enabled, so the click that arriving()
		// makes next lands on a working button.
		run.await("the car offered", () -> run.fragment() instanceof frmAutoConfirm && run.view(R.id.btnConfirm).isEnabled());
		return run;
	}

	/** The offered car confirmed: it is on its way. */
	public static AppRun arriving(String phone) throws Exception {
		AppRun run = offered(phone);
		// The click comes only after offered() has returned with the button enabled.
		run.view(R.id.btnConfirm).performClick();
		run.await("the car arriving", () -> run.fragment() instanceof AutoArriveFragment);
		return run;
	}

	static void pressOk(AppRun run) {
		((AlertDialog) run.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		run.settle();
	}

	@Test
	public void afterSubmittingTheSearchShowsWithTheCarsNearOnTheMap() throws Exception {
		dispatchStep(20000);
		AppRun run = OrderFormTest.submitted("+380501141001");
		run.await("the searching screen", () -> run.fragment() instanceof SearchingFragment);
		// The markers are awaited after the screen itself. The assertion then expects exactly one
		// marker for each car in the order's list of cars on the map.
		run.await("the cars on the map", () -> !run.map().getMarkers().isEmpty());
		assertEquals(states().getCurrentOrder().getAutoOnMap().size(), run.map().getMarkers().size());
	}

	@Test
	public void anOfferedCarRejectedBringsTheNextOneAndAConfirmedOneSetsOff() throws Exception {
		dispatchStep(1000);
		AppRun run = offered("+380501141002");
		AutoInfo first = car();
		// The driver's name of the first offer must be among the fragment's texts.
		assertTrue(AppRun.texts(run.fragment().getView()).contains(first.getVoditelname()));
		run.view(R.id.btnReject).performClick();
		// The new offer is told apart from the first by a different idx. The enabled button shows
		// it is ready to be confirmed.
		run.await("another car offered", () -> car() != null && car().getIdx() != first.getIdx() && run.view(R.id.btnConfirm).isEnabled());
		assertTrue(AppRun.texts(run.fragment().getView()).contains(car().getVoditelname()));
		int second = car().getIdx();
		run.view(R.id.btnConfirm).performClick();
		// This waits on the state, not the screen. The car kept must then be the second offer, not
		// the rejected first one.
		run.await("the car arriving", () -> states().getCurrentState() == states().autoArrivingState);
		assertEquals(second, car().getIdx());
	}

	@Test
	public void theArrivingScreenShowsTheCarAndItsMinutesThenItsArrival() throws Exception {
		dispatchStep(1500);
		AppRun run = arriving("+380501141003");
		AutoInfo car = car();
		String shown = AppRun.texts(run.fragment().getView());
		// Each of model, colour, number and driver name must appear. The message carries the whole
		// shown text, so a failure shows what was there.
		for (String part : new String[]{car.getAuto_model(), car.getAuto_color(), car.getAuto_number(), car.getVoditelname()}) {
			assertTrue(shown + " shows " + part, shown.contains(part));
		}
		// The minutes line is required only while the waiting time is above zero; with 0 or less,
		// the assertion passes whatever is shown.
		assertTrue(shown, shown.contains("Машина будет через " + car.getWaiting() + " мин") || car.getWaiting() <= 0);
		// Both the arrived state and its dialog are awaited before the screen's text is checked.
		run.await("the arrival", () -> states().getCurrentState() == states().autoArrivedState && run.dialog() != null);
		// The arrival text is compared with the string resource, so it follows the app's own
		// wording.
		assertTrue(AppRun.texts(run.fragment().getView()).contains(AppRun.application().getString(R.string.app_autoonaddress_desc)));
	}

	@Test
	public void theTripScreenDrawsTheTrackAndTheTripEndsWithItsCost() throws Exception {
		dispatchStep(2500);
		AppRun run = arriving("+380501141004");
		run.await("the arrival", () -> run.dialog() != null);
		// The trip screen is awaited only after OK is pressed on the arrival dialog.
		pressOk(run);
		run.await("the trip", () -> run.fragment() instanceof TripProgressFragment);
		// A line needs at least two track points, and the map must already hold a polyline.
		run.await("the track", () -> states().progressTripState.copyTrackPoints().size() > 1 && !run.map().getPolylines().isEmpty());
		List<Point> track = states().progressTripState.copyTrackPoints();
		Polyline route = run.map().getPolylines().get(0);
		// The last track point and the last point of the first polyline must agree in latitude
		// within 1e-9, so the drawn line ends where the track ends.
		assertEquals(track.get(track.size() - 1).getLat(), route.getPoints().get(route.getPoints().size() - 1).getLatitude(), 1e-9);
		run.await("the end", () -> states().getCurrentState() == states().checkTripState);
		// The trip is over once the state turns to checkTripState, and by then its cost must be
		// above zero.
		assertTrue(states().getCurrentOrder().getTripInfo().getCost() > 0);
	}

	@Test
	public void theDriverAndTheDispatcherAreCalledOnTheNumbersTheConfigSays() throws Exception {
		dispatchStep(1500);
		AppRun run = arriving("+380501141005");
		// Kyiv's config: the driver is called directly
		run.menu(R.id.menu_callvoditel);
		run.menu(R.id.menu_calldisp);
		// Each menu item opens the dialer, and dialled() keeps the order of the calls, so the
		// driver's own phone comes first and the dispatcher's number second.
		assertEquals(Arrays.asList("tel:" + car().getVoditel_phone(), "tel:+380445550101"), dialled(run));
	}

	@Test
	public void whereTheConfigAsksNoConfirmationTheCarSetsOffAndTheDriverIsCalledThroughTheTaxiPhone() throws Exception {
		dispatchStep(1000);
		// Lviv's config: no confirmation of the car, no direct calls to the driver
		AppRun run = AppRun.registered("+380501141010", 1);
		run.toOrderForm("свобод", "проспект Свободы, 15", "подъезд 1");
		run.view(R.id.btnCreateOrder).performClick();
		// Lviv lets the user choose a car: any car will do
		run.await("the nearest cars", () -> run.fragment() instanceof NearestAutosFragment);
		run.view(R.id.btnAutoSearch).performClick();
		run.await("the car arriving", () -> run.fragment() instanceof AutoArriveFragment);
		run.menu(R.id.menu_callvoditel);
		// There is exactly one dial here, and it is the taxi's number, not the phone of the car's
		// driver.
		assertEquals(Arrays.asList("tel:+380325550202"), dialled(run));
	}

	@Test
	public void aSavedOrderIsResumedAtTheNextStartUnlessTheUserWasAwayTooLong() throws Exception {
		// leave() comes before restart(), so the restart finds the submitted order saved.
		OrderFormTest.submitted("+380501141020").leave();
		AppRun again = AppRun.restart();
		again.await("the order resumed", () -> AppRun.session().getStateManager().getCurrentState() == AppRun.session().getStateManager().searchingAutoState);

		// the user leaves again, and comes back after longer than the timeout
		again.leave();
		// The last activity time must have been stored when the user left; the step below moves it
		// back.
		Long left = AppRun.session().getSettings().getLastUserActivityTS();
		assertNotNull(left);
		// The stored time is moved back by the timeout plus one: if the user left at t, it becomes
		// t − TIMEOUT − 1, so at the restart the gap passes the timeout. commit() writes at once,
		// before the restart reads it.
		AppRun.application().getSharedPreferences("settings", android.content.Context.MODE_PRIVATE).edit()
				.putLong("lastactivity", left - Settings.TIMEOUT_RUNAPP_LOSTSTATEEXECUTINGONSERVER - 1).commit();
		AppRun.restart().await("a new order", () -> AppRun.session().getStateManager().getCurrentState() == AppRun.session().getStateManager().newOrderState);
	}

	/** A submitted order cancelled on the searching screen: the app is back at a new order, on the map. */
	static AppRun cancelledWhileSearching(String phone) throws Exception {
		AppRun run = OrderFormTest.submitted(phone);
		run.await("the searching screen", () -> run.fragment() instanceof SearchingFragment);
		run.menu(R.id.menu_ordercancel);
		pressOk(run);
		// Both the new-order state and the map screen must be reached.
		run.await("a new order", () -> states().getCurrentState() == states().newOrderState && run.fragment() instanceof frmFromMap);
		return run;
	}

	@Test
	public void cancellingTheOrderReturnsToANewOrder() throws Exception {
		dispatchStep(3000);
		AppRun run = cancelledWhileSearching("+380501141006");
		// After the cancel, no OrderService is running.
		assertNull(run.service(OrderService.class));
		// the cancel is the app's own: the server's later news of the order doesn't bring it back
		run.pushing = false;
		run.await("the server's offer", () -> run.pushes().stream().anyMatch(push -> push.get("payload").contains("\"state\":2")));
		run.pushing = true;
		run.settle();
		Thread.sleep(300);
		run.settle();
		assertEquals(states().newOrderState, states().getCurrentState());
	}

	@Test
	public void theNewsOfACancelledOrderDontMoveTheNextOne() throws Exception {
		dispatchStep(10000);
		AppRun run = cancelledWhileSearching("+380501141011");
		// The next order is sent from the map screen's form, which is reached through
		// MapScreenTest.orderForm().
		MapScreenTest.orderForm(run).view(R.id.btnCreateOrder).performClick();
		run.await("the search", () -> states().getCurrentState() == states().searchingAutoState);
		// The new order's refId is kept, so it can later be compared with the order the offer
		// arrives on.
		String next = states().getCurrentOrder().getRefId();
		// the server goes on with the cancelled order: its car offered comes first
		run.await("a car offered", () -> states().getCurrentState() == states().autoConfirmState);
		// The offer may come from the cancelled order's news, yet the current order must still be
		// the new one.
		assertEquals(next, states().getCurrentOrder().getRefId());
	}

	@Test
	public void anOrderPushToThePushTokenTheAppSentMovesTheScreenBeforeThePoll() throws Exception {
		dispatchStep(3000);
		AppRun run = OrderFormTest.submitted("+380501141007");
		run.pushing = false;
		// pushes() are those addressed to the app's token: the server has the one the app sent
		run.await("the offer's push", () -> run.pushes().stream().anyMatch(push -> push.get("payload").contains("\"state\":2")));
		// While the push is held back, the state stays at searching, so the later screen change
		// can only come from the push.
		assertEquals(states().searchingAutoState, states().getCurrentState());
		// the status is asked for every 5 s: the push moves the screen well before
		run.pushing = true;
		run.await("the offer", 1000, () -> run.fragment() instanceof frmAutoConfirm);
	}

	@Test
	public void aDispatchersMessageShowsAsItCame() throws Exception {
		AppRun run = AppRun.registered("+380501141008");
		// The message setting is three lines: the phone it goes to, then its title, then its text.
		StandInServers.setTaxiServer("message", "+380501141008\nДиспетчер\nМашины задерживаются");
		run.await("the message", () -> run.current() instanceof frmFcmMessage);
		// The title shown is the second line of the setting.
		assertEquals("Диспетчер", run.current().getTitle().toString());
		assertTrue(AppRun.texts(run.current().getWindow().getDecorView()).contains("Машины задерживаются"));
	}

	@Test
	public void whileAnOrderRunsTheNotificationTellsItsState() throws Exception {
		dispatchStep(3000);
		AppRun run = OrderFormTest.submitted("+380501141009");
		// The service must be running before its notification can be read.
		run.await("the order's service", () -> run.service(OrderService.class) != null);
		assertEquals("Ищем машину", text(run));
		run.await("the offer", () -> states().getCurrentState() == states().autoConfirmState);
		assertEquals("Ожидаем подтверждения водителя", text(run));
	}

	/** The numbers the app opened the dialer with. */
	static List<String> dialled(AppRun run) {
		// Walks the intents the app sent outside, in the order it sent them, and keeps only the
		// data of ACTION_DIAL ones.
		List<String> numbers = new ArrayList<>();
		for (Intent intent : run.outside) {
			if (Intent.ACTION_DIAL.equals(intent.getAction())) numbers.add(intent.getDataString());
		}
		return numbers;
	}

	private static String text(AppRun run) {
		// Requires the OrderService to be running. It reads EXTRA_TEXT of the last notification
		// that the service's Robolectric shadow put in the foreground.
		Notification notification = shadowOf(run.service(OrderService.class).get()).getLastForegroundNotification();
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}
}

/*
 * Checks the trip history list and a single trip's screen against trips the test server holds for
 * a phone. finishedTrip has to run before the user registers, so that the server's history already
 * has the trips. The tests open the history from the menu and wait on the list and fragments. They
 * then compare what is shown with what the server keeps after a delete, or while the server is
 * stopped.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import lime.taxi.key.lib.AppRun;
import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.TripInfo;
import stubs.StandInServers;
import stubs.taxiserver.TaxiServer;

@RunWith(RobolectricTestRunner.class)
public class TripHistoryTest {

	/** A trip the server recorded as finished: from Khreshchatyk 22 to the central station, with its track. */
	static void finishedTrip(String phone, String refid, String endtime) throws Exception {
		// The JSON gives the phone, refid, end time and cost, two addresses with coordinates and
		// server address types, and a three-point track. The history and trip screens are checked
		// against these fields.
		StandInServers.setTaxiServer("trip", "{\"phone\":\"" + phone + "\",\"trip\":{\"refid\":\"" + refid
				+ "\",\"endtime\":\"" + endtime + "\",\"cost\":120,\"addressList\":["
				+ "{\"address\":\"Крещатик, 22\",\"coord\":{\"lat\":50.4489,\"lon\":30.5225},\"serAddress\":{\"type\":\"building\",\"idx\":101}},"
				+ "{\"address\":\"Центральный вокзал\",\"coord\":{\"lat\":50.4405,\"lon\":30.4888},\"serAddress\":{\"type\":\"place\",\"idx\":500}}],"
				+ "\"coords\":[{\"lat\":50.4489,\"lon\":30.5225},{\"lat\":50.4450,\"lon\":30.5100},{\"lat\":50.4405,\"lon\":30.4888}]}}");
	}

	private static ListView trips(AppRun run) {
		return run.view(R.id.lvTrips);
	}

	private static TripHistoryFragment openHistory(AppRun run) throws Exception {
		run.view(R.id.liHistory).performClick();
		// Waits for isResumed as well as the fragment type, so the list view exists before the
		// tests read it.
		run.await("the trip history", () -> run.fragment() instanceof TripHistoryFragment && run.fragment().isResumed());
		return (TripHistoryFragment) run.fragment();
	}

	@Test
	public void theHistoryListsTheRecordedTripsOneOpensWithItsRouteAndOneIsDeleted() throws Exception {
		finishedTrip("+380501191001", "T-1", "2026-11-30 09:05:00");
		finishedTrip("+380501191001", "T-2", "2026-12-01 18:40:00");
		AppRun run = AppRun.registered("+380501191001");
		openHistory(run);
		run.await("two trips", () -> trips(run).getCount() == 2);
		// T-2 ends later than T-1, so it must be listed first.
		assertEquals("the latest first", "T-2", ((TripInfo) trips(run).getItemAtPosition(0)).getRefid());
		// The row is picked by its text: the first and last address joined by an arrow.
		run.pick(trips(run), "Крещатик, 22 → Центральный вокзал");
		run.await("the trip with its addresses", () -> run.fragment() instanceof frmTripHistoryRec
				&& ((ViewGroup) run.view(R.id.llAddreses)).getChildCount() == 2);
		String addresses = AppRun.texts(run.view(R.id.llAddreses));
		assertTrue(addresses, addresses.contains("Крещатик") && addresses.contains("Центральный вокзал"));
		MapboxMap[] map = new MapboxMap[1];
		// getMapAsync hands the map back through a callback, and the one-element array lets the
		// lambda store it for the polling check. The route runs from latitude 50.4489 to 50.4405,
		// so a camera fitted to it centres near 50.4447, within 0.01 of 50.445.
		run.<MapView>view(R.id.mapView).getMapAsync(m -> map[0] = m);
		// the camera takes in the route: Kyiv, not where a map starts
		run.await("the route on the map", () -> map[0] != null && Math.abs(map[0].getCameraPosition().target.getLatitude() - 50.445) < 0.01);

		// The delete is sent as if chosen from the options menu of the current activity.
		run.current().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_delete));
		run.await("the list without it", () -> run.fragment() instanceof TripHistoryFragment && trips(run).getCount() == 1);
		assertEquals("T-1", ((TripInfo) trips(run).getItemAtPosition(0)).getRefid());
		// the server's record lost it too
		Session session = AppRun.session();
		// Asking the API directly shows that the deletion reached the server, not only the local
		// list.
		assertEquals(1, session.getApi().getTripHistory(session.getSettings().getAuthRec()).getTripList().size());
	}

	@Test
	public void noTripsSaySoAndAServerOutOfReachIsShownInsteadOfTheList() throws Exception {
		AppRun run = AppRun.registered("+380501191002");
		openHistory(run);
		TextView empty = run.view(R.id.tvEmpty);
		run.await("no trips", () -> empty.getVisibility() == View.VISIBLE);
		assertEquals(AppRun.application().getString(R.string.frmtriphistory_empty), empty.getText().toString());
		run.back();
		run.await("the new order", () -> run.fragment() instanceof frmFromMap);

		// With the server stopped, the same empty view is expected to show the common error text.
		StandInServers.stop(TaxiServer.DEFAULT_PORT);
		try {
			openHistory(run);
			TextView error = run.view(R.id.tvEmpty);
			run.await("the error", () -> error.getText().toString().equals(AppRun.application().getString(R.string.app_error_common)));
			assertEquals(View.VISIBLE, error.getVisibility());
		} finally {
			// Starts the server again in finally, so later tests have it even if an assertion
			// failed.
			StandInServers.taxiServer();
		}
	}
}

/*
 * Checks the map screen where the pickup is chosen. The camera starts on the district and follows
 * the device's position, and the pickup becomes the base address nearest the map's centre. The
 * server's nearest cars show as markers. orderForm is also used by OrderFormTest: it drags to near
 * Крещатик 1, confirms, enters an entrance and waits for the order form. A refused location
 * permission must leave the screen usable.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lime.taxi.key.lib.AppRun;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

	/** Крещатик 1 and Крещатик 22 of Kyiv's address base. */
	static final double KHRESHCHATYK_1_LAT = 50.4536, KHRESHCHATYK_1_LON = 30.5261;

	/**
	 * The pickup text the screen shows; pickup() reads the order's state instead.
	 */
	static String pickupLine(AppRun run) {
		return ((TextView) run.view(R.id.tvFirstLine)).getText().toString();
	}

	static Address pickup() {
		// Address.NULL_ADDRESS stands for no pickup chosen yet, which orderForm waits past.
		return AppRun.session().getStateManager().newOrderState.getComposingOrder().getAddressFrom();
	}

	/** The user drags the map to Крещатик 1, presses OK, names the entrance: the order form shows. */
	public static AppRun orderForm(String phone) throws Exception {
		// No district argument: the map tests take the registered district to be Kyiv, as the
		// camera test checks.
		return orderForm(AppRun.registered(phone));
	}

	/** From the map of Kyiv, the same steps to the order form. */
	public static AppRun orderForm(AppRun run) throws Exception {
		// 0.0001 degrees north, about 11 m, so the pickup must snap to Крещатик 1 rather than to
		// the centre itself.
		run.dragMapTo(KHRESHCHATYK_1_LAT + 0.0001, KHRESHCHATYK_1_LON);
		run.await("the pickup", () -> pickup() != Address.NULL_ADDRESS);
		run.view(R.id.btnOK).performClick();
		// The exact-address step shows as a DialogFactory fragment; IME_ACTION_DONE on its
		// EditText commits the entrance as the keyboard's Done would.
		run.await("the exact address", () -> run.fragment() instanceof DialogFactory);
		EditText entrance = run.find(EditText.class);
		entrance.setText("подъезд 1");
		entrance.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
		run.await("the order form", () -> run.fragment() instanceof frmMain);
		return run;
	}

	@Test
	public void afterRegistrationTheMapShowsTheDistrict() throws Exception {
		AppRun run = AppRun.registered("+380501121001");
		LatLng centre = run.map().getCameraPosition().target;
		// Kyiv's bounds: 50.21..50.59, 30.24..30.83
		assertEquals(50.40, centre.getLatitude(), 0.01);
		assertEquals(30.535, centre.getLongitude(), 0.01);
	}

	@Test
	public void withTheUsersPositionTheMapShowsItAndItsNearestAddressIsThePickup() throws Exception {
		// Granted before the app starts, so the map finds the permission already there.
		shadowOf(AppRun.application()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) AppRun.application().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(50.4490);
		here.setLongitude(30.5226);
		here.setAccuracy(15);
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Robolectric's shadow passes the fix to the GPS provider's listeners and keeps it as the
		// last known location.
		shadowOf(locations).simulateLocation(here);

		AppRun run = AppRun.registered("+380501121002");
		// The fix at 50.4490, 30.5226 is nearest Крещатик 22; the camera then settles on that
		// address, within 0.0005 of 50.4489, 30.5225.
		run.await("the nearest address", () -> "Крещатик 22".equals(pickupLine(run)));
		LatLng camera = run.map().getCameraPosition().target;
		assertEquals(50.4489, camera.getLatitude(), 0.0005);
		assertEquals(30.5225, camera.getLongitude(), 0.0005);
	}

	@Test
	public void movingTheMapSetsThePickupToTheNearestAddressOfTheBase() throws Exception {
		AppRun run = AppRun.registered("+380501121003");
		// 0.0003 north and 0.0002 west of Крещатик 1, still nearer to it than to any other
		// address.
		run.dragMapTo(KHRESHCHATYK_1_LAT + 0.0003, KHRESHCHATYK_1_LON - 0.0002);
		run.await("the pickup", () -> "Крещатик 1".equals(pickupLine(run)));
		assertEquals("Крещатик 1", pickup().getDisplayLines().getFirstLine());
		// the map settles on the address found
		assertEquals(KHRESHCHATYK_1_LAT, run.map().getCameraPosition().target.getLatitude(), 0.0001);
	}

	@Test
	public void theNearestCarsTheServerReportsShowAsMarkers() throws Exception {
		AppRun run = AppRun.registered("+380501121004");
		run.dragMapTo(KHRESHCHATYK_1_LAT, KHRESHCHATYK_1_LON);
		run.await("the nearest cars", () -> !run.map().getMarkers().isEmpty());
		// The markers are compared with the nearest cars in the order's check response; the first
		// marker must sit on the first car.
		List<AutoInfo> nearest = AppRun.session().getStateManager().newOrderState.getComposingOrder().getRespCheckOrder().getNearestAutos();
		List<Marker> markers = run.map().getMarkers();
		assertEquals(nearest.size(), markers.size());
		assertEquals(nearest.get(0).getCoord().getLat(), markers.get(0).getPosition().getLatitude(), 1e-9);
		assertEquals(nearest.get(0).getCoord().getLon(), markers.get(0).getPosition().getLongitude(), 1e-9);
	}

	@Test
	public void theSearchButtonOpensThePickupSearch() throws Exception {
		AppRun run = AppRun.registered("+380501121005");
		run.view(R.id.fbSearch).performClick();
		run.await("the pickup search", () -> run.fragment() instanceof frmFromPre);
	}

	@Test
	public void okGoesOnToTheOrderFormWithThePickup() throws Exception {
		AppRun run = orderForm("+380501121006");
		assertTrue(pickup().getDisplayLines().getFirstLine().startsWith("Крещатик 1"));
		assertEquals("подъезд 1", ((lime.taxi.key.lib.ngui.address.Commentable) pickup()).getComment());
	}

	@Test
	public void withTheLocationPermissionRefusedTheAppSaysSoAndStaysUsable() throws Exception {
		AppRun run = AppRun.registered("+380501121007");
		// the user refuses the permission the map asks for
		org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(run.current()).getLastRequestedPermission();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
		// Hands the refusal to the activity as the system's answer would, with the request's own
		// code and permissions.
		run.current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
		run.view(R.id.fbCurrentLocation).performClick();
		// Waits up to 15000 ms instead of the default before the not-found message must show.
		run.await("the message", 15000, () -> getString(R.string.frmfrommap_addressnotfound).equals(pickupLine(run)));

		// After the refusal, dragging the map still sets the pickup.
		run.dragMapTo(KHRESHCHATYK_1_LAT, KHRESHCHATYK_1_LON);
		run.await("the pickup", () -> "Крещатик 1".equals(pickupLine(run)));
	}

	private static String getString(int id) {
		return AppRun.application().getString(id);
	}
}

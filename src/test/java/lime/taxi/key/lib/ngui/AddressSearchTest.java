/*
 * Checks the address search in districts served by the two geocoders. In district 1 the chosen
 * suggestion becomes a GoogleAddress, and in district 2 a YandexAddress, for the pickup and the
 * destination alike. Each check traces the choice into the composing order's coordinates. One
 * shared check, run against each geocoder, makes sure an emptied query clears the list and sends
 * no request, by comparing StandInServers' geocoder request count before and after.
 */
package lime.taxi.key.lib.ngui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SearchView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lime.taxi.key.lib.AppRun;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.red.kiev.R;
import stubs.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class AddressSearchTest {

	/**
	 * The order being composed lives in the session's newOrderState, so reading it after the UI
	 * steps shows what the screens stored.
	 */
	private static ComposingOrderData order() {
		return AppRun.session().getStateManager().newOrderState.getComposingOrder();
	}

	private static void assertAt(Address address, double lat, double lon) {
		// A tolerance of 1e-6 degrees is about 0.1 m of latitude, so the point must match the
		// suggestion's coordinates closely.
		assertEquals(lat, address.getPoint().getLat(), 1e-6);
		assertEquals(lon, address.getPoint().getLon(), 1e-6);
	}

	@Test
	public void inAGoogleDistrictTypingListsGooglesSuggestionsAndTheChosenOneIsThePickup() throws Exception {
		AppRun run = AppRun.registered("+380501130001", 1);
		run.pickupBySearch("свобод", "проспект Свободы, 15", "подъезд 2", false);
		Address pickup = order().getAddressFrom();
		assertTrue(pickup instanceof GoogleAddress);
		assertAt(pickup, 49.8419, 24.0287);
		assertTrue(pickup.getDisplay().getSubtitle().contains("подъезд 2"));
	}

	@Test
	public void inAYandexDistrictTypingListsYandexsSuggestionsForThePickupAndTheDestination() throws Exception {
		AppRun run = AppRun.registered("+380501130002", 2);
		run.toOrderForm("дериб", "улица Дерибасовская, 10", "подъезд 1");
		assertTrue(order().getAddressFrom() instanceof YandexAddress);
		assertAt(order().getAddressFrom(), 46.4840, 30.7370);

		run.openDestinations();
		run.view(R.id.flSearch).performClick();
		run.search("одесса-гл", "Одесса-Главная");
		run.await("the order's form", () -> run.fragment() instanceof frmMain);
		// Ident 1 is the pickup, so the second ident is the destination; its point differs from
		// the pickup's 46.4840.
		Address destination = order().getAddressByIdent(order().getNthIdent(2)).getAddress();
		assertTrue(destination instanceof YandexAddress);
		assertAt(destination, 46.4683, 30.7411);
	}

	@Test
	public void anEmptyQueryListsNothingAndSendsNothingWithGoogle() throws Exception {
		emptyQueryListsNothingAndSendsNothing(AppRun.registered("+380501130003", 1), "свобод");
	}

	@Test
	public void anEmptyQueryListsNothingAndSendsNothingWithYandex() throws Exception {
		emptyQueryListsNothingAndSendsNothing(AppRun.registered("+380501130004", 2), "дериб");
	}

	/** Typed and emptied, and typed and emptied again before its search would start. */
	private static void emptyQueryListsNothingAndSendsNothing(AppRun run, String typed) throws Exception {
		run.view(R.id.fbSearch).performClick();
		run.await("the pickup list", () -> run.fragment() instanceof frmFromPre);
		run.view(R.id.flSearch).performClick();
		run.await("the search", () -> run.find(SearchView.class) != null);
		SearchView field = run.find(SearchView.class);
		ListView list = run.view(R.id.address_list);

		// A real query comes first and is awaited until suggestions show, so the request count is
		// taken after one search is known to have run.
		field.setQuery(typed, false);
		run.await("the suggestions", () -> list.getCount() > 0);
		int sent = StandInServers.geocoderRequests();
		// These changes follow each other within the search's delay; the final query is empty and
		// submitted, and one of them is only spaces.
		field.setQuery("", false);
		field.setQuery(typed, false);
		field.setQuery("  ", false);
		field.setQuery("", true);
		// Waits 1.5 s, longer than the delay the test counts on, so any search scheduled by those
		// changes would have been sent by then.
		long later = System.currentTimeMillis() + 1500;
		run.await("the search's delay", () -> System.currentTimeMillis() > later);
		// The earlier suggestions must be cleared too, not just left in place.
		assertEquals(0, list.getCount());
		assertEquals(sent, StandInServers.geocoderRequests());
	}
}

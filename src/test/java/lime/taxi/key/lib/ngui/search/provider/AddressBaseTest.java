/*
 * Exercises the address base that the settings hold as their address provider after registration.
 * The tests cover a search from the UI down to a chosen building, direct suggestion and nearby
 * lookups, the download keyed on the config's md5 hash, and a failed load that must keep the old
 * data. Each test registers a user first, so that the district's base is loaded before it is used.
 */
package lime.taxi.key.lib.ngui.search.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SearchView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import lime.taxi.key.lib.AppRun;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.service.ConfigUpdater;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.key.lib.ngui.SearchResults;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressStatus;
import lime.taxi.key.lib.ngui.address.BuildingAddress;
import lime.taxi.key.lib.ngui.address.PlaceAddress;
import lime.taxi.key.lib.ngui.frmFromPre;
import lime.taxi.red.kiev.R;

@RunWith(RobolectricTestRunner.class)
public class AddressBaseTest {

	private static AddressBaseManager base() {
		// The cast fails if the settings hold a different kind of provider.
		return (AddressBaseManager) AppRun.session().getSettings().getAddressProvider();
	}

	@Test
	public void afterRegistrationTheDistrictsBaseFindsAStreetItsHousesAndTheHousesPlace() throws Exception {
		AppRun run = AppRun.registered("+380501120001");
		run.view(R.id.fbSearch).performClick();
		run.await("the pickup list", () -> run.fragment() instanceof frmFromPre);
		run.view(R.id.flSearch).performClick();
		run.await("the address search", () -> run.find(SearchView.class) != null);

		run.find(SearchView.class).setQuery("крещ", true);
		ListView list = (ListView) run.view(R.id.address_list);
		// Picks the street by its text and then, from the same list, the house number.
		run.pick(list, "Крещатик");
		run.pick(list, "22");

		run.await("the exact address", () -> run.fragment() instanceof SearchResults);
		Address chosen = base().getSelectedAddress();
		assertTrue(chosen instanceof BuildingAddress);
		assertEquals(50.4489, chosen.getPoint().getLat(), 1e-6);
		assertEquals(30.5225, chosen.getPoint().getLon(), 1e-6);
	}

	@Test
	public void findsPlacesByNameAndNearnessAndCitiesByName() throws Exception {
		AppRun.registered("+380501120002");
		// texts joins the first lines into one string, so contains finds a name anywhere among the
		// results.
		assertTrue(texts(base().addressSuggest(null, "вокз")).contains("Центральный вокзал"));
		// The point lies next to the station's coordinates, and with a limit of 1 only the nearest
		// result comes back.
		List<Address> near = base().findNearby(50.4404, 30.4889, 0.5, 1);
		assertTrue(near.get(0) instanceof PlaceAddress);
		assertTrue(near.get(0).getDisplayLines().getFirstLine().contains("Центральный вокзал"));
		// two places of one building are as near as each other, and both are found
		assertEquals(2, base().findNearby(50.4404, 30.4889, 0.5, 2).size());
		assertTrue(texts(base().addressSuggest(null, "борисп")).contains("Борисполь"));
	}

	@Test
	public void aNewMd5InTheConfigBringsANewDownloadAndTheSameOneNone() throws Exception {
		AppRun.registered("+380501120004");
		Settings settings = AppRun.session().getSettings();
		java.io.File base = AppRun.application().getDatabasePath(Settings.ADDRESS_DB_NAME);
		String md5 = settings.getCurrentConfig().getAddressBase_md5hash();

		long loaded = base.lastModified();
		// Some filesystems keep lastModified in whole seconds, so waiting over a second lets a
		// rewrite show a later time.
		Thread.sleep(1100);
		new ConfigUpdater().downloadConfigIfChanged();
		// An unchanged hash must leave the file untouched.
		assertEquals(loaded, base.lastModified());

		ObjectMapper mapper = new ObjectMapper();
		ObjectNode older = mapper.valueToTree(settings.getCurrentConfig());
		// The config is copied through a JSON tree with its hash set to "0". The saved hash then
		// no longer matches the server's, and the next check downloads again.
		older.put("addressBase_md5hash", "0");
		settings.setAndSaveCurrentConfig(mapper.treeToValue(older, ParamRespConfig.class));
		new ConfigUpdater().downloadConfigIfChanged();
		assertTrue(base.lastModified() > loaded);
		// After the download, the config holds the server's hash again.
		assertEquals(md5, settings.getCurrentConfig().getAddressBase_md5hash());
	}

	@Test
	public void anArchiveThatFailsToDecryptOrUnzipLeavesTheBaseThatWasThere() throws Exception {
		AppRun.registered("+380501120003");
		// Eight arbitrary bytes cannot be decrypted or unzipped, so the load returns false and the
		// earlier base must keep answering.
		assertFalse(base().loadAddressBase(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}));
		assertTrue(texts(base().addressSuggest(null, "крещ")).contains("Крещатик"));
	}

	private static String texts(List<AddressStatus> items) {
		List<String> texts = new ArrayList<>();
		// Only each item's first line is kept, and List.toString wraps them in brackets with
		// commas.
		for (AddressStatus item : items) texts.add(item.getFirstLine());
		return texts.toString();
	}
}

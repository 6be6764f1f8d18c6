/*
 * Collects addresses near the last known location together with the saved address history when
 * run. The nearby list stays empty when the session has no location. History is loaded in every
 * case.
 */
package lime.taxi.key.lib.service.background;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressParams;
import lime.taxi.key.lib.ngui.search.provider.AddressHistoryManager;
import lime.taxi.key.lib.service.Session;

public class NearbyAddressesTask implements Runnable {

	public List<AddressParams> nearbyAddresses = new ArrayList<>();
	public List<AddressParams> recentAddresses = new ArrayList<>();

	@Override
	public void run()
	{
		Session session = Session.getInstance();

		Location l = session.getLastLocation();
		if (l != null)
		{
			// Searches within MAX_RANGE_SEARCH_KM and passes MIN_CLOSEST_SEARCH_COUNT as the
			// count. The provider's list is then wrapped as AddressParams.
			nearbyAddresses = toAddressParams(session.getSettings().getAddressProvider().findNearby(l.getLatitude(), l.getLongitude(), Settings.MAX_RANGE_SEARCH_KM, Settings.MIN_CLOSEST_SEARCH_COUNT));
		}

		recentAddresses = AddressHistoryManager.getInstance().loadHistory();
	}

	/**
	 * Iterates the given list, so it needs a non-null list. Each address is wrapped with an empty
	 * string and two false flags.
	 */
	private List<AddressParams> toAddressParams(List<Address> addresses)
	{
		List<AddressParams> res = new ArrayList<>();
		for (Address address: addresses)
		{
			res.add(new AddressParams(address, "", false, false));
		}

		return res;
	}
}

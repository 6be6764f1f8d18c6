/*
 * Finds the single nearest address to a map point within the given radius using the configured
 * provider when run. It also collects the places on that building when the provider is an
 * AddressBaseManager and the hit is a BuildingAddress. address and results are assigned together
 * only at the end. A reader therefore sees either both unset or both from the same lookup.
 */
package lime.taxi.key.lib.service.background;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.BuildingAddress;
import lime.taxi.key.lib.ngui.addressitem.PlaceItem;
import lime.taxi.key.lib.ngui.search.provider.AddressBaseManager;
import lime.taxi.key.lib.ngui.search.provider.AddressSearchProvider;
import lime.taxi.key.lib.service.Session;

public class NearestAddressTask implements Runnable {

	private ErrorLogger logger = ErrorLogger.getInstance();

	public Address address;
	public List<PlaceItem> results;

	private final LatLng location;
	private final double radius;

	public NearestAddressTask(LatLng location, double radius)
	{
		this.location = location;
		this.radius = radius;
	}

	@Override
	public void run()
	{
		Session session = Session.getInstance();

		AddressSearchProvider provider = session.getSettings().getAddressProvider();
		List<Address> r;
		// Asks for at most one match. Only r.get(0) is used.
		r = provider.findNearby(location.getLatitude(), location.getLongitude(), radius, 1);
		Address addr;
		List<PlaceItem> places;
		if ((r != null) && (r.size() > 0))
		{
			addr = r.get(0);
			if (provider instanceof AddressBaseManager && addr instanceof BuildingAddress)
			{
				places = ((AddressBaseManager)provider).getPlacesOnBuilding((BuildingAddress)addr);
			}
			else
			{
				// Places are looked up only for the LIME-style provider and building addresses.
				// Any other hit leaves results null.
				places = null;
			}

		}
		else
		{
			// A miss yields the shared NULL_ADDRESS rather than null, so readers can test against
			// that constant.
			addr = Address.NULL_ADDRESS;
			places = null;
		}

		logger.info("found adr=" + addr);
		this.address = addr;
		this.results = places;
	}

}

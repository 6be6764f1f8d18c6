/*
 * Turns a map point into one address via the geocoder client when run.
 */
package lime.taxi.key.lib.service.background;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.service.GeocoderClient;

/**
 * Reverse-geocodes location to one address; no address (or a null first entry) becomes
 * NULL_ADDRESS.
 */
public class ReverseGeocodeTask implements Runnable {

	public Address address;

	private final LatLng location;

	public ReverseGeocodeTask(LatLng location)
	{
		this.location = location;
	}

	@Override
	public void run()
	{
		GeocoderClient geo = GeocoderClient.Companion.getInstance();

		Address addr;

		List<Address> r = geo.reverseGeocode(location.getLatitude(), location.getLongitude());
		// The list itself must be non-null. An empty list and a null first entry both end as
		// NULL_ADDRESS below.
		addr = r.isEmpty() ? null : r.get(0);
		if (addr == null)
		{
			addr = Address.NULL_ADDRESS;
		}

		address = addr;
	}
}

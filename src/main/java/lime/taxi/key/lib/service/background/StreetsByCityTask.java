/*
 * Suggests street-level address entries for a query within a city, using the AddressBaseManager
 * provider, when run.
 */
package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.ngui.address.AddressStatus;
import lime.taxi.key.lib.ngui.search.provider.AddressBaseManager;
import lime.taxi.key.lib.service.Session;

public class StreetsByCityTask implements Runnable {

	private final City city;
	private final String query;

	private List<AddressStatus> streets;

	public StreetsByCityTask(String query, City city)
	{
		this.query = query;
		this.city = city;
	}

	@Override
	public void run()
	{
		// The cast assumes the configured provider is an AddressBaseManager.
		AddressBaseManager manager = (AddressBaseManager)Session.getInstance().getSettings().getAddressProvider();

		// A missing city is passed on as a null id rather than rejected.
		Integer cityId = city == null ? null : city.getIdx();

		streets = manager.addressSuggest(cityId, query);
	}

	/**
	 * Returns null until run has finished.
	 */
	public List<AddressStatus> getStreets()
	{
		return streets;
	}
}

/*
 * Asks the geocoder client for city suggestions matching the query when run, and stores the list
 * in cities, which stays null until then.
 */
package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.ngui.addressitem.MapPointItem;
import lime.taxi.key.lib.service.GeocoderClient;

public class CitySearchTask implements Runnable {

	public List<MapPointItem> cities;

	private final String query;

	public CitySearchTask(String query)
	{
		this.query = query;
	}

	@Override
	public void run()
	{
		cities = GeocoderClient.Companion.getInstance().suggest(query);
	}

}

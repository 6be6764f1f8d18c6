/*
 * Fetches the session's trip list when run and stores it in trips, which is null until then.
 */
package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

public class TripsTask implements Runnable {

	public List<TripInfo> trips;

	public TripsTask()
	{

	}

	@Override
	public void run()
	{
		trips = Session.getInstance().getTrips();
	}

}

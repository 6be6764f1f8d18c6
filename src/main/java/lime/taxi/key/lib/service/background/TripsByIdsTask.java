package lime.taxi.key.lib.service.background;

import java.util.Collection;
import java.util.List;

import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

public class TripsByIdsTask implements Runnable {

    public List<TripInfo> trips;

    Collection<String> ids;

    public TripsByIdsTask(Collection<String> ids)
    {
        this.ids = ids;
    }

    @Override
    public void run()
    {
        Session session = Session.getInstance();

        // All the trips are removed before getTrips runs, so the fetch leaves out every one of them.
        for (String id: ids)
        {
            session.removeTrip(id);
        }

        trips = session.getTrips();
    }
}

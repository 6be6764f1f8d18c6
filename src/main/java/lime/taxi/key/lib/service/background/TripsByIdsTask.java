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

        // All ids are registered before getTrips runs, so the fetch sees every id from this task.
        for (String id: ids)
        {
            session.addTripId(id);
        }

        trips = session.getTrips();
    }
}

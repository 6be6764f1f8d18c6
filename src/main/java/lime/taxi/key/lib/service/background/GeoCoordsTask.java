package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.Point;

public class GeoCoordsTask implements Runnable {

	public List<Point> coords;

	private final String query;

	public GeoCoordsTask(String query)
	{
		this.query = query;
	}

	@Override
	public void run()
	{
		// Requests a route for the query with a null second argument and keeps only its points.
		coords = Session.getInstance().getRoute(query, null).getCoords();
	}

}

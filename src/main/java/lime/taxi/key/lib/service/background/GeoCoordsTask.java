package lime.taxi.key.lib.service.background;

import java.util.List;

import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.Point;

public class GeoCoordsTask implements Runnable {

	public List<Point> coords;

	private final String refId;

	public GeoCoordsTask(String refId)
	{
		this.refId = refId;
	}

	@Override
	public void run()
	{
		// Requests the order's whole track and keeps only its points.
		coords = Session.getInstance().getRoute(refId, null).getCoords();
	}

}

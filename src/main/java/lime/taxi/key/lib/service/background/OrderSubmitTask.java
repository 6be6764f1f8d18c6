package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class OrderSubmitTask implements Runnable {

	public ParamRespSucces response;

	private ComposingOrderData order;

	public OrderSubmitTask(ComposingOrderData order)
	{
		this.order = order;
	}

	@Override
	public void run()
	{
		response = Session.getInstance().submitOrder(order);
		// The alarm stops only after submitOrder returns; if submitOrder throws, it is not
		// stopped.
		Session.getInstance().stopAlarm();
	}
}

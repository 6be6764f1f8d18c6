/*
 * Sends a card binding request for the given binding id and binding type through the session when
 * run, and keeps the reply in result.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;

public class PayCardBindTask implements Runnable {

	public ParamRespPayCardBind result;
	private final String bindingId;
	private final int bindingType;

	public PayCardBindTask(String bindingId, int bindingType)
	{
		this.bindingId = bindingId;
		this.bindingType = bindingType;
	}

	@Override
	public void run()
	{
		result = Session.getInstance().payCardBind(bindingId, bindingType);
	}
}

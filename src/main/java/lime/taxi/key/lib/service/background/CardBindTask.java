/*
 * Deletes the card binding named by cardBindInfo through the session when run, and keeps the
 * server reply in response.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.Session;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class CardBindTask implements Runnable {

	public ParamRespSucces response;

	public final CardBindInfo cardBindInfo;

	public CardBindTask(CardBindInfo cardBindInfo)
	{
		this.cardBindInfo = cardBindInfo;
	}

	@Override
	public void run()
	{
		response = Session.getInstance().deleteCardBinding(cardBindInfo.getBindingId());
	}
}

/*
 * Records whether the session reports itself ready when run.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.Session;

public class ServiceReadyTask implements Runnable {

	public boolean ready;

	@Override
	public void run()
	{
		ready = Session.getInstance().isReady();
	}
}

package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.Session;

public class FlagTask implements Runnable {

	public boolean flag;

	@Override
	public void run()
	{
		// Reloads the bonus info once; flag tells whether it came.
		flag = Session.getInstance().reloadBonusInfo();
	}
}

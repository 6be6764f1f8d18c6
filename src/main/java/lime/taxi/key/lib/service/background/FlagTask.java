package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.Session;

public class FlagTask implements Runnable {

	public boolean flag;

	@Override
	public void run()
	{
		// Samples the session flag once; it is not updated afterwards.
		flag = Session.getInstance().isFlagged();
	}
}

/*
 * Waits until the composing order gets its cost estimate, giving up after timeoutMillis. It sets
 * timedOut when the wait ends without an estimate.
 */
package lime.taxi.key.lib.service.background;

import lime.taxi.key.lib.service.Session;

public class EstimateCostWaitTask implements Runnable {

	private static int timeoutMillis = 10000;

	public boolean timedOut = false;

	@Override
	public void run()
	{
		long startTime = System.currentTimeMillis();
		// Re-checks in a tight loop without sleeping. For example, with startTime 1000 the loop
		// exits by timeout once the clock passes 11000.
		while (Session.getInstance().getStateManager().newOrderState.getComposingOrder().getEstimCostInfo() == null)
		{
			long nowTime = System.currentTimeMillis();
			if (timeoutMillis + startTime < nowTime)
			{
				timedOut = true;
				break;
			}
		}
		if (timedOut)
		{
			return;
		}

		// May be not needed,  because of constructor
		timedOut = false;
	}

}

/*
 * Tests the singleton BackgroundTaskRunner. Tasks are submitted under an owner id, run off the
 * main thread, and handed back to that owner's listener on the main looper. Deliveries reach the
 * list only when the main looper is idled, which awaitDeliveries and the second test do by hand.
 */
package lime.taxi.key.lib.service.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskRunnerTest {

	/**
	 * Filled only by listener calls, which the first test shows arrive on the test's own thread.
	 */
	private final List<Runnable> delivered = new ArrayList<>();

	private void awaitDeliveries(int count) throws InterruptedException {
		// Gives up after 5000 ms of real time; callers then assert the size themselves.
		long end = System.currentTimeMillis() + 5000;
		while (delivered.size() < count && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			// The sleep gives the worker thread time to finish, and idling the looper by 10 ms
			// runs any delivery it posted.
			shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
		}
	}

	@Test
	public void runsATaskInTheBackgroundAndHandsItToItsOwnersListenerOnTheMainThread() throws Exception {
		BackgroundTaskRunner runner = BackgroundTaskRunner.getInstance();
		int owner = runner.nextOwnerId();
		final Thread main = Thread.currentThread();
		final Thread[] ranOn = new Thread[1];
		final Thread[] deliveredOn = new Thread[1];
		runner.addListener(owner, (taskId, task) -> {
			deliveredOn[0] = Thread.currentThread();
			delivered.add(task);
		});
		Runnable task = () -> ranOn[0] = Thread.currentThread();
		// Throws, so the test can show that a failing task still reaches the listener.
		Runnable failing = () -> { throw new IllegalStateException("task failed"); };

		int first = runner.submit(owner, task);
		int second = runner.submit(owner, failing);
		awaitDeliveries(2);

		assertNotEquals(first, second);
		assertEquals(2, delivered.size());
		assertTrue(delivered.contains(task));
		assertTrue("a task that throws is delivered all the same", delivered.contains(failing));
		// The task ran on another thread, but the listener was called on the test's thread, which
		// owns the main looper.
		assertNotEquals(main, ranOn[0]);
		assertSame(main, deliveredOn[0]);
		// The runner is shared across tests, so the listener is removed to keep it from receiving
		// later tasks.
		runner.removeListener(owner);
	}

	@Test
	public void aResultForAnOwnerWithoutListenerIsDiscarded() throws Exception {
		BackgroundTaskRunner runner = BackgroundTaskRunner.getInstance();
		int owner = runner.nextOwnerId();
		runner.addListener(owner, (taskId, task) -> delivered.add(task));
		runner.removeListener(owner);
		CountDownLatch ran = new CountDownLatch(1);
		// The latch counts down on the worker thread, which proves the task ran even though no
		// listener is registered.
		runner.submit(owner, ran::countDown);
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		// The sleep and the idle give a posted delivery the chance to arrive; none may.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, delivered.size());
	}
}

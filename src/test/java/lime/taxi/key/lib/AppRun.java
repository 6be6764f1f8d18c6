package lime.taxi.key.lib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.service.Session;
import stubs.StandInServers;

/**
 * Runs the app in Robolectric as its host does: the stand-in servers on this machine, the
 * application of the manifest, the launcher activity, and every activity the app then starts
 * (an intent for a running activity reaches it as a new intent, as with singleTop and CLEAR_TOP).
 */
public final class AppRun {

	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

	public static AppRun start() throws Exception {
		StandInServers.taxiServer();
		StandInServers.geocoder();
		return launch();
	}

	/** Starts the app as the host does, whatever servers are up. */
	public static AppRun launch() {
		AppRun run = new AppRun();
		Intent launcher = application().getPackageManager().getLaunchIntentForPackage(application().getPackageName());
		run.activities.add(Robolectric.buildActivity(frmRedirect.class, launcher).setup());
		run.settle();
		return run;
	}

	public static Application application() {
		return RuntimeEnvironment.getApplication();
	}

	public static Session session() {
		return Session.getInstance();
	}

	/** The activity on top. */
	public Activity current() {
		return activities.get(activities.size() - 1).get();
	}

	/** Runs the main looper and the started activities until nothing is left to do. */
	public void settle() {
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(application()).getNextStartedActivity();
			if (started == null) return;
			open(started);
		}
	}

	private void open(Intent intent) {
		if (intent.getComponent() == null) return;
		for (int i = activities.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> running = activities.get(i);
			if (running.get().getClass().getName().equals(intent.getComponent().getClassName())) {
				// as with CLEAR_TOP: the activities above it close, it gets the intent
				while (activities.size() > i + 1) activities.remove(activities.size() - 1).pause().stop().destroy();
				running.newIntent(intent).resume();
				return;
			}
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			activities.get(activities.size() - 1).pause();
			activities.add(Robolectric.buildActivity(type, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Presses Back on the top activity; a finished one is closed. */
	public void back() {
		current().onBackPressed();
		settle();
		ActivityController<? extends Activity> top = activities.get(activities.size() - 1);
		if (top.get().isFinishing() && activities.size() > 1) {
			activities.remove(activities.size() - 1).pause().stop().destroy();
			activities.get(activities.size() - 1).resume();
			settle();
		}
	}

	/** Waits, running the app, until the condition holds; the background work runs meanwhile. */
	public void await(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) fail("gave up waiting for " + what);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			settle();
		}
	}
}

package lime.taxi.key.lib.ngui;

import android.app.Application;
import android.content.Context;

import lime.taxi.key.lib.service.Session;

/**
 * The application: the process-wide context, and the count of started activities that tells
 * whether the app is in the foreground. It creates the session before any activity is built.
 */
public class ClientApplication extends Application {

	private static ClientApplication instance;

	private int startedActivities = 0;

	public static ClientApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Session.create(this);
		Session.getInstance().scheduleBackgroundJobs();
	}

	public void activityStarted() {
		startedActivities++;
	}

	public void activityStopped() {
		startedActivities--;
	}

	public boolean isInForeground() {
		return startedActivities > 0;
	}
}

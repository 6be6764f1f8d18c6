package lime.taxi.key.lib.ngui;

import android.app.Application;

/**
 * The application: the process-wide context the rest of the app reaches through getInstance().
 */
public class ClientApplication extends Application {

	private static ClientApplication instance;

	public static ClientApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}

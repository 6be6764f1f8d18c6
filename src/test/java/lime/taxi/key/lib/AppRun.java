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
		newProcess();
		// Firebase starts with the app (its own content provider)
		com.google.firebase.iid.FirebaseInstanceId.start(application());
		// a phone with a Ukrainian SIM card
		shadowOf((android.telephony.TelephonyManager) application().getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimCountryIso("ua");
		AppRun run = new AppRun();
		Intent launcher = application().getPackageManager().getLaunchIntentForPackage(application().getPackageName());
		run.activities.add(Robolectric.buildActivity(frmRedirect.class, launcher).setup());
		run.settle();
		return run;
	}

	/** The user leaves the app: the screen on top is paused and stopped. */
	public void leave() {
		activities.get(activities.size() - 1).pause().stop();
	}

	/** The app started again in a new process: the application makes its session anew from what it saved. */
	public static AppRun restart() {
		Session.create(application());
		return launch();
	}

	/**
	 * The app's singletons that hold a database of the process, and the event bus, are not there in
	 * a new process: Robolectric keeps static fields from one test to the next, each test with files
	 * of its own, and the activities of an earlier test stay on the bus.
	 */
	private static Session lastSession;

	private static void newProcess() {
		// the session of an earlier test stops its background work, as its process would end
		if (lastSession != null && lastSession != session()) {
			lastSession.getExecutor().shutdownNow();
			try {
				java.lang.reflect.Field scheduler = Session.Tasks.class.getDeclaredField("scheduler");
				scheduler.setAccessible(true);
				((java.util.concurrent.ExecutorService) scheduler.get(lastSession.getTasks())).shutdownNow();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		lastSession = session();
		// the screens of an earlier test get no more results of their background tasks (its map kept on detecting the location, emptying this test's pickup)
		android.util.SparseArray<?> listeners = org.robolectric.util.ReflectionHelpers.getField(lime.taxi.key.lib.service.background.BackgroundTaskRunner.getInstance(), "listeners");
		synchronized (listeners) {
			listeners.clear();
		}
		// a click that closed its screen leaves ButterKnife's clicks off until its view runs again
		org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
		String dao = "lime.taxi.key.lib.dao.dbhelpers.";
		for (String name : new String[]{"lime.taxi.key.lib.ngui.search.provider.AddressHistoryManager", dao + "RoomAddressDatabase",
				dao + "LimeTaxiDBHelper", dao + "TripHistoryDBHelper", dao + "LimeTaxiAddressWorkDBHelper", dao + "LimeTaxiAddressLoadDBHelper",
				dao + "AddressHistoryDBHelper", "lime.taxi.key.lib.ngui.messages.PermissionHelper", "lime.taxi.key.lib.service.PlaceService",
				"lime.taxi.key.lib.helpers.ErrorLogger", "de.greenrobot.event.EventBus"}) {
			try {
				Class<?> type = Class.forName(name);
				for (java.lang.reflect.Field field : type.getDeclaredFields()) {
					if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()) || field.getType() != type) continue;
					field.setAccessible(true);
					Object old = field.get(null);
					if (old instanceof android.database.sqlite.SQLiteOpenHelper) ((android.database.sqlite.SQLiteOpenHelper) old).close();
					if (old instanceof android.arch.persistence.room.RoomDatabase) ((android.arch.persistence.room.RoomDatabase) old).close();
					field.set(null, null);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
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

	/**
	 * Runs the main looper, the started activities and services, and delivers the server's pushes
	 * to the registered user, until nothing is left to do.
	 */
	public void settle() {
		deliverPushes();
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			followServices();
			// one that finished itself closes: the one under it comes back
			while (activities.size() > 1 && current().isFinishing()) {
				activities.remove(activities.size() - 1).pause().stop().destroy();
				activities.get(activities.size() - 1).resume();
				shadowOf(Looper.getMainLooper()).idle();
			}
			// in the order they were started, as the device delivers them (Robolectric gives the latest first)
			List<Intent> started = new ArrayList<>();
			for (Intent next; (next = shadowOf(application()).getNextStartedActivity()) != null; ) started.add(0, next);
			if (started.isEmpty()) return;
			for (Intent intent : started) open(intent);
		}
	}

	/** Intents the app started for other apps (the dialer ...), in order. */
	public final List<Intent> outside = new ArrayList<>();

	private void open(Intent intent) {
		if (intent.getComponent() == null) {
			outside.add(intent);
			return;
		}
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

	private final List<org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new ArrayList<>();

	/** Creates and starts the services the app started; one that stopped itself is destroyed. */
	private void followServices() {
		for (Intent intent; (intent = shadowOf(application()).getNextStartedService()) != null; ) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
				org.robolectric.android.controller.ServiceController<? extends android.app.Service> running = service(type);
				if (running == null) services.add(running = Robolectric.buildService(type, intent).create());
				running.withIntent(intent).startCommand(0, services.size());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		for (int i = services.size() - 1; i >= 0; i--) {
			if (shadowOf(services.get(i).get()).isStoppedBySelf()) services.remove(i).destroy();
		}
	}

	/** The running service of the type, or null. */
	@SuppressWarnings("unchecked")
	public <T extends android.app.Service> org.robolectric.android.controller.ServiceController<T> service(Class<T> type) {
		for (org.robolectric.android.controller.ServiceController<? extends android.app.Service> running : services) {
			if (type.isInstance(running.get())) return (org.robolectric.android.controller.ServiceController<T>) running;
		}
		return null;
	}

	private static final java.io.File PUSHES = new java.io.File("target/taxiserver-pushes.txt");
	/** The registered user, once the app gets pushes; and how many lines of the push outbox were handed on. */
	private String user;
	private int pushesSeen;
	/** False while a test holds the pushes back. */
	public boolean pushing = true;

	/** The pushes the server sent the app's token that the app didn't get yet: each the message's data. */
	public List<java.util.Map<String, String>> pushes() throws java.io.IOException {
		return pushes(pushLines());
	}

	/** The whole lines of the push outbox (the server may be writing the last one). */
	private static List<String> pushLines() throws java.io.IOException {
		if (!PUSHES.exists()) return new ArrayList<>();
		String all = new String(java.nio.file.Files.readAllBytes(PUSHES.toPath()), "UTF-8");
		all = all.substring(0, all.lastIndexOf('\n') + 1);
		return all.isEmpty() ? new ArrayList<String>() : new ArrayList<>(java.util.Arrays.asList(all.split("\n")));
	}

	private List<java.util.Map<String, String>> pushes(List<String> lines) throws java.io.IOException {
		List<java.util.Map<String, String>> found = new ArrayList<>();
		for (String line : lines.subList(Math.min(pushesSeen, lines.size()), lines.size())) {
			com.fasterxml.jackson.databind.JsonNode push = new com.fasterxml.jackson.databind.ObjectMapper().readTree(line);
			if (push.path("to").asText().equals(com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken())) {
				java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
				push.get("data").fields().forEachRemaining(field -> data.put(field.getKey(), field.getValue().asText()));
				found.add(data);
			}
		}
		return found;
	}

	/** Hands the new pushes to the app's token to its messaging service, as the push service does. */
	private void deliverPushes() {
		if (user == null || !pushing) return;
		try {
			List<String> lines = pushLines();
			List<java.util.Map<String, String>> pushes = pushes(lines);
			pushesSeen = lines.size();
			for (java.util.Map<String, String> data : pushes) {
				Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
						.setClass(application(), lime.taxi.key.lib.service.LimeFirebaseMessagingService.class);
				for (java.util.Map.Entry<String, String> field : data.entrySet()) message.putExtra(field.getKey(), field.getValue());
				Robolectric.buildService(lime.taxi.key.lib.service.LimeFirebaseMessagingService.class, message).create().startCommand(0, 1);
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The map on the screen. */
	public com.mapbox.mapboxsdk.maps.MapboxMap map() {
		com.mapbox.mapboxsdk.maps.MapboxMap[] map = new com.mapbox.mapboxsdk.maps.MapboxMap[1];
		find(com.mapbox.mapboxsdk.maps.MapView.class).getMapAsync(ready -> map[0] = ready);
		// the view calls back once it is laid out: after the next frame
		for (int frame = 0; map[0] == null && frame < 10; frame++) shadowOf(Looper.getMainLooper()).idleFor(17, TimeUnit.MILLISECONDS);
		settle();
		return map[0];
	}

	/** Drags the map on the screen with a finger until the point is under its centre. */
	public void dragMapTo(double lat, double lon) {
		com.mapbox.mapboxsdk.maps.MapView view = find(com.mapbox.mapboxsdk.maps.MapView.class);
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 120, 120, 0));
		map().moveCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLng(new com.mapbox.mapboxsdk.geometry.LatLng(lat, lon)));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 120, 120, 0));
		settle();
	}

	/** Selects the item of the options menu of the screen's fragment. */
	public void menu(int itemId) {
		fragment().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(itemId));
		settle();
	}

	/** The dialog showing, or null. */
	public android.app.Dialog dialog() {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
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

	/**
	 * The Back key pressed on the view that has the focus: its down, then its up, each to the view's
	 * key listener (where a WebView's engine hands a key it doesn't take itself).
	 */
	public static void pressBack(android.view.View view) {
		android.view.View.OnKeyListener listener = org.robolectric.util.ReflectionHelpers.getField(
				org.robolectric.util.ReflectionHelpers.getField(view, "mListenerInfo"), "mOnKeyListener");
		for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
			listener.onKey(view, android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
		}
	}

	/** The fragment the activity on top shows in its content. */
	public android.support.v4.app.Fragment fragment() {
		return ((android.support.v4.app.FragmentActivity) current()).getSupportFragmentManager().findFragmentById(lime.taxi.red.kiev.R.id.fragment_content);
	}

	public <T extends android.view.View> T view(int id) {
		android.view.View view = fragment() != null && fragment().getView() != null ? fragment().getView().findViewById(id) : null;
		@SuppressWarnings("unchecked")
		T found = (T) (view != null ? view : current().findViewById(id));
		return found;
	}

	/** A new user of Kyiv's district, registered through the app's screens; the app then shows a new order. */
	public static AppRun registered(String phone) throws Exception {
		return registered(phone, 0);
	}

	/** A new user of the district at that place of the district list (0 Kyiv, 1 Lviv, 2 Odesa). */
	public static AppRun registered(String phone, int district) throws Exception {
		AppRun run = start();
		run.user = phone;
		run.pushesSeen = pushLines().size();
		run.chooseDistrict(district);
		run.enterPhone(phone);
		run.enterPin(run.smsPin(phone));
		// from here frames come as the clock advances (the searching screen's ring turns for ever)
		org.robolectric.shadows.ShadowChoreographer.setPaused(true);
		run.atNewOrder();
		return run;
	}

	/**
	 * Waits for the new order once the promo screen a new user sees a few seconds after it is no
	 * longer due (frmRedirect's promoHandler holds its launch): the user closes that screen.
	 */
	private void atNewOrder() throws Exception {
		await("a new order", () -> {
			if (current() instanceof lime.taxi.key.lib.ngui.frmInputPromoCode || current() instanceof lime.taxi.key.lib.ngui.frmInviteFriends) back();
			boolean promoDue = false;
			if (current() instanceof frmRedirect) {
				java.lang.reflect.Field launches = frmRedirect.class.getDeclaredField("promoHandler");
				launches.setAccessible(true);
				promoDue = ((android.os.Handler) launches.get(current())).hasMessages(0);
				if (promoDue) shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			}
			return !promoDue && session().getStateManager().getCurrentState() == session().getStateManager().newOrderState
					&& current() instanceof frmRedirect && fragment() != null && fragment().getView() != null;
		});
	}

	/** The texts that the view shows, itself and its children. */
	public static String texts(android.view.View view) {
		if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText() + " ";
		StringBuilder texts = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) texts.append(texts(group.getChildAt(i)));
		}
		return texts.toString();
	}

	/** The first view of the type on the screen, depth first. */
	public <T extends android.view.View> T find(Class<T> type) {
		return find(current().getWindow().getDecorView(), type);
	}

	private static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	public void chooseDistrict(int position) throws Exception {
		await("the district list", () -> current() instanceof lime.taxi.key.lib.ngui.FirstRunActivity
				&& find(android.widget.ListView.class).getCount() > position);
		android.widget.ListView list = find(android.widget.ListView.class);
		list.performItemClick(list.getChildAt(position), position, position);
		await("the phone step", () -> fragment() instanceof lime.taxi.key.lib.ngui.frmRegisterPhone);
	}

	private static final java.io.File OUTBOX = new java.io.File("target/taxiserver-outbox.txt");
	/** The SMS sent before this point are old ones. */
	private int smsSeen;

	public static java.util.List<String> outbox() throws java.io.IOException {
		return OUTBOX.exists() ? java.nio.file.Files.readAllLines(OUTBOX.toPath()) : new ArrayList<String>();
	}

	/** Types the number as a user does and presses OK, once the district's config is there (OK does nothing before it). */
	public void enterPhone(String phone) throws Exception {
		await("the district's config", () -> session().getSettings().getCurrentConfig() != lime.taxi.key.lib.dao.Settings.NullConfig);
		smsSeen = outbox().size();
		this.<android.widget.EditText>view(lime.taxi.red.kiev.R.id.edPhone).setText(phone);
		view(lime.taxi.red.kiev.R.id.btnOK).performClick();
		settle();
	}

	public void enterPin(String pin) throws Exception {
		await("the PIN step", () -> fragment() instanceof lime.taxi.key.lib.ngui.frmRegisterPinCode);
		this.<android.widget.EditText>view(lime.taxi.red.kiev.R.id.edPinCode).setText(pin);
		view(lime.taxi.red.kiev.R.id.btnOK).performClick();
		settle();
	}

	/** The PIN that the stand-in server sent the phone by "SMS" (its outbox), since the phone was entered. */
	public String smsPin(String phone) throws Exception {
		String[] pin = new String[1];
		await("an SMS to " + phone, () -> {
			List<String> sms = outbox();
			pin[0] = pinSent(sms.subList(Math.min(smsSeen, sms.size()), sms.size()), phone);
			return pin[0] != null;
		});
		return pin[0];
	}

	/** The last PIN that the stand-in server sent the phone in these lines of its outbox, or null. */
	public static String pinSent(List<String> sms, String phone) {
		String pin = null;
		for (String line : sms) {
			if (line.startsWith("SMS to " + phone + ": PIN ")) pin = line.substring(line.lastIndexOf(' ') + 1);
		}
		return pin;
	}

	/** How many SMS the stand-in server has sent so far. */
	public int smsCount() throws Exception {
		return outbox().size();
	}

	/** Chooses the row of the list that shows the text, once the list shows it. */
	public void pick(android.widget.ListView list, String text) throws Exception {
		await(text + " in the list", () -> {
			for (int i = 0; i < list.getCount(); i++) {
				android.view.View row = list.getAdapter().getView(i, null, list);
				if (texts(row).contains(text)) {
					list.performItemClick(row, i, i);
					return true;
				}
			}
			return false;
		});
		settle();
	}

	/** Types into the search screen's field as a user does, and picks the suggestion that shows the choice. */
	public void search(String typed, String choice) throws Exception {
		await("the search", () -> find(android.support.v7.widget.SearchView.class) != null);
		find(android.support.v7.widget.SearchView.class).setQuery(typed, false);
		pick((android.widget.ListView) view(lime.taxi.red.kiev.R.id.address_list), choice);
	}

	/**
	 * From the map, the pickup found through the pickup list's search and made exact with the
	 * comment (and starred when favourite); the map then shows it.
	 */
	public void pickupBySearch(String typed, String choice, String comment, boolean favourite) throws Exception {
		view(lime.taxi.red.kiev.R.id.fbSearch).performClick();
		await("the pickup list", () -> fragment() instanceof lime.taxi.key.lib.ngui.frmFromPre);
		view(lime.taxi.red.kiev.R.id.flSearch).performClick();
		search(typed, choice);
		await("the exact address", () -> fragment() instanceof lime.taxi.key.lib.ngui.SearchResults);
		find(fragment().getView(), android.widget.CheckBox.class).setChecked(favourite);
		android.widget.EditText edit = find(fragment().getView(), android.widget.EditText.class);
		edit.setText(comment);
		edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
		await("the map", () -> fragment() instanceof lime.taxi.key.lib.ngui.frmFromMap);
	}

	/** The order's form with the pickup found through the search; its first address row is the pickup. */
	public void toOrderForm(String typed, String choice, String comment) throws Exception {
		pickupBySearch(typed, choice, comment, false);
		view(lime.taxi.red.kiev.R.id.btnOK).performClick();
		await("the order's form", () -> fragment() instanceof lime.taxi.key.lib.ngui.frmMain);
	}

	/** From the order's form, the destination list (the second address row). */
	public void openDestinations() throws Exception {
		this.<android.view.ViewGroup>view(lime.taxi.red.kiev.R.id.llAddreses).getChildAt(1).performClick();
		await("the destination list", () -> fragment() instanceof lime.taxi.key.lib.ngui.frmToPre);
	}

	/** Waits, running the app, until the condition holds; the background work runs meanwhile. */
	public void await(String what, Callable<Boolean> condition) throws Exception {
		await(what, 20000, condition);
	}

	public void await(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) fail("gave up waiting for " + what);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			settle();
		}
	}
}

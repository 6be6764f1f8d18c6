package lime.taxi.key.lib.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.dbhelpers.TripHistoryDBHelper;
import lime.taxi.key.lib.helpers.AlarmVibrator;
import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.helpers.NotificationChannels;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.search.provider.AddressBaseManager;
import lime.taxi.key.lib.ngui.search.provider.AddressHistoryManager;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressParams;
import lime.taxi.key.lib.service.state.ApplicationState;
import lime.taxi.key.lib.service.state.ApplicationStateListener;
import lime.taxi.key.lib.service.state.ApplicationStateManager;
import lime.taxi.key.lib.service.state.OrderState;
import lime.taxi.key.lib.service.state.ProgressTripState;
import lime.taxi.key.lib.updater.LimeSendLogReceiver;
import lime.taxi.key.lib.updater.LimeUpdateAddressReceiver;
import lime.taxi.key.lib.web.RegisterCardSBRFResp;
import lime.taxi.key.lib.web.SbrfApi;
import lime.taxi.key.lib.web.TaxiApi;
import lime.taxi.key.lib.web.TaxiApiClient;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqAutoImage;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindDelete;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindPay;
import lime.taxi.taxiclient.webAPIv2.ParamReqCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderCreate;
import lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend;
import lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin;
import lime.taxi.taxiclient.webAPIv2.ParamReqTrackData;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateClientInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressData;
import lime.taxi.taxiclient.webAPIv2.ParamRespCardBinds;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;
import lime.taxi.taxiclient.webAPIv2.ParamRespHistory;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.TripInfo;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;

import org.springframework.web.client.ResourceAccessException;

/**
 * The app's session: the one object that the screens, states and tasks reach everything through.
 * It holds the settings, the state machine and the server client, runs the server calls, and
 * brings the screen of the current state forward when the state changes.
 */
public class Session implements ApplicationStateListener {

	private static Session instance;

	private final ErrorLogger logger = ErrorLogger.getInstance();
	private final Context context;
	private final Settings settings;
	private final TaxiApi api;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Tasks tasks = new Tasks();
	private final AnalyticsTracker analyticsTracker;
	private final ApplicationStateManager stateManager;

	private volatile boolean connectionLost = false;
	private volatile Location lastLocation;

	public static Session getInstance() {
		return instance;
	}

	/** Made once, by the application, before any activity. */
	public static void create(Context context) {
		new Session(context);
	}

	private Session(Context context) {
		// The states that the manager builds reach the session while it is being made.
		instance = this;
		this.context = context;
		settings = new Settings(context);
		settings.readAllSettingsFromPersistent();
		api = new TaxiApiClient(context.getResources().getStringArray(R.array.config_app_serverurls));
		analyticsTracker = new AnalyticsTracker(context.getString(R.string.config_analytics_tracking_id), context);
		NotificationChannels.createNotificationChannels(context);
		stateManager = new ApplicationStateManager();
		stateManager.addListener(this);
	}

	public Settings getSettings() {
		return settings;
	}

	public ApplicationStateManager getStateManager() {
		return stateManager;
	}

	public TaxiApi getApi() {
		return api;
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	public Tasks getTasks() {
		return tasks;
	}

	public AnalyticsTracker getAnalyticsTracker() {
		return analyticsTracker;
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	public void setLastLocation(Location location) {
		if (location != null) lastLocation = location;
	}

	/** True while the server can't be reached; the next answer clears it. */
	public boolean isConnectionLost() {
		return connectionLost;
	}

	/** Ready once the district's config is loaded and a user is registered. */
	public boolean isReady() {
		return settings.getCurrentConfig() != Settings.NullConfig && settings.getUserInfo() != Settings.NullUserInfo;
	}

	/**
	 * Runs one server call. A call that fails gives null: an I/O failure marks the connection
	 * lost, a server of another protocol version sends the app to the idle state.
	 */
	private <T> T call(String what, Callable<T> request) {
		try {
			T result = request.call();
			connectionLost = false;
			return result;
		} catch (ResourceAccessException e) {
			connectionLost = true;
			logger.warn(what + ": server not reached: " + e.getMessage());
		} catch (WrongAPIProtocolVersionException e) {
			connectionLost = false;
			logger.logError(what, e);
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					stateManager.dispatchIdle();
				}
			});
		} catch (WrappedPublicException e) {
			connectionLost = false;
			logger.warn(what + ": refused: " + e.getCause().getMessage());
		} catch (Exception e) {
			logger.logError(what, e);
		}
		return null;
	}

	/** State changes and screens belong to the main thread. */
	public void runOnMainThread(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) task.run();
		else mainHandler.post(task);
	}

	// Registration and config

	public ParamRespDistricts getDistricts() {
		return call("getdistricts", new Callable<ParamRespDistricts>() {
			@Override
			public ParamRespDistricts call() {
				return api.getDistricts();
			}
		});
	}

	public ParamRespSucces requestPin(final String phone) {
		return call("requestpin", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				return api.requestPin(new ParamReqRequestPin(phone));
			}
		});
	}

	public ParamRespSucces registerPin(final String phone, final String code) {
		return call("registerpin", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				return api.registerPin(new ParamReqAuthRec(phone, code, districtIdx()));
			}
		});
	}

	private Integer districtIdx() {
		DistrictInfo district = settings.getCurrentConfig().getDistrictInfo();
		return district == null ? null : district.getIdx();
	}

	/** Loads and keeps the config of the district, as the registered user (if any) sees it. */
	public boolean requestConfig(final DistrictInfo district) {
		ParamRespConfig config = call("getconfig", new Callable<ParamRespConfig>() {
			@Override
			public ParamRespConfig call() {
				ParamReqAuthRec user = settings.getAuthRec();
				return api.getConfig(new ParamReqAuthRec(user.getPhone(), user.getPin(), district.getIdx()));
			}
		});
		if (config == null) return false;
		settings.setAndSaveCurrentConfig(config);
		return true;
	}

	/** Reloads the current district's config; false when there is none or the server gave none. */
	public boolean checkConfig() {
		DistrictInfo district = settings.getCurrentConfig().getDistrictInfo();
		return district != null && requestConfig(district);
	}

	/** Asks the server to send the PIN again, for the phone being registered. */
	public ParamRespSucces sendSms(String phone) {
		return requestPin(phone);
	}

	// Address base

	/** Set by ConfigUpdater while it downloads the address base in the background. */
	private volatile boolean downloadingAdb = false;

	/**
	 * Downloads the address base of the config's district (getadb) and loads it into the
	 * address-base database. False when the config names no district, the server gave no base or
	 * the base could not be loaded.
	 */
	public boolean loadAddressBase(ParamRespConfig config) {
		final DistrictInfo district = config == null ? null : config.getDistrictInfo();
		if (district == null) return false;
		ParamRespAddressData adb = call("getadb", new Callable<ParamRespAddressData>() {
			@Override
			public ParamRespAddressData call() {
				return api.getAddressBase(district.getIdx());
			}
		});
		if (adb == null || adb.getData() == null) return false;
		return new AddressBaseManager().loadAddressBase(adb.getData());
	}

	/**
	 * The background update of the address base (ConfigUpdater): loads the base of the config's
	 * district again and then the district's config, whose hash then names the loaded base.
	 */
	public boolean downloadAdb(ParamRespConfig config) {
		boolean loaded = loadAddressBase(config);
		if (loaded) checkConfig();
		return loaded;
	}

	public void setDownloadingAdb(boolean downloading) {
		downloadingAdb = downloading;
	}

	/**
	 * True while the app is in use: one of its screens is started, or the address base is being
	 * downloaded in the background. A load of the address base stops when the app was left.
	 */
	public boolean isActive() {
		return downloadingAdb || ClientApplication.getInstance().isInForeground();
	}

	// Order composition

	/** How often the estimate and the nearest cars are asked for again while a new order is composed. */
	private static final long NEW_ORDER_REFRESH_MS = 15000;
	/** True while an order is being submitted: a second one waits for its answer. */
	private volatile boolean submittingOrder = false;
	/** The refid of the last order the server took, and its answer: an order is created once. */
	private volatile String submittedRefid;
	private volatile ParamRespSucces submittedAnswer;

	/**
	 * checkorderparams: the server's estimate for the order being composed. Null when the server
	 * can't be reached; NeedReloginError when the server wants the user registered again.
	 */
	public ParamRespCheckOrder checkOrderParams(final ParamReqCheckOrder request)
			throws NeedReloginError {
		final NeedReloginError[] relogin = new NeedReloginError[1];
		ParamRespCheckOrder answer = call("checkorderparams", new Callable<ParamRespCheckOrder>() {
			@Override
			public ParamRespCheckOrder call() {
				try {
					return api.getCheckOrder(request);
				} catch (NeedReloginError e) {
					relogin[0] = e;
					return null;
				}
			}
		});
		if (relogin[0] != null) throw relogin[0];
		return answer;
	}

	/**
	 * createorder for the composed order (on the caller's thread, not the main one). When the
	 * server takes it the state machine learns on the main thread that the order was created.
	 * Null when the server can't be reached.
	 */
	public ParamRespSucces submitOrder(final ComposingOrderData order) {
		submittingOrder = true;
		try {
			final ParamReqOrderCreate request = order.toCreateRequest(settings);
			analyticsTracker.logOrderCreateSubmit(orderCost(order), request.getToAutoId() == null);
			ParamRespSucces answer = call("createorder", new Callable<ParamRespSucces>() {
				@Override
				public ParamRespSucces call() {
					return api.createOrder(request);
				}
			});
			if (answer != null && answer.isSuccess()) {
				submittedRefid = order.getRefid();
				submittedAnswer = answer;
				analyticsTracker.logOrderCreateSuccess(orderCost(order));
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						stateManager.dispatchCreatingOrderSuccess(null);
					}
				});
			} else {
				analyticsTracker.logOrderCreateFail(answer == null ? "no answer" : answer.getMsg(), orderCost(order));
			}
			return answer;
		} finally {
			submittingOrder = false;
		}
	}

	private static long orderCost(ComposingOrderData order) {
		return order.getEstimCostInfo() == null ? 0 : (long) order.getEstimCostInfo().getCost();
	}

	/**
	 * Sends the composed order: an order the server hasn't taken yet is submitted (e.g. to the car
	 * chosen from the nearest ones); one it has taken is kept in the trip history on the device
	 * (its route under its refid) and the server's answer comes back without asking again.
	 */
	public ParamRespSucces sendComposingOrder(final ComposingOrderData order) {
		if (order.getRefid().equals(submittedRefid)) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					TripHistoryDBHelper.getInstance().addAddressTripToHistory(order);
				}
			});
			return submittedAnswer;
		}
		return submitOrder(order);
	}

	/** After a submission: the alarm of an earlier order (e.g. a car that said no) stops. */
	public void stopAlarm() {
		AlarmVibrator.stop();
	}

	/** True while an order is being submitted: the form doesn't submit another meanwhile. */
	public boolean isSubmittingOrder() {
		return submittingOrder;
	}

	/** Brings the new order's screen forward (the state's screen, the map). */
	public void showCreateOrder() {
		showCurrentState();
	}

	/**
	 * A new order starts: the district's config is loaded again in the background, since the
	 * bonus balance and coupons the order offers change with the orders made.
	 */
	public void checkConfigInBackground() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				checkConfig();
			}
		});
	}

	/**
	 * The address of the user's history (favourites before the rest) nearest to the point, when
	 * it is within km of it; else null.
	 */
	public Address findAddressNear(double lat, double lon, double km) {
		Address nearest = null;
		boolean nearestFavorite = false;
		double nearestKm = km;
		for (AddressParams params : AddressHistoryManager.getInstance().loadHistory()) {
			Address address = params.getAddress();
			Point point = address == null ? null : address.getPoint();
			if (point == null) continue;
			double distance = BaseAddress.getRange(lat, lon, point.getLat(), point.getLon());
			boolean favorite = params.toDisplayItem().isFavorite();
			if (distance <= km && (nearest == null || (favorite && !nearestFavorite)
					|| (favorite == nearestFavorite && distance < nearestKm))) {
				nearest = address;
				nearestFavorite = favorite;
				nearestKm = distance;
			}
		}
		return nearest;
	}

	// Order progress

	/** How often the order's status is asked for while an order state is current. */
	private static final long ORDER_UPDATE_MS = 5000;
	/** How often the car's track is asked for while the trip is in progress. */
	private static final long TRACK_UPDATE_MS = 5000;
	/** How long a confirmed car is confirmed again while the server still offers it. */
	private static final long AUTO_CONFIRM_MS = 30000;
	/** How soon the status is asked for after a confirmation. */
	private static final long AUTO_CONFIRM_CHECK_MS = 2000;
	/** Id of the notification that calls the user back to an order while the app is in the background. */
	private static final int ORDER_NOTIFICATION_ID = 101;

	/** The running OrderService, which shows the order's ongoing notification; null when none. */
	private volatile OrderService orderService;

	public void setOrderService(OrderService service) {
		orderService = service;
	}

	/**
	 * While an order state is current the order is followed: its status is asked for in a loop
	 * and OrderService shows it in the ongoing notification. Any other state ends both. The
	 * track requests, started by the trip's state, end with it.
	 */
	private void followOrder(ApplicationState state) {
		if (state != stateManager.progressTripState) tasks.stopTripTracking();
		if (state instanceof OrderState) {
			tasks.startOrderUpdates();
			OrderService service = orderService;
			if (service != null) service.showForegroundNotification();
			else ContextCompat.startForegroundService(context, new Intent(context, OrderService.class));
		} else {
			tasks.stopOrderUpdates();
			OrderService service = orderService;
			if (service != null) service.stopOrderService();
			else context.stopService(new Intent(context, OrderService.class));
		}
	}

	/** The order of the current state changed: the ongoing notification shows its new state. */
	public void notifyOrderChanged() {
		OrderService service = orderService;
		if (service != null) service.showForegroundNotification();
	}

	/**
	 * Asks the server for the order's status, after delayMs (null: at once), and hands the answer
	 * to the state machine on the main thread.
	 */
	public void requestOrderStatus(final String refId, Long delayMs) {
		if (refId == null) return;
		tasks.scheduler.schedule(new Runnable() {
			@Override
			public void run() {
				updateOrderStatus(refId);
			}
		}, delayMs == null ? 0 : delayMs, TimeUnit.MILLISECONDS);
	}

	/** Asks for the current order's status after delayMs, when an order state is current. */
	public void scheduleOrderUpdate(long delayMs) {
		ApplicationState state = stateManager.getCurrentState();
		if (state instanceof OrderState) requestOrderStatus(((OrderState) state).getOrder().getRefId(), delayMs);
	}

	/**
	 * One getorderinfo for the order (on the caller's thread, not the main one). The answer counts
	 * only while that order is still the one followed, and no newer news of it (a push) came while
	 * it was asked for; null from the server means it has no such order any more. When the server
	 * can't be reached nothing changes.
	 */
	private void updateOrderStatus(final String refId) {
		ApplicationState askedIn = stateManager.getCurrentState();
		final ParamRespOrderInfo known = askedIn instanceof OrderState ? ((OrderState) askedIn).getOrder() : null;
		ParamRespOrderInfo[] answer = call("getorderinfo", new Callable<ParamRespOrderInfo[]>() {
			@Override
			public ParamRespOrderInfo[] call() {
				return new ParamRespOrderInfo[]{api.getCurrentOrderInfo(new ParamReqOrderAction(settings.getAuthRec(), refId))};
			}
		});
		if (answer == null) return;
		final ParamRespOrderInfo info = answer[0];
		if (tasks.confirmsAgain(refId, info)) return;
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (stateManager.getCurrentState() instanceof OrderState
						&& refId.equals(stateManager.getCurrentOrder().getRefId())
						&& (known == null || stateManager.getCurrentOrder() == known)) {
					stateManager.dispatchOrderStatusChanged(info);
				}
			}
		});
	}

	/** The user takes the car the server offers for the order. Null when the server can't be reached. */
	public ParamRespSucces confirmAuto(final String refId) {
		return call("doconfirm", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				return api.doConfirm(new ParamReqOrderAction(settings.getAuthRec(), refId));
			}
		});
	}

	/** The user doesn't take the offered car: the server looks for another. Null when it can't be reached. */
	public ParamRespSucces rejectAuto(final String refId) {
		return call("doreject", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				return api.doReject(new ParamReqOrderAction(settings.getAuthRec(), refId));
			}
		});
	}

	/** The user was told the car has arrived: the alarm stops and the server learns it. */
	public void confirmAutoArrival(final String refId) {
		AlarmVibrator.stop();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				call("doconfirmautoarrived", new Callable<ParamRespSucces>() {
					@Override
					public ParamRespSucces call() {
						return api.doConfirmAutoArrived(new ParamReqOrderAction(settings.getAuthRec(), refId));
					}
				});
			}
		});
	}

	/** The trip is over and its cost set (server code 6): the alarm stops and the trip is kept in the history. */
	public void applyOrderInfo(ParamRespOrderInfo inf) {
		AlarmVibrator.stop();
		recordFinishedTrip(inf);
	}

	/** Keeps the finished trip's info in the trip history on the device; the row needs the trip's end time. */
	private void recordFinishedTrip(final ParamRespOrderInfo order) {
		if (order == null || order.getRefId() == null || order.getEndtime() == null) return;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				TripHistoryDBHelper.getInstance().updateTripHistoryAtEndSucc(order);
			}
		});
	}

	/**
	 * The order awaiting payment is paid in cash: the server closes it. Runs on the caller's thread,
	 * which must not be the main one.
	 */
	public void payByCash(final String refId) {
		call("paybycash", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				return api.payByCash(new ParamReqCardBindPay(settings.getAuthRec(), refId, null, 0));
			}
		});
	}

	/**
	 * While the app is in the background: a notification that opens it, and the alarm rung
	 * alarmRepeats times. The notification is built on the main thread behind what is already
	 * queued there (a push posts its order update right after calling this), so its text is the
	 * order's new state.
	 */
	public void showOrderNotification(int alarmRepeats) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						postOrderNotification();
					}
				});
			}
		});
		startAlarm(alarmRepeats);
	}

	private void postOrderNotification() {
		ApplicationState state = stateManager.getCurrentState();
		String text;
		if (state instanceof OrderState) {
			text = ((OrderState) state).getDescription();
		} else {
			String reason = stateManager.getCurrentOrder().getCancel_reason();
			text = reason != null ? reason : context.getString(R.string.channel_order_progress_description);
		}
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, ORDER_NOTIFICATION_ID, intent,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
		Notification notification = new NotificationCompat.Builder(context, context.getString(R.string.notification_channel_default_id))
				.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.icon_notification)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(context.getString(R.string.config_app_name))
				.setContentText(text)
				.setAutoCancel(true)
				.build();
		NotificationManagerCompat.from(context).notify(ORDER_NOTIFICATION_ID, notification);
	}

	/** Sends the device's push token to the server, so that order updates come as pushes too. */
	public void refreshPushToken() {
		if (settings.getUserInfo() == Settings.NullUserInfo) return;
		final String token = FirebaseInstanceId.getInstance().getToken();
		if (token == null) return;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				call("updateclientinfo", new Callable<ParamRespSucces>() {
					@Override
					public ParamRespSucces call() {
						return api.updateClientInfo(new ParamReqUpdateClientInfo(settings.getAuthRec(), token));
					}
				});
			}
		});
	}

	/** Cars' pictures by the car's idx, as loaded by loadImage. */
	private final Map<Integer, byte[]> imageCache = new ConcurrentHashMap<Integer, byte[]>();

	public Map<Integer, byte[]> getImageCache() {
		return imageCache;
	}

	/**
	 * Loads the picture of the car autoId into the image cache, on the caller's thread, and tells
	 * the screens with the "AutoImageLoaded" broadcast. kind is the size the screen shows (1 a
	 * list's, 2 a large one): the server has one picture per car.
	 */
	public void loadImage(final int autoId, int kind) {
		byte[] image = call("getautoimage", new Callable<byte[]>() {
			@Override
			public byte[] call() {
				return api.getAutoImage(new ParamReqAutoImage(settings.getAuthRec(), autoId));
			}
		});
		if (image == null) return;
		imageCache.put(autoId, image);
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("AutoImageLoaded"));
	}

	/** Where the picture of the order's car is loaded from. */
	public String getImageUrl(String refId) {
		return api.getOrderImageUrl(refId);
	}

	// Trip history

	/** Trips the user took out of the history: kept out of it even while the server still lists them. */
	private final Set<String> removedTripIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	/** The user's past trips as the server keeps them; null when it can't be reached. */
	public List<TripInfo> getTrips() {
		ParamRespHistory history = call("gettriphistory", new Callable<ParamRespHistory>() {
			@Override
			public ParamRespHistory call() {
				return api.getTripHistory(settings.getAuthRec());
			}
		});
		if (history == null) return null;
		List<TripInfo> trips = new ArrayList<TripInfo>();
		if (history.getTripList() != null) {
			for (TripInfo trip : history.getTripList()) {
				if (!removedTripIds.contains(trip.getRefid())) trips.add(trip);
			}
		}
		return trips;
	}

	/** Takes the trip out of the user's history: on the server and on the device. */
	public void removeTrip(final String refId) {
		if (refId == null) return;
		removedTripIds.add(refId);
		call("deletehistorytrip", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				return api.deleteHistoryTrip(new ParamReqOrderAction(settings.getAuthRec(), refId));
			}
		});
		TripHistoryDBHelper.getInstance().deleteTripHistory(refId);
	}

	/**
	 * The track of the order's car from lastTimestamp on (null: the whole track); its coords are
	 * null when the server has none or can't be reached.
	 */
	public ParamRespTrackData getRoute(final String refId, final Long lastTimestamp) {
		ParamRespTrackData track = call("gettrackdata", new Callable<ParamRespTrackData>() {
			@Override
			public ParamRespTrackData call() {
				return api.getTrackData(new ParamReqTrackData(settings.getAuthRec(), refId, lastTimestamp));
			}
		});
		return track == null ? new ParamRespTrackData() : track;
	}

	// Payment

	/** The amount of the card payment under way (the trip's cost), for its analytics; 0 when none. */
	private volatile long cardPaymentAmount;

	/** The user pays the trip by card; amount is the trip's cost. */
	public void payByCard(long amount) {
		cardPaymentAmount = amount;
		analyticsTracker.logCardSubmit(amount);
	}

	/** The card payment didn't go through: the trip waits for a payment again. */
	public void resetPayment() {
		cardPaymentAmount = 0;
		analyticsTracker.logCardFail();
	}

	/**
	 * Pays the current order with the bound card (on the caller's thread, not the main one);
	 * bindingType is the tip variant chosen, from 1. success 0 in the answer means paid: the order
	 * then goes on to its paid check. Null when the server can't be reached.
	 */
	public ParamRespPayCardBind payCardBind(final String bindingId, final int bindingType) {
		final ParamRespOrderInfo order = stateManager.getCurrentOrder();
		final String refId = order.getRefId();
		ParamRespPayCardBind result = call("paybindcard", new Callable<ParamRespPayCardBind>() {
			@Override
			public ParamRespPayCardBind call() {
				return api.payBindCard(new ParamReqCardBindPay(settings.getAuthRec(), refId, bindingId, bindingType));
			}
		});
		if (result != null && result.success == 0) {
			analyticsTracker.logCardSuccess(cardPaymentAmount);
			cardPaymentAmount = 0;
			recordFinishedTrip(order);
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (refId != null && refId.equals(stateManager.getCurrentOrder().getRefId())) {
						stateManager.dispatchPayByCardSuccess();
					}
				}
			});
		}
		return result;
	}

	/**
	 * Removes the card's binding at the bank, through the server; the saved cards then lose it.
	 * Null when the server can't be reached.
	 */
	public ParamRespSucces deleteCardBinding(final String bindingId) {
		ParamRespSucces result = call("deletebindcard", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				return api.deleteBindCard(new ParamReqCardBindDelete(settings.getAuthRec(), bindingId));
			}
		});
		if (result != null && result.isSuccess()) {
			List<CardBindInfo> cards = new ArrayList<CardBindInfo>();
			for (CardBindInfo card : settings.getListCardBinds()) {
				if (bindingId == null || !bindingId.equals(card.getBindingId())) cards.add(card);
			}
			settings.setAndSaveListCardBinds(cards);
		}
		return result;
	}

	/** The cards bound at the bank, from the server, kept as the saved cards too; null when it can't be reached. */
	public List<CardBindInfo> loadCardBinds() {
		ParamRespCardBinds binds = call("getcardbinds", new Callable<ParamRespCardBinds>() {
			@Override
			public ParamRespCardBinds call() {
				return api.getCardBinds(settings.getAuthRec());
			}
		});
		if (binds == null) return null;
		settings.setAndSaveListCardBinds(binds.getCardBindList());
		return settings.getListCardBinds();
	}

	/** Starts binding a new card: the server opens an order at the bank. Null when it can't be reached. */
	public ParamRespRegisterCard requestCardRegistration() {
		return call("registercard", new Callable<ParamRespRegisterCard>() {
			@Override
			public ParamRespRegisterCard call() {
				return api.registerCard(settings.getAuthRec());
			}
		});
	}

	/**
	 * Posts the card's data to the bank's form for the registration the server opened (on the
	 * caller's thread, not the main one). The answer says whether the bank took the card, and
	 * whether its 3-D Secure page must be passed first (regCardInfo). Null when the bank can't be
	 * reached or gives no answer it can read.
	 */
	public RegisterCardSBRFResp registerCardSBRF(ParamRespRegisterCard registration, String pan, String month,
			String year, String cvc) {
		try {
			return new SbrfApi().registerCardSbrf(registration.getUrlSbrf(), registration.getOrderId(), pan, month, year, cvc);
		} catch (IOException e) {
			logger.logError("processform.do", e);
		} catch (RuntimeException e) {
			logger.logError("processform.do", e);
		}
		return null;
	}

	// History, invites, promo codes, preferences and background jobs

	/**
	 * Registers the user as the friend of the one whose promo code this is (registerasfriend).
	 * A refused code comes back unsuccessful with the server's message; null when the call failed.
	 */
	public ParamRespSucces registerAsFriend(final String promoCode) {
		return call("registerasfriend", new Callable<ParamRespSucces>() {
			@Override
			public ParamRespSucces call() {
				return api.registerAsFriend(new ParamReqRegisterAsFriend(settings.getAuthRec(), promoCode));
			}
		});
	}

	/**
	 * Reloads the district's config, which holds the user's bonus balance and coupons; true when
	 * it came, so that the screens showing them refresh.
	 */
	public boolean reloadBonusInfo() {
		return checkConfig();
	}

	/**
	 * Sets the alarms of the two background receivers. LimeUpdateAddressReceiver checks once a day
	 * for a newer address base; its alarm repeats and is set only when it is not set yet.
	 * LimeSendLogReceiver sends the log (when there is one): its alarm repeats every hour until a
	 * connection is there, and the receiver then takes it off; each start of the app sets it anew.
	 * Both PendingIntents have request code 0, as the receivers' cancel expects.
	 */
	public void scheduleBackgroundJobs() {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarms == null) return;
		// The same flags as the receiver's cancel, so that its PendingIntent matches this one.
		int immutable = PendingIntent.FLAG_IMMUTABLE;
		long now = System.currentTimeMillis();

		Intent update = new Intent(context, LimeUpdateAddressReceiver.class);
		if (PendingIntent.getBroadcast(context, 0, update, PendingIntent.FLAG_NO_CREATE | immutable) == null) {
			alarms.setInexactRepeating(AlarmManager.RTC, now + AlarmManager.INTERVAL_DAY,
					AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(context, 0, update, immutable));
		}

		if (context.getResources().getBoolean(R.bool.logging)) {
			Intent sendLog = new Intent(context, LimeSendLogReceiver.class);
			alarms.setInexactRepeating(AlarmManager.RTC, now + AlarmManager.INTERVAL_HOUR,
					AlarmManager.INTERVAL_HOUR, PendingIntent.getBroadcast(context, 0, sendLog, immutable));
		}
	}

	// Screens

	/** The screen of the current state comes forward when the state changes. */
	@Override
	public void onStateChanged(ApplicationState from, ApplicationState to) {
		if (from != to) showCurrentState();
		followOrder(to);
	}

	/** Brings the launcher screen forward, which shows what the current state asks for. */
	public void showCurrentState() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/** Starts the app's flow again from the saved settings. */
	public void reloadState() {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				stateManager.dispatchStart();
				stateManager.dispatchRestoreState();
			}
		});
	}

	/** Called by a screen that comes back to front: the current state's screen shows again. */
	public void refresh() {
		showCurrentState();
	}

	/** Open dialogs belong to the screen being left: the activities close theirs on this event. */
	public void closeDialogs() {
		EventBus.getDefault().post(new CloseDialogsEvent());
	}

	public static class CloseDialogsEvent {
	}

	/** Calls the user's attention: the alarm sound and vibration, repeated. */
	public void startAlarm(int alarmRepeats) {
		AlarmVibrator.startAlarm(alarmRepeats, context);
	}

	public static Bitmap decodeBitmap(byte[] data) {
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * The session's repeating work: each loop runs while its state is current.
	 */
	public class Tasks {

		private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
		private ScheduledFuture<?> registration;
		private ScheduledFuture<?> readConfig;

		private ScheduledFuture<?> every(long periodMs, final ApplicationState state, final Runnable work) {
			return scheduler.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					if (stateManager.getCurrentState() == state) {
						try {
							work.run();
						} catch (RuntimeException e) {
							logger.logError("session task", e);
						}
					}
				}
			}, periodMs, periodMs, TimeUnit.MILLISECONDS);
		}

		private void cancel(ScheduledFuture<?> loop) {
			if (loop != null) loop.cancel(false);
		}

		/** While the districts are being read, tries the server again until it answers. */
		public void startReadConfig() {
			cancel(readConfig);
			readConfig = every(3000, stateManager.readConfigState, new Runnable() {
				@Override
				public void run() {
					if (connectionLost) getDistricts();
				}
			});
		}

		/** While registering, loads the district's config and address base until they are there. */
		public void startPinRegistration() {
			cancel(registration);
			registration = every(5000, stateManager.registerPinState, new Runnable() {
				@Override
				public void run() {
					if (settings.getCurrentConfig() == Settings.NullConfig)
						stateManager.registerPinState.getPinRegistration().downloadAddressBook();
				}
			});
		}

		public void stopRegistration() {
			cancel(registration);
		}

		// Following the order

		private ScheduledFuture<?> orderUpdates;
		private ScheduledFuture<?> trackRequests;
		/** The order and car the user confirmed, while the confirmation is sent again when needed. */
		private volatile String autoConfirmRefId;
		private volatile int autoConfirmAutoIdx;
		private volatile long autoConfirmUntil;
		/** The order whose finished trip's cost was reported. */
		private volatile String costReportedRefId;

		/** While an order state is current, asks for the order's status every ORDER_UPDATE_MS. */
		synchronized void startOrderUpdates() {
			if (orderUpdates != null && !orderUpdates.isDone()) return;
			orderUpdates = scheduler.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					ApplicationState state = stateManager.getCurrentState();
					if (state instanceof OrderState) {
						try {
							updateOrderStatus(((OrderState) state).getOrder().getRefId());
						} catch (RuntimeException e) {
							logger.logError("order update", e);
						}
					}
				}
			}, ORDER_UPDATE_MS, ORDER_UPDATE_MS, TimeUnit.MILLISECONDS);
		}

		synchronized void stopOrderUpdates() {
			cancel(orderUpdates);
			orderUpdates = null;
		}

		/**
		 * The user confirmed the offered car. For a while the server may still report the offer
		 * (code 2) of that same car: the confirmation is then sent again instead of the offer being
		 * shown anew. Another car offered shows as usual.
		 */
		public void startAutoConfirm() {
			ParamRespOrderInfo order = stateManager.getCurrentOrder();
			AutoInfo auto = order.getAutoinfo();
			autoConfirmAutoIdx = auto == null ? 0 : auto.getIdx();
			autoConfirmUntil = System.currentTimeMillis() + AUTO_CONFIRM_MS;
			autoConfirmRefId = order.getRefId();
			scheduleOrderUpdate(AUTO_CONFIRM_CHECK_MS);
		}

		/** An offer is shown to the user: nothing is confirmed for them any more. */
		public void stopAutoConfirm() {
			autoConfirmRefId = null;
		}

		/** True when the status is the confirmed car's offer still, and the confirmation went again. */
		boolean confirmsAgain(String refId, ParamRespOrderInfo info) {
			if (info == null || info.getState() != 2 || !refId.equals(autoConfirmRefId)
					|| System.currentTimeMillis() > autoConfirmUntil) {
				return false;
			}
			AutoInfo auto = info.getAutoinfo();
			if ((auto == null ? 0 : auto.getIdx()) != autoConfirmAutoIdx) return false;
			confirmAuto(refId);
			scheduleOrderUpdate(AUTO_CONFIRM_CHECK_MS);
			return true;
		}

		/**
		 * While the trip is in progress, asks for the car's track every TRACK_UPDATE_MS, each time
		 * from the last point received on, and hands it to the state machine on the main thread.
		 */
		public synchronized void startTrackRequests() {
			cancel(trackRequests);
			trackRequests = scheduler.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					final ProgressTripState trip = stateManager.progressTripState;
					if (stateManager.getCurrentState() != trip) return;
					try {
						final String refId = trip.getOrder().getRefId();
						final ParamRespTrackData track = getRoute(refId, trip.getLastTimestamp());
						runOnMainThread(new Runnable() {
							@Override
							public void run() {
								if (stateManager.getCurrentState() == trip && refId.equals(trip.getOrder().getRefId())) {
									stateManager.dispatchTrackDataReceived(track);
								}
							}
						});
					} catch (RuntimeException e) {
						logger.logError("track update", e);
					}
				}
			}, 0, TRACK_UPDATE_MS, TimeUnit.MILLISECONDS);
		}

		public synchronized void stopTripTracking() {
			cancel(trackRequests);
			trackRequests = null;
		}

		/** The trip is over and its cost known: reported once for each order. */
		public void updateTripCost(long cost) {
			String refId = stateManager.getCurrentOrder().getRefId();
			if (refId != null && refId.equals(costReportedRefId)) return;
			costReportedRefId = refId;
			logger.info("trip " + refId + " finished, cost " + cost);
			analyticsTracker.logTripFinished(cost);
		}

		private ScheduledFuture<?> newOrderRefresh;

		/**
		 * While the new order state is current, the order's estimate (and with it the nearest
		 * cars) is asked for again every NEW_ORDER_REFRESH_MS, so the form and the map stay current.
		 */
		public synchronized void startNewOrderTask() {
			cancel(newOrderRefresh);
			newOrderRefresh = every(NEW_ORDER_REFRESH_MS, stateManager.newOrderState, new Runnable() {
				@Override
				public void run() {
					stateManager.newOrderState.getComposingOrder().checkOrderParamsAsync();
				}
			});
		}
	}
}

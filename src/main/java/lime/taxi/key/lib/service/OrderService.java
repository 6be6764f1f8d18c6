package lime.taxi.key.lib.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.service.state.ApplicationState;
import lime.taxi.key.lib.service.state.OrderState;
import lime.taxi.red.kiev.R;

/**
 * Этот сервис существует в Фоне и пока есть активные заказы
 * - показывает невыгоняемое оповещение
 */

public class OrderService extends Service {

	ErrorLogger logger = ErrorLogger.getInstance();

	/*****
	 * Зашитое подключение, без возможности подключения
	 */
	public class LocalBinder extends Binder {
	}
	private final IBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}



	/**
	 * Вызвается при создании
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// The session holds this instance while the service lives, and onDestroy clears it again.
		Session.getInstance().setOrderService(this);
	}

	/**
	 * Вызвается при удалении
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		Session.getInstance().setOrderService(null);
	}

	public void stopOrderService() {
		logger.log(true, "OrderService stop Service");
		stopSelf();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		logger.log(true, "OrderService onStartCommand, flags=" + flags + ", startId=" + startId);

		showForegroundNotification();

		// START_NOT_STICKY means the system does not recreate the service after killing it until
		// something starts it again.
		return Service.START_NOT_STICKY;
	}

	/**
	 * Does nothing unless the current state is an OrderState. Repeated calls reuse notification id
	 * 100, so the same notification is updated instead of a new one being added.
	 */
	public void showForegroundNotification() {
		boolean hasActiveOrder = false;

		ApplicationState st = Session.getInstance().getStateManager().getCurrentState();

		if (Session.getInstance() != null) {
			if (st instanceof OrderState) {
				hasActiveOrder = true;
			}
		}

		if (hasActiveOrder) {

			String message = ((OrderState)st).getDescription();

			//Вот такой интент повесим на клик на Notification
			Intent notificationIntent = new Intent(this, frmRedirect.class);
			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// SINGLE_TOP reuses frmRedirect if it is already on top instead of stacking another
			// copy.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// With request code 0 and no update flag, an existing matching PendingIntent is
			// returned unchanged. It is immutable: Android 12 and later refuse one without a
			// mutability flag.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

			//С уровня API 26 Необходим добавлять обязательно канал уведомлений чтобы пушить и отображать уведомления
			Notification notification = new NotificationCompat.Builder(this, "limetaxi_notification_channel_id160")
				.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.icon_notification)
				.setWhen(System.currentTimeMillis())
				.setContentTitle(getString(R.string.config_app_name))
				.setContentText(message)
				.build();

			startForeground(100, notification);
		}
	}
}

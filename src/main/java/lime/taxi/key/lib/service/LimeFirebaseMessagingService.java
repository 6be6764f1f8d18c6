package lime.taxi.key.lib.service;

import android.content.Intent;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.frmFcmMessage;
import lime.taxi.key.lib.service.state.ApplicationState;
import lime.taxi.key.lib.service.state.OrderState;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

/**
 * Each message either opens frmFcmMessage or, when payloadtype is 3, is handled as an order update
 * through sendNotification.
 */
public class LimeFirebaseMessagingService extends FirebaseMessagingService {
	private static final String TAG = "LimeFirebaseMsgService";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d(TAG, "From: " + remoteMessage.getFrom());

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			Log.d(TAG, "Message data payload: " + remoteMessage.getData());

			logTaskDone();
		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
		}

		Intent intent = new Intent();
		intent.setClass(this, frmFcmMessage.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // это обязательная настройка при вызове Activity из Service

		Boolean isOrderNotification = false;

		// Only title, body, payload and payloadtype are copied into the extras, and other data
		// keys are dropped. A payloadtype that is not an integer makes parseInt throw
		// NumberFormatException.
		for (String key : remoteMessage.getData().keySet()) {
			if (key.equals("title") || key.equals("body") || key.equals("payload") || key.equals("payloadtype")) {
				intent.putExtra(key, remoteMessage.getData().get(key));
				if (key.equals("payloadtype")) {
					if (Integer.parseInt(remoteMessage.getData().get(key)) == 3)
						isOrderNotification = true;
				}
			}
		}

		if (!isOrderNotification) {
			startActivity(intent);
		} else {
			Log.d(TAG, "Order Notification ");
			// Payload is read back from the extras, so it is null when the message had no payload
			// key.
			String payload = intent.getExtras().getString("payload");
			sendNotification(payload);
		}

	}

	private void logTaskDone() {
		Log.d(TAG, "Short lived task is done.");
	}

	/**
	 * If the payload fails to parse, oi stays null: that null is still saved below when the app is
	 * idle, but it is not taken as an order update (a null status would end the order).
	 */
	private void sendNotification(String messageBody) {
		Log.d(TAG, "sendNotification start");
		ObjectMapper mapper = new ObjectMapper();
		ParamRespOrderInfo oi = null;

		try {
			oi = mapper.readValue(messageBody, ParamRespOrderInfo.class);
		} catch (IOException | IllegalArgumentException e) {
			e.printStackTrace();
		}

		Log.d(TAG, "sendNotification oi=" + oi);

		Session session = Session.getInstance();
		ApplicationState st = session.getStateManager().getCurrentState();

		Log.d(TAG, "sendNotification st=" + st);
		if (!ClientApplication.getInstance().isInForeground()) {
			// приложение в фоне
			if (oi != null) {
				// A notification is shown only for order state 7, and only while the app is in the
				// background.
				switch (oi.getState()) {
					case 7:
						session.showOrderNotification(1);
						break;
				}
			}
		}

		// st was captured before reloadState, so the check below still sees the state from before
		// the reload.
		if (st == session.getStateManager().idleState) {
			session.getSettings().saveLastOrderData(oi);
			session.reloadState();
		}

		if (st instanceof OrderState && oi != null && oi.getRefId() != null && oi.getRefId().equals(session.getStateManager().getCurrentOrder().getRefId())) {
			Log.d(TAG, "sendNotification try set new OI");
			// The state machine belongs to the main thread; this runs on the service's worker.
			final ParamRespOrderInfo pushedOrder = oi;
			session.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Session.getInstance().getStateManager().dispatchOrderStatusChanged(pushedOrder);
				}
			});
		}

		Log.d(TAG, "sendNotification end");
	}
}

/*
 * Registers two notification channels with the system on Android 8.0 (API 26) and newer, and does
 * nothing on older versions. One is a low-importance order-progress channel with a fixed id; the
 * other is a default-importance channel whose id comes from a string resource. Names and
 * descriptions come from string resources. Registering an existing id again only updates its name
 * and description.
 */
package lime.taxi.key.lib.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import lime.taxi.red.kiev.R;

/** Creates the app's notification channels */
public class NotificationChannels {
	public static void createNotificationChannels(Context context) {
		createOrderProgressChannel(context);
		createDefaultChannel(context);
	}

	private static void createOrderProgressChannel(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Notifications must be posted with this exact id. Once a channel exists, its
			// importance cannot be changed by registering it again, so changing the importance
			// below takes effect only under a new id.
			String id = "limetaxi_notification_channel_id160";
			CharSequence name = context.getString(R.string.channel_order_progress_name);
			String description = context.getString(R.string.channel_order_progress_description);
			// Low importance shows the notification without sound.
			int importance = NotificationManager.IMPORTANCE_LOW;
			NotificationChannel channel = new NotificationChannel(id, name, importance);
			channel.setDescription(description);
			// Register the channel with the system.
			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	private static void createDefaultChannel(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String id = context.getString(R.string.notification_channel_default_id);
			CharSequence name = context.getString(R.string.channel_default_name);
			String description = context.getString(R.string.channel_default_description);
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel(id, name, importance);
			channel.setDescription(description);
			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}
}

/*
 * Handles the broadcast that triggers the scheduled log upload. With a connected Wi-Fi or mobile
 * network it starts LogUploader on a new thread and then cancels the alarm that fires this
 * receiver; with no connection it does nothing, so that alarm stays set.
 */
package lime.taxi.key.lib.updater;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lime.taxi.key.lib.helpers.ErrorLogger;

/**
 * Слушатель  для тригера отправки логов по расписанию.
 * */
public class LimeSendLogReceiver extends BroadcastReceiver {


    Context context;
    private ErrorLogger logger;

    @Override
       public void onReceive(Context context, Intent intent) {
        logger = ErrorLogger.getInstance();
        // The logger also becomes the default handler for uncaught exceptions in this process.
        Thread.setDefaultUncaughtExceptionHandler(logger);
        this.context =  context;

        logger.log(true, "on recieve sendlog start");

        // No connection means no upload and no cancel, leaving the alarm to fire this receiver
        // again.
        if (hasConnection(context)) {

            // onReceive runs on the main thread, where network calls are not allowed, so the
            // upload runs on its own thread and any exception from it is only logged.
            Thread uploader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        new LogUploader().upload();
                    } catch (Exception ex) {
                        logger.logError("Error while uploading log ", ex);
                    }
                }
            });
            uploader.start();
            logger.log(true, "cancel timer upload log");
            //после срабатывания будильника снимаем его
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, LimeSendLogReceiver.class), PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

        }
    }

    private boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only networks typed WIFI or MOBILE, compared ignoring case, are checked; the result is
        // true if either one reports connected.
        NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
        boolean has3g = false;
        boolean hasWifi = false;
        for (NetworkInfo ni : networkInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected()) {
                    logger.log(true, "WIFI CONNECTION AVAILABLE");
                    hasWifi = true;
                } else logger.log(true, "WIFI CONNECTION NOT AVAILABLE");
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected()) {
                    logger.log(true, "MOBILE INTERNET CONNECTION AVAILABLE");
                    has3g = true;
                } else logger.log(true, "MOBILE INTERNET CONNECTION NOT AVAILABLE");
        }

        return  (hasWifi ||has3g);
    }
}

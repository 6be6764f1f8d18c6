/*
 * Handles the broadcast that triggers an address base update. With a connected Wi-Fi or mobile
 * network it runs ConfigUpdater.downloadConfigIfChanged on a new thread, logging any exception it
 * throws; with no connection it returns without action. The logger is installed as the default
 * uncaught exception handler on every broadcast.
 */
package lime.taxi.key.lib.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.service.ConfigUpdater;

/**
 * Слушатель  для тригера обновления адресной базы.
 * */
public class LimeUpdateAddressReceiver extends BroadcastReceiver {

    Context context;
    private ErrorLogger logger;

    @Override
    public void onReceive(Context context, Intent intent) {
        logger = ErrorLogger.getInstance();
        Thread.setDefaultUncaughtExceptionHandler(logger);
        this.context =  context;
        logger.log(true, "on recieve update addrress start");

        if (hasConnection(context)) {

            // onReceive runs on the main thread, so the download goes to its own thread and this
            // method returns before it ends.
            Thread updater = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        new ConfigUpdater().downloadConfigIfChanged();
                    } catch (Exception ex) {
                        logger.logError("Error while updating config ", ex);
                    }
                }
            });
            updater.start();

        }
    }

    private boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Each WIFI or MOBILE network, matched ignoring case, logs whether it is connected; other
        // network types are skipped.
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

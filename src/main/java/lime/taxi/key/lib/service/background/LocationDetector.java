/*
 * Works out where the user is and, if possible, which address they are at, recording the outcome
 * in state. run first checks that a usable location provider exists, then polls the session's last
 * location for up to seven seconds. With a location in hand it tries an exact match, then the
 * nearest address, and otherwise settles for the bare location. nearestAddress and nearbyAddresses
 * hold what was found. setState sends each change to the analytics tracker.
 */
package lime.taxi.key.lib.service.background;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.BuildingAddress;
import lime.taxi.key.lib.ngui.addressitem.PlaceItem;
import lime.taxi.key.lib.ngui.search.provider.AddressBaseManager;
import lime.taxi.key.lib.ngui.search.provider.AddressSearchProvider;
import lime.taxi.key.lib.service.Session;

public class LocationDetector implements Runnable {

	private final ErrorLogger logger = ErrorLogger.getInstance();

	public enum LocationState {
		UNKNOWN,
		FOUND_ADDRESS_EXACT,
		FOUND_ADDRESS_NEAREST,
		FOUND_LOCATION,
		FAIL_NO_COORD,
		FAIL_NO_PROVIDER
	}

	public LocationState state = LocationState.UNKNOWN;
	public Address nearestAddress;
	public List<PlaceItem> nearbyAddresses;

    /**
     * Logs and reports to analytics only when the state actually changes, but always assigns it. A
     * change to UNKNOWN is logged without any analytics call, since the switch has no case for it.
     */
    private void setState(LocationState state) {
		if (state != this.state) {
			logger.info("autodetecting state changed from " + this.state + " to " + state);

			switch (state) {
				case FOUND_ADDRESS_EXACT:
				case FOUND_ADDRESS_NEAREST:
				case FOUND_LOCATION:
					Session.getInstance().getAnalyticsTracker().logAddressLocateSuccess(state.toString());
					break;
				case FAIL_NO_PROVIDER:
				case FAIL_NO_COORD:
					Session.getInstance().getAnalyticsTracker().logAddressLocateFail(state.toString());
					break;
			}
		}
		this.state = state;
	}

	private boolean findNearestAddress(Location l)
    {
        // Accuracy is in metres and is divided by 1000 to compare in km. For example, 250 m
        // becomes 0.25 km and is rejected if CLOSEST_RANGE_KM is smaller.
        if( l.getAccuracy()/1000.0f > Settings.CLOSEST_RANGE_KM)
            return false; // низкая точность локации
        AddressSearchProvider provider = Session.getInstance().getSettings().getAddressProvider();
        List<Address> r;
        // Asks for at most one result within CLOSEST_RANGE_SEARCH_KM. Only the first entry is
        // used.
        r = provider.findNearby(l.getLatitude(), l.getLongitude(), Settings.CLOSEST_RANGE_SEARCH_KM, 1);
        if ((r != null) && (r.size() > 0))
        {
            nearestAddress = r.get(0);
            // Places on the building are looked up only for a LIME-style provider and a building
            // address. In every other case nearbyAddresses keeps its previous value.
            if (provider instanceof AddressBaseManager && nearestAddress instanceof BuildingAddress)
            {
                nearbyAddresses = ((AddressBaseManager)provider).getPlacesOnBuilding((BuildingAddress)nearestAddress);
            }

            logger.info("found nearestAddr adr=" + nearestAddress);
            return true;
        }
        return false;
    }

    private boolean findExactAddress(Location l)
    {
        // Overwrites nearestAddress even when no address is found, so a failed exact match leaves
        // it null before the nearest search runs.
        nearestAddress = Session.getInstance().findAddressNear(l.getLatitude(), l.getLongitude(), Settings.CLOSEST_RANGE_SEARCH_KM);
        logger.info("r=" + nearestAddress);
        return nearestAddress != null;
    }

	@Override
	public void run()
	{
		logger.info("start");
		if (isLocationAvailable())
		{
			final long waitPeriod = 7000;
			// nanoTime is used so that clock changes do not shorten or stretch the wait. It is
			// converted to ms to compare with waitPeriod.
			long tStart = System.nanoTime() / 1000000;

			Session session = Session.getInstance();

			boolean hasAddress = false;

			for (;;)
			{
				logger.info("iter");
				Location l = session.getLastLocation();
				if (l != null)
				{
					logger.info("loc="+l);

					// Address lookup is attempted only when accuracy in km is below
					// CLOSEST_RANGE_SEARCH_KM. A coarser fix goes straight to FOUND_LOCATION.
					if( l.getAccuracy()/1000.0f < Settings.CLOSEST_RANGE_SEARCH_KM )
					{
						// заполнение адреса из вкусной точки
                        if( findExactAddress(l))
                        {
                            setState(LocationState.FOUND_ADDRESS_EXACT);
                            hasAddress = true;
                            break;
                        }
                        // заполнение ближайшего
						if( findNearestAddress( l) )
                        {
                            setState(LocationState.FOUND_ADDRESS_NEAREST);
                            hasAddress = true;
                            break;
                        }
					}
					// Every successful lookup above breaks out first, so reaching here means no
					// address was found. The user gets the FOUND_LOCATION state instead.
					if( !hasAddress)
					{
						// Заполнение поля адреса делать не надо
						setState(LocationState.FOUND_LOCATION);
						hasAddress = true;
						break;
					}

					break;
				}
				else
				{
					long tDelta = (System.nanoTime() / 1000000 - tStart);
					// Without a location it sleeps 300 ms and tries again. Roughly 24 polls fit in
					// the 7000 ms window before FAIL_NO_COORD is set.
					if (tDelta <= waitPeriod)
					{
						try
						{
							Thread.sleep(300);
						}
						catch (InterruptedException ignored) { }
					}
					else
					{
						logger.info("delta > waitPeriod");
						setState(LocationState.FAIL_NO_COORD);
						break;
					}
				}
			}

			logger.info("finish");
		}
		else
		{
			logger.info("no provider");
			setState(LocationState.FAIL_NO_PROVIDER);
		}
	}

	/**
	 * Определяет доступность геолокации с обоих сторон
	 * @return Доступность геолокации
	 */
	public static boolean isLocationAvailable()
	{
		// Проверяем сеть
		LocationManager locationManager = (LocationManager)ClientApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
		// The network provider counts only when a data connection is up. GPS being enabled is
		// enough by itself.
		boolean isLocAvailable = (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && isNetworkConnected()) || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		return isLocAvailable;
	}

	private static boolean isNetworkConnected()
	{
		ConnectivityManager cm = (ConnectivityManager) ClientApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();

		boolean isWifiConnected = false, isMobConnected = false, isWifiAvailable = false;

		for (NetworkInfo networkInfo: allNetworkInfo)
		{
			if (networkInfo.getTypeName().equalsIgnoreCase("WIFI"))
			{
				if (networkInfo.isConnected())
				{
					isWifiConnected = true;
				}

				if (networkInfo.isAvailable())
				{
					isWifiAvailable = true;
				}
			}

			if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE"))
			{
				if (networkInfo.isConnected())
				{
					isMobConnected = true;
				}
			}
		}

		// True when Wi-Fi is connected, or when Wi-Fi is available and mobile data is connected.
		// Mobile data alone with no Wi-Fi available gives false.
		return isWifiConnected || (isWifiAvailable && isMobConnected);
	}
}

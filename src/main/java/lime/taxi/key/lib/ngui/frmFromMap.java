/*
 * Lets the user pick the pickup address on a map, either by dragging the map or by detecting the
 * current location. A touch-up or camera-idle event schedules a nearest-address search at the
 * camera centre after 300 ms. A location request repeats every 3 s until an address is found or
 * the user takes over, and both feed showAddressFrom, which writes the choice into the shared
 * composing order. Background work runs through postTask, and onTaskProgress accepts only results
 * whose id matches the latest request of that kind. While resumed, a 6 s loop refreshes the order
 * parameters, and change events from the composing order redraw the nearest-taxi markers.
 */
package lime.taxi.key.lib.ngui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.UiSettings;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.key.lib.helpers.MapUtils;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressParams;
import lime.taxi.key.lib.ngui.address.AddressStatus;
import lime.taxi.key.lib.ngui.address.Commentable;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.ngui.addressitem.PlaceItem;
import lime.taxi.key.lib.ngui.search.provider.AddressHistoryManager;
import lime.taxi.key.lib.ngui.search.provider.AddressSearchProvider;
import lime.taxi.key.lib.ngui.messages.PermissionHelper;
import lime.taxi.key.lib.ngui.messages.SnackbarHelper;
import lime.taxi.key.lib.service.Session;
import lime.taxi.key.lib.service.background.FlagTask;
import lime.taxi.key.lib.service.background.LocationDetector;
import lime.taxi.key.lib.service.background.NearestAddressTask;
import lime.taxi.key.lib.service.background.ReverseGeocodeTask;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.Point;

public class frmFromMap extends BaseFragment {

    @Bind(R.id.mapView) MapView mapView;
    @Bind(R.id.tvFirstLine) TextView tvFirstLine;
    @Bind(R.id.tvSecondLine) TextView tvSecondLine;
    @Bind(R.id.ivIcon) ImageView ivIcon;
    @Bind(R.id.ivCurrent) ImageView ivCurrent;

    /**
     * Address.NULL_ADDRESS means "nothing chosen" and is always compared by identity; onOkClick
     * refuses to continue while it holds that value.
     */
    private Address selectedAddress = Address.NULL_ADDRESS;
    private MapboxMap map;
    /**
     * Set only by a touch ending on the map. Every code-driven camera move clears it first, so the
     * idle event caused by that move does not start another search.
     */
    private boolean searchOnMove = false;
	/**
	 * Id returned by postTask for the latest location request. onTaskProgress ignores
	 * LocationDetector results with any other id, and -999 is the value used when no request is
	 * current.
	 */
	private int currentLocationRequest = -999;
	private int searchRequest = -999;
    /**
     * Only cancelPendingSearch writes this field in the code shown, so ReverseGeocodeTask results
     * reach moveToAddress only if their id matches the stored one.
     */
    private int pendingRequest = -999;
    private Handler handler = new Handler();
    /**
     * Stops the repeating location-detection loop once the user touches the map, confirms, or
     * opens search, or once an address is found. It is kept across recreation through the saved
     * instance state.
     */
    private boolean detectingStopped = false;
    private MapOverlays autoMarkers;
    private LocationManager locationManager;
    /** Location updates go to the session, where LocationDetector reads the last one. */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            getSession().setLastLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
    private CouponBarController couponBar;
    private BonusBarController bonusBar;
    private ParamRespConfig config;

    AddressSearchProvider addressProvider;

    /**
     * Shown by showAddressFrom(null, ...) while an address is being looked up.
     */
    AddressStatus searchingHint = new AddressStatus() {
        @Override
        public Integer getIconId() {
            return R.drawable.ic_search_holo_light;
        }

        @Override
        public String getComment() {
            return "";
        }

        @Override
        public String getFirstLine() {
            return getString(R.string.frmfrommap_addresssearching);
        }

        @Override
        public String getSecondLine() {
            return " ";
        }
    };

    /**
     * Shown by showAddressFrom(NULL_ADDRESS, ...) when detection or search produced no address.
     */
    AddressStatus notFoundHint = new AddressStatus() {
        @Override
        public Integer getIconId() {
            return R.drawable.ic_information_outline;
        }

        @Override
        public String getComment() {
            return "";
        }

        @Override
        public String getFirstLine() {
            return getString(R.string.frmfrommap_addressnotfound);
        }

        @Override
        public String getSecondLine() {
            return getString(R.string.frmfrommap_addresstrysearchnear);
        }
    };

    public frmFromMap() {
    }

    public static frmFromMap newInstance() {
        return new frmFromMap();
    }

    /**
     * Returns the coupon bar, else the bonus bar, but only while the fragment is visible;
     * otherwise it returns null.
     */
    @Override
    public View getCustomView() {
    	if(isVisible())
        {
    	    if (couponBar != null)
                return couponBar.bar;
            else if (bonusBar != null)
                return bonusBar.bar;
        }
		return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detectingStopped = false;
        // Restores the stopped state, so a recreated fragment does not restart detection the user
        // already ended.
        if(savedInstanceState != null)
            detectingStopped = savedInstanceState.getBoolean("isDetectingLoopStopped", false);

        addressProvider = getSession().getSettings().getAddressProvider();
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(outState != null)
		    outState.putBoolean("isDetectingLoopStopped", detectingStopped);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        searchOnMove = false;
        View view = inflater.inflate(R.layout.frmfrommap, container, false);
        ButterKnife.bind(frmFromMap.this, view);

        config = getSession().getSettings().getCurrentConfig();
        // At most one bar is created, and the coupon bar takes priority. refreshBar tests the same
        // config flags in the same order to pick which bar to refresh.
        if(config.isCouponEnabled())
            couponBar = new CouponBarController(getActivity(), inflater, container);
        else if(config.isBonusEnabled())
            bonusBar = new BonusBarController(getActivity(), inflater, container);

        mapView.onCreate(null);
        // Any touch stops location detection. A drag cancels the scheduled search and shows the
        // searching hint. Lifting the finger enables search-on-move and schedules a new search.
        // Returning false lets the map still handle the gesture.
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detectingStopped = true;
                switch(event.getAction()){
                    case MotionEvent.ACTION_UP:
                        searchOnMove = true;
                        onCameraIdle();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        cancelPendingSearch();
                        showAddressFrom(null, null);
                        break;
                }
                return false;
            }
        });

        mapView.addOnMapChangedListener(new MapView.OnMapChangedListener() {
            @Override
            public void onMapChanged(int change) {
                switch(change) {
                    case 0:
                    case 1:
                    case 2:
                        // меняется центр карты, надо ранее запланированный поиск не отрабатывать
                        cancelPendingSearch();
                        break;
                    // These codes run onCameraIdle, which starts a search only if a touch has set
                    // searchOnMove.
                    case 3:
                    case 4:
                        onCameraIdle();
                        break;
                }
                logger.info("onMapChanged " + change);
            }
        });
        autoMarkers = new MapOverlays(mapView);

        ivCurrent.setImageDrawable(getResources().getDrawable(R.drawable.map_man));

        // On the first view creation locationManager is still null here, so this call does
        // nothing; it is set below once permission is held, and onResume calls
        // startLocationUpdates again.
        startLocationUpdates();
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                // Centres the map on the selected address, or on the district when that address
                // has no point.
                map = mapboxMap;
                moveCameraToAddress();

                UiSettings settings = mapboxMap.getUiSettings();
                settings.setLogoMargins(settings.getLogoMarginLeft(),
                        settings.getLogoMarginTop(),
                        (int) (settings.getLogoMarginRight() * 2.6),
                        settings.getLogoMarginBottom());
            }
        });

        // Request code 201 is matched in onRequestPermissionsResult, which creates the location
        // manager and starts updates if permission is granted.
        if (!hasLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, 201);
        else
            locationManager = (LocationManager) ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);

        return view;
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();
        // The map and marker references are dropped together with the view, so code that runs
        // after this point must check map and mapView for null.
        MapUtils.destroyIfSupported(mapView);
        mapView = null;
		map = null;
		autoMarkers = null;
		bonusBar = null;
		couponBar = null;
		ButterKnife.unbind(this);
	}

	@Override
	public String getTitle() {
		return getString(R.string.config_app_name);
	}
	
	@OnClick(R.id.fbCurrentLocation)
	@SuppressWarnings("unused")
	void onCurrentLocationClick(){
		onCurrentLocationRequested();
	}
	
	@OnClick(R.id.btnOK)
	@SuppressWarnings("unused")
    void onOkClick() {
		// A NULL_ADDRESS selection only shows a snackbar; any real address is passed on to
		// applyAddressChoice.
		if(selectedAddress == Address.NULL_ADDRESS)
			SnackbarHelper.showSnackbarText(getView(), getString(R.string.frmfrommap_addressnotchoosed));
		else
			applyAddressChoice(selectedAddress);
	}

    @OnClick(R.id.fbSearch)
    @SuppressWarnings("unused")
    void onFbSearchClick(){
        openFromPreScreen();
    }

    @OnClick(R.id.llAddress)
    @SuppressWarnings("unused")
    void onLiAddressClick(){
        openFromPreScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

        // Runs when no location provider is enabled. The warning is shown at most once per
        // 21600000 ms (six hours), counted from the time stored in settings, so the limit holds
        // across launches.
        if(!startLocationUpdates()) {
            long ts = System.currentTimeMillis();
            if(ts - getSession().getSettings().getLastShowGeoWarningTime() > 21600000L) {
                getSession().getSettings().setLastShowGeoWarningTime(ts);

                showLocationDisabledDialog();
            }
        }
        refreshBar();
        pollOrderStatus();
        postTask(new FlagTask());
        // The provider's selection is copied into the order before the order's address is
        // displayed, so an address picked on the search screen appears right away.
        syncAddressFromProvider();
        showAddressFrom(getSession().getStateManager().newOrderState.getComposingOrder().getAddressFrom(), null);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Drops pending location retries. Delayed searches on moveHandler and the order poll on
        // refreshHandler are not cleared here.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // An address already in the composing order stops detection and animates the camera to it.
        // Detection starts only when no address is set and detection was not stopped earlier.
        if(getSession().getStateManager().newOrderState.getComposingOrder().getAddressFrom() != Address.NULL_ADDRESS){
            detectingStopped = true;
            Address addr = getSession().getStateManager().newOrderState.getComposingOrder().getAddressFrom();
            if(map != null)
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(addr.getPoint().getLat(), addr.getPoint().getLon()), 15.5f), 1000);
        }
        if (!detectingStopped)
            requestCurrentLocation();
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
        stopLocationUpdates();
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
        super.onLowMemory();
    }

    /**
     * Runs when the composing order changes and redraws the taxi markers from its latest
     * check-order response.
     */
    public void onEventMainThread(ComposingOrderData.ComposingOrderChangedEvent event) {
        getSession().getStateManager().newOrderState.getComposingOrder();
        updateNearestAutos();
    }

    @Override
	protected void onTaskProgress(int taskId, Runnable result) {
        // Each task kind is matched against the id stored when it was posted, so results from
        // superseded requests are dropped. FlagTask results are not filtered by id.
        if (result instanceof LocationDetector) {
            if(taskId == currentLocationRequest)
                onLocationResult(taskId, (LocationDetector) result);
        }
        
        if (result instanceof NearestAddressTask) {
            if(taskId == searchRequest)
                onAddressNearby((NearestAddressTask)result);
        }
        
        if(result instanceof ReverseGeocodeTask) {
            if(taskId == pendingRequest)
                moveToAddress(((ReverseGeocodeTask)result).address);
        }
        
        if (result instanceof FlagTask) {
            if(((FlagTask)result).flag)
                refreshBar();
        }
        
		super.onTaskProgress(taskId, result);
	}

    /**
     * Subscribes the listener to every enabled provider among network and GPS and seeds the
     * session with each one's last known location. GPS is read second, so its fix overwrites the
     * network one. Returns true if at least one provider is enabled; with a null manager it
     * returns false.
     */
    private boolean startLocationUpdates() {
        logger.init();
        boolean status = false;
        if (locationManager != null) {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        0, 0, locationListener);
                getSession().setLastLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
                status = true;
            }

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        0, 0, locationListener);
                getSession().setLastLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
                status = true;
            }
        }
        return status;
    }

    private void stopLocationUpdates() {
        if (locationManager != null)
            locationManager.removeUpdates(locationListener);
    }

    /**
     * Marks the map selection as finished and hands the address to the search provider. If
     * checkSearch returns a fragment, that fragment is shown; otherwise the provider's selection
     * is copied back into the order at once.
     */
    private void applyAddressChoice(final Address addr) {
        detectingStopped = true;
        setSelectFinished(true);

        addressProvider.setSelectedAddress(addr);

        android.support.v4.app.Fragment exact = addressProvider.checkSearch(getString(R.string.address_from), "top", true);
        if (exact != null) {
            showFragment(exact);
        } else
            syncAddressFromProvider();
    }

    /**
     * Casts the host activity to frmRedirect, so this fragment works only inside that activity.
     * The selection is marked unfinished before leaving.
     */
    private void openFromPreScreen() {
        detectingStopped = true;
        setSelectFinished(false);

        frmRedirect redirect = (frmRedirect) getActivity();
        redirect.replaceFragment(frmFromPre.newInstance("top"));
    }

    private void setSelectFinished(boolean isFinished) {
        getSession().getStateManager().newOrderState.getComposingOrder().setSelectFromAddressOnMapFinished(isFinished);
    }

    /**
     * @param addr address to show, null force showing "searching..." banner, NULL_ADDRESS shows "search near" hint
     */
    protected void showAddressFrom(Address addr, List<PlaceItem> places) {
    	
    	ComposingOrderData order = getSession().getStateManager().newOrderState.getComposingOrder();
    	
        // Each of the three branches writes the same value to selectedAddress and to the order's
        // from-address, so the two stay in step. Only a real address restarts pollOrderStatus.
        if (addr == null) {
        	selectedAddress = Address.NULL_ADDRESS;
        	order.setAddressFrom(Address.NULL_ADDRESS);
            showHint(searchingHint);
        } else if (addr == Address.NULL_ADDRESS) {
        	selectedAddress = Address.NULL_ADDRESS;
        	order.setAddressFrom(Address.NULL_ADDRESS);
            showHint(notFoundHint);
        } else {
        	selectedAddress = addr;
        	order.setAddressFrom(addr);
        	pollOrderStatus();
            showHint(selectedAddress.getDisplayLines());
            // With places titled "Mall" and "Station", the loop builds "Mall, Station, ", and
            // setLength then removes the trailing ", ", giving "Mall, Station".
            if (places == null || places.size() == 0)
                tvSecondLine.setText(selectedAddress.getDisplayLines().getSecondLine());
            else {
                StringBuilder builder = new StringBuilder();
                for (PlaceItem item : places)
                    builder.append(item.getTitle()).append(", ");
                builder.setLength(builder.length() - 2);

                tvSecondLine.setText(getString(R.string.frmfrommap_publicplaces, builder.toString()));
            }
        }
    }

    void showHint(AddressStatus hint) {
    	tvFirstLine.setText(hint.getFirstLine());
    	tvSecondLine.setText(hint.getSecondLine());
    	// A null icon id sets background resource 0, which removes any icon left from an earlier
    	// hint.
    	if (hint.getIconId() != null)
    		ivIcon.setBackgroundResource(hint.getIconId());
    	else
    		ivIcon.setBackgroundResource(0);
    }

	public void refreshBar() {
        if (config.isCouponEnabled())
            couponBar.refresh();
        else if (config.isBonusEnabled())
            bonusBar.refresh();
	}

    /**
     * Moves without animation at zoom 15.5. searchOnMove is cleared first so the idle event that
     * follows does not search.
     */
    private void moveCameraToAddress() {
        Point pt = selectedAddress.getPoint();
        if (pt != null) {
            searchOnMove = false;
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pt.getLat(), pt.getLon()), 15.5f));
        } else {
            searchOnMove = false;
            autoMarkers.centerOnDistrict();
        }
    }

    /**
     * Resetting pendingRequest discards any reverse-geocode result still on its way. Removing
     * moveHandler's callbacks drops a search still waiting out its 300 ms delay. searchRequest is
     * not reset, so an address search already posted can still be applied.
     */
    void cancelPendingSearch() {
        pendingRequest = -999;
        moveHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called from MapView when map finished moving or rendering, schedules new search at camera center
     */
    void onCameraIdle() {
        // schedule new search
        cancelPendingSearch();
        // Without a touch-enabled search, idle events only cancel. With one, each new idle event
        // cancels the previous delayed run, so rapid events produce a single search 300 ms after
        // the last.
        if (searchOnMove) {
            // force search start if search-on-move active
            showAddressFrom(null, null);
            moveHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActive())
                        searchAtCameraCenter();
                }
            }, 300);
        }
    }

    /**
     * Initiates reverse-geocoding at camera center
     */
    protected void searchAtCameraCenter() {
        // Rechecked here because searchOnMove may have been cleared, or the map released, during
        // the 300 ms delay.
        if (!searchOnMove || map == null)
            return;
        logger.init();

        // Cleared before posting, so later idle events do not start duplicate searches for the
        // same centre.
        searchOnMove = false;
        LatLng center = map.getCameraPosition().target;
        if (center != null) {
            // Discover map scale and do try to fit into 1/4 of screen
            double radius = Math.max(map.getProjection().getMetersPerPixelAtLatitude(center.getLatitude()) * mapView.getWidth() / 4000.0, Settings.CLOSEST_RANGE_SEARCH_KM);
            searchRequest = postTask(new NearestAddressTask(center, radius));
        } else
            showAddressFrom(Address.NULL_ADDRESS, null);
    }

    private void onAddressNearby(NearestAddressTask result) {
        // Shows the found address and its nearby places, then eases the camera onto the address.
        // searchOnMove is cleared so that this ease does not trigger another search.
        showAddressFrom(result.address, result.results);
        Point pt = result.address.getPoint();
        if (map != null && pt != null) {
            searchOnMove = false;
            map.easeCamera(CameraUpdateFactory.newLatLng(new LatLng(pt.getLat(), pt.getLon())));
        }
    }

    private void moveToAddress(Address addr) {
        // A null geocoding result is turned into NULL_ADDRESS, which shows the not-found hint and
        // skips the camera move.
        if (addr == null) addr = Address.NULL_ADDRESS;
        showAddressFrom(addr, null);
        Point pt = addr.getPoint();
        if (map != null && pt != null) {
            searchOnMove = false;
            map.easeCamera(CameraUpdateFactory.newLatLng(new LatLng(pt.getLat(), pt.getLon())));
        }
    }

    private void onCurrentLocationRequested() {
        if(!hasLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, 201);
        logger.init();

        if(!LocationDetector.isLocationAvailable())
            showLocationDisabledDialog();
        else {
            // A tap on the current-location button restarts the detection loop even if the user
            // had stopped it.
            detectingStopped = false;
            showAddressFrom(null, null);
            requestCurrentLocation();
        }
    }

    private void requestCurrentLocation() {
        logger.init();
        cancelPendingSearch();
        startLocationUpdates();

        // Any earlier LocationDetector still running is ignored once this new id replaces
        // currentLocationRequest.
        currentLocationRequest = postTask(new LocationDetector());
    }

    private void onLocationResult(int taskId, final LocationDetector result) {
        logger.init();
        cancelPendingSearch();
        // Reschedules itself every 3000 ms until detectingStopped turns true. The flag is checked
        // again inside the runnable because a touch, an OK tap or a found address can set it
        // during the wait.
        if (!detectingStopped) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!detectingStopped && isActive()) {
                        requestCurrentLocation();
                    }
                }
            }, 3000);
        }

        switch (result.state) {
            case FAIL_NO_PROVIDER:
                showAddressFrom(Address.NULL_ADDRESS, null);
                break;

            case FAIL_NO_COORD:
                showAddressFrom(Address.NULL_ADDRESS, null);
                break;

            // A raw fix without an address keeps the not-found hint and keeps the loop running,
            // but moves the camera to the fix, zoomed by its accuracy.
            case FOUND_LOCATION:
                showAddressFrom(Address.NULL_ADDRESS, null);
                Location loc = getSession().getLastLocation();
                if (map != null && loc != null) {
                    searchOnMove = false;
                    float zoom = computeZoom(loc.getAccuracy(), loc.getLatitude());
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(loc.getLatitude(), loc.getLongitude()), zoom), 1000);
                }
                break;

            case FOUND_ADDRESS_NEAREST:
            case FOUND_ADDRESS_EXACT:
                // A found address ends detection, so the retry already scheduled above exits
                // without requesting again.
                detectingStopped = true;
                showAddressFrom(result.nearestAddress, result.nearbyAddresses);
                Point pt = result.nearestAddress.getPoint();
                if (map != null && pt != null) {
                    Location gpsloc = getSession().getLastLocation();
                    // Without a session location the zoom falls back to the 15.5 cap used by
                    // computeZoom.
                    float accurateZoom = gpsloc != null
                            ? computeZoom(gpsloc.getAccuracy(), gpsloc.getLatitude())
                            : 15.5f;
                    searchOnMove = false;
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(pt.getLat(), pt.getLon()), accurateZoom), 1000);
                }
                break;

        }
    }

    // zoom level at which the accuracy radius fits the map view, capped at 15.5
    private float computeZoom(double radius, double latitude) {
        // With the smaller view side at 800 px, latitude 0 and accuracy 1000 m: scale = 4E07 ×
        // (800 / 3200) × 1 / 1000 = 10000, and log2(10000) ≈ 13.3. With accuracy 100 m,
        // log2(100000) ≈ 16.6, which is capped to 15.5. An accuracy of 0 gives an infinite scale
        // and so also 15.5.
        double widthDP = Math.min((double) mapView.getWidth(), (double) mapView.getHeight());
        double scale = 4E07 * (widthDP / 3200.) * Math.cos(Math.PI * latitude / 180.) / radius;
        double zoom = Math.min(Math.log(scale) / Math.log(2.), 15.5);
        logger.info("radius=" + radius + ", zoom=" + zoom);
        return (float)zoom;
    }

    protected void showLocationDisabledDialog() {
        // Shown only when the permission is already held; its positive button opens the system
        // location settings.
        if(hasLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            new android.support.v7.app.AlertDialog.Builder(getActivity())
                    .setTitle(R.string.no_provider_found_title)
                    .setMessage(R.string.no_provider_found_desc)
                    .setPositiveButton(R.string.app_set_on, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.app_cancel, null)
                    .show();
        }
    }

    private Handler refreshHandler = new Handler();
    /**
     * Asks the composing order to check its parameters, then reschedules itself every 6000 ms
     * while the fragment is resumed. Removing earlier callbacks first keeps a single chain even
     * though showAddressFrom and onResume both start it.
     */
    private void pollOrderStatus() {
        logger.init();
        if(!isResumed())
            return;
        refreshHandler.removeCallbacksAndMessages(null);

        Session.getInstance().getStateManager().newOrderState.getComposingOrder().checkOrderParamsAsync();
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isResumed())
                    pollOrderStatus();
            }
        }, 6000L);
    }

    Handler moveHandler = new Handler();
    private List<AutoInfo> nearestAutos = null;
    private void updateNearestAutos() {
        ParamRespCheckOrder respCheckOrder = getSession().getStateManager().newOrderState.getComposingOrder().getRespCheckOrder();
        if (respCheckOrder != null) {
            final List<AutoInfo> autos = respCheckOrder.getNearestAutos();
            // Lists are compared by reference, so markers are redrawn only when the response
            // carries a different list object. A null list leaves the current markers on the map.
            if(autos != null && nearestAutos != autos) {
                List<LatLng> points = new ArrayList<>();
                for (final AutoInfo info : autos)
                    points.add(new LatLng(info.getCoord().getLat(), info.getCoord().getLon()));

                autoMarkers.showTaxiMarkers(points);
            }
            nearestAutos = autos;
        }
    }

    private boolean hasLocationPermission(String permission) {
        PermissionHelper helper = PermissionHelper.getInstance();
        return helper.hasPermission(this.getContext(), permission);
    }

    private void requestLocationPermission(String permission, int code) {
        PermissionHelper helper = PermissionHelper.getInstance();
        helper.requestPermission(this, permission, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 201: {
                // Only a grant for request code 201 creates the location manager and starts
                // updates; a denial leaves locationManager null, so later update calls do nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationManager = (LocationManager) ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
                    startLocationUpdates();
                }
            }
        }
    }

    private void syncAddressFromProvider() {
        ComposingOrderData data = getSession().getStateManager().newOrderState.getComposingOrder();
        // Copies the provider's selection into the order and then resets the provider, so each
        // selection is applied only once.
        if (addressProvider.getSelectedAddress() != null) {
            data.setAddressFrom(addressProvider.getSelectedAddress());
            addressProvider.reset();

            // If the user had finished choosing and the address cannot be selected on this map,
            // the app returns to the main screen. Every non-null address in the order is then
            // saved to history with an empty comment and false as the third parameter.
            if (data.isSelectFromAddressOnMapFinished() && !isSelectableAddress(data.getAddressFrom())) {
                data.setSelectFromAddressOnMapFinished(false);
                ((frmRedirect)getActivity()).showMainScreen();

                for (Address address : data.getAddressList()) {
                    if (address != null && address != Address.NULL_ADDRESS) {
                        AddressParams params = new AddressParams(address, "", false);
                        AddressHistoryManager.getInstance().updateAddress(params);
                    }
                }
            }
        }
    }

    private boolean isSelectableAddress(Address address) {
        // Returns false for a Commentable address that has a comment or is based on a Place, for a
        // YandexAddress or GoogleAddress with a comment, and for any CustomAddress. Returns true
        // otherwise.
        if (address instanceof Commentable
                && (((Commentable)address).hasComment()
                || ((Commentable)address).getBaseAddress() instanceof Place)) {
            return false;
        } else if (address instanceof YandexAddress && ((YandexAddress)address).hasComment()) {
            return false;
        } else if (address instanceof GoogleAddress && ((GoogleAddress)address).hasComment()) {
            return false;
        }
        return !(address instanceof CustomAddress);
    }
}

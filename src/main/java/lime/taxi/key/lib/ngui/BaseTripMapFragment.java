/*
 * Shows the current trip on a map and supplies the trip screen's options menu, for subclasses that
 * fill in the trip details. A subclass calls initMapView from its own onCreateView to create the
 * map and its overlay helper; this class then passes lifecycle events to the MapView. Each order
 * update makes the subclass redraw through updateOrderInfo and then moves the camera through
 * fitMap, unless the user touched the map within the last ten seconds. The menu cancels the order,
 * dials the driver or the dispatcher, or shows an order summary built from the session's current
 * order and config.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.text.SimpleDateFormat;

import lime.taxi.key.lib.format.Formatters;
import lime.taxi.key.lib.helpers.MapUtils;
import lime.taxi.key.lib.service.Session;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.CouponInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;

public abstract class BaseTripMapFragment extends CancelableFragment {

    /**
     * Set by initMapView and cleared in onDestroyView; onResume, onPause and onLowMemory
     * dereference mapView, so initMapView must run in onCreateView before any of them.
     */
    protected MapView mapView;
    protected MapOverlays mapHelper;
    /**
     * Read by onCreateOptionsMenu to show or hide the cancel item, so a subclass must assign it
     * before the menu is built.
     */
    protected Boolean canCancel;

    @Override
    protected void onOrderUpdated() {
        // The subclass redraws first, so that any camera refit works on the new positions.
        updateOrderInfo();
        refitMapIfIdle();
    }

    protected abstract void updateOrderInfo();

    // fit map camera if user hasn't touched the map for more than 10 seconds
    private void refitMapIfIdle() {
        // Example: a touch at 1000 ms and an update at 9000 ms give a period of 8000, so no refit;
        // an update at 12000 ms gives 11000 and the map refits.
        long currentTime = System.currentTimeMillis();
        long period = currentTime - lastUserTouchTime;
        logger.log(true, "try fitMap (currentTime - lastUserTouchTime )=" + period);
        if (period > 10000)
            fitMap();
    }

    protected void initMapView(View mapContainer) {
        mapView = (MapView) mapContainer.findViewById(R.id.mapView);
        // No saved state is passed, so the map starts fresh each time the view is created.
        mapView.onCreate(null);

        mapView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        logger.init();
                        lastUserTouchTime = System.currentTimeMillis();
                        // Returning false leaves the event to the map, so pan and zoom gestures
                        // still work while the touch time is recorded.
                        return false;
                    }
                }
        );
        // mapHelper draws the markers and route that subclasses set up.
        mapHelper = new MapOverlays(mapView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling both fields after the map is destroyed means any later use of a stale view fails
        // at once and does not touch a destroyed map.
        MapUtils.destroyIfSupported(mapView);
        mapView = null;
        mapHelper = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        updateOrderInfo();
        // Refits on every resume, whatever the last touch time.
        fitMap();
        // appliedCoupon is only looked up when the current config enables coupons, so with coupons
        // off it keeps whatever value it already had.
        if (getSession().getSettings().getCurrentConfig().isCouponEnabled())
            applyCoupon();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Starts at 0, so until the first touch the idle period is the whole epoch time and every
     * order update refits the camera.
     */
    protected long lastUserTouchTime = 0;

    /**
     * Компонует масштаб и отображения большинства точек и маршрута на экране
     */
    public void fitMap() {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                // The map may become ready after the fragment is hidden or detached; the camera is
                // only moved while it is still visible.
                if (isVisible())
                    fitCamera(mapboxMap);
            }
        });
    }

    /**
     * Does nothing here; subclasses override it to place the camera, and it is only reached
     * through fitMap's ready callback.
     */
    public void fitCamera(MapboxMap map) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_waitforauto, menu);
        // Depends on canCancel already being assigned by the subclass.
        menu.findItem(R.id.menu_ordercancel).setVisible(canCancel);
        super.onCreateOptionsMenu(menu, inflater);
    }

    static String datePattern = "dd.MM HH:mm";
    /**
     * Day.month hours:minutes, no year, in the default locale and time zone; used for the
     * scheduled time in the order summary.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cancel is handled before the order and config are read, so it does not depend on them.
        if (item.getItemId() == R.id.menu_ordercancel) {
            showCancelDialog();
            return true;
        }
        ParamRespOrderInfo orderInfo = getSession().getStateManager().getCurrentOrder();
        ParamRespConfig config = getSession().getSettings().getCurrentConfig();
        if (item.getItemId() == R.id.menu_callvoditel) {
            String number;
            // With direct driver calls enabled, this dials the driver's phone from the order's
            // autoinfo. Otherwise, or while the order has no car, it dials the taxi service number.
            if (config.isDirectDriverCall() && orderInfo.getAutoinfo() != null)
                number = orderInfo.getAutoinfo().getVoditel_phone();
            else
                number = config.getTaxiphone();
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            startActivity(intent);
            getSession().getAnalyticsTracker().logCallDriver();
            return true;
        } else if (item.getItemId() == R.id.menu_calldisp) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + config.getTaxiphone()));
            startActivity(intent);
            getSession().getAnalyticsTracker().logCallDispatcher();
            return true;
        } else if (item.getItemId() == R.id.menu_orderinfo) {
            // The summary is built in this order: option and tariff, the address chain, then
            // either the contract name or the payment lines, then the time, then the car.
            ParamRespOrderInfo info = getSession().getStateManager().getCurrentOrder();
            StringBuilder message = new StringBuilder();
            message.append(info.getOptionname());
            if (info.getTariffname() != null) {
                message.append('\n');
                message.append(info.getTariffname());
            }
            message.append('\n');
            message.append('\n');
            boolean isFirst = true;
            // Addresses are joined with arrows, so a list A, B, C reads "A → B → C".
            for (ShortAddressInfo address : info.getAddressList()) {
                if (!isFirst)
                    message.append(" → ");
                message.append(address.getAddress());
                isFirst = false;
            }
            // When the order has a contract name it replaces the card, bonus and coupon lines.
            if (info.getDogovorname() != null) {
                message.append('\n');
                message.append('\n');
                message.append(info.getDogovorname());
            } else {
                if (info.isWithcardpayment()) {
                    message.append('\n');
                    message.append(getString(R.string.orderinfo_payby_card));
                }
                if (info.getIsbonustrip()) {
                    message.append('\n');
                    message.append(getString(R.string.orderinfo_payby_bonus));
                }
                if (info.getCouponid() != null) {
                    Formatters formatters = Session.getInstance().getSettings().getFormatters();
                    message.append('\n');
                    if (appliedCoupon != null)
                        message.append(getString(R.string.orderinfo_payby_coupon, formatters.formatter.percentFormat(appliedCoupon.getNominal())));

                }
            }
            // A scheduled order shows its end time through dateFormat; any other order shows the
            // as-soon-as-possible text.
            if (info.getPredvar()) {
                message.append('\n');
                message.append('\n');
                message.append(getString(R.string.orderinfo_exacttime));
                message.append(dateFormat.format(info.getEndtime()));
            } else {
                message.append('\n');
                message.append('\n');
                message.append(getString(R.string.orderinfo_asap));
            }
            // A car is described only when autoinfo is present and its idx is non-zero.
            if (info.getAutoinfo() != null && info.getAutoinfo().getIdx() != 0) {
                message.append('\n');
                message.append('\n');
                message.append(AutoInfoViews.fullDescription(info.getAutoinfo()));
            }
            new AlertDialog.Builder(getActivity())
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(R.string.orderinfo_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.app_ok, null)
                    .show();
            return true;
        } else {
            // Returning false lets other handlers process items this menu does not know.
            return false;
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Back sends the whole task to the background and does not pop the fragment, so the trip
        // screen stays in place and the order is left as it is.
        getActivity().moveTaskToBack(true);
        return true;
    }

    /**
     * Leaves the trip screen without touching the order: the task goes to the background, as Back
     * does here.
     */
    protected void goBack() {
        getActivity().moveTaskToBack(true);
    }

    CouponInfo appliedCoupon;

    /**
     * Looks up the order's coupon id in the config's coupon list; if several entries match, the
     * last one wins, and with no match appliedCoupon keeps its earlier value.
     */
    private void applyCoupon() {
        ParamRespOrderInfo order = getSession().getStateManager().getCurrentOrder();
        ParamRespConfig config = getSession().getSettings().getCurrentConfig();

        for (CouponInfo coupon : config.getCouponList()) {
            if (coupon.getIdx() != null && order.getCouponid() != null) {
                if (coupon.getIdx().equals(order.getCouponid()))
                    appliedCoupon = coupon;
            }
        }
    }
}

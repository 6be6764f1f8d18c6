/*
 * Shows a trip in progress: a marker for the pickup address, markers for the later addresses, and
 * the taxi's track drawn as a route ending at a taxi marker. The view is built first; then the
 * base class's onResume and order updates call updateOrderInfo to redraw the taxi and the car
 * description, and fitMap calls fitCamera to follow the taxi. Cancelling is turned off for this
 * screen.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;

public class TripProgressFragment extends BaseTripMapFragment {

    private TextView autoInfoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frmprogresstrip, container, false);
        // Set before the options menu is built, so the cancel item is hidden.
        canCancel = false;
        initMapView(v);
        ParamRespOrderInfo order = getSession().getStateManager().getCurrentOrder();

        Point addr = null;
        {
            if (order.getAddressList() != null && order.getAddressList().size() > 0 &&
                    order.getAddressList().get(0).getCoord() != null) {
                // The first address is the pickup point and gets the person marker; it is also the
                // fallback camera target below.
                addr = order.getAddressList().get(0).getCoord();
                mapHelper.setManPosition(new LatLng(addr.getLat(), addr.getLon()));
            }
            // add finishing points
            if (order.getAddressList() != null && order.getAddressList().size() > 1) {
                // Addresses 1 onward become finish markers, those with coordinates.
                for (int i = 1; i <= order.getAddressList().size() - 1; i++) {
                    ShortAddressInfo point = order.getAddressList().get(i);
                    if (point.getCoord() != null)
                        mapHelper.addFinishMarker(new LatLng(point.getCoord().getLat(), point.getCoord().getLon()));
                }
            }
        }
        {
            // The camera starts on the newest track point if there is one, or else on the pickup
            // point, at zoom 15; with neither, the camera is left where it was.
            List<Point> car = getSession().getStateManager().progressTripState.copyTrackPoints();
            Point addCar = addr;
            if (car != null && car.size() > 0) {
                addCar = car.get(car.size() - 1);
            }
            if (addCar != null) {
                final Point target = addCar;
                mapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(MapboxMap mapboxMap) {
                        mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(target.getLat(), target.getLon()), 15));
                    }
                });
            }
        }
        // Assigned here, before onResume calls updateOrderInfo, which writes to it.
        autoInfoView = (TextView) v.findViewById(R.id.tvAutoInfo);
        return v;
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmprogresstrip_title);
    }

    @Override
    protected void updateOrderInfo() {
        List<Point> car = getSession().getStateManager().progressTripState.copyTrackPoints();
        // With no track points the taxi marker and route are left as they were.
        if (car != null && car.size() > 0) {
            Point addr;
            addr = car.get(car.size() - 1);
            mapHelper.setTaxiPosition(new LatLng(addr.getLat(), addr.getLon()));
            List<LatLng> route = new ArrayList<>();
            for (Point point : car) {
                route.add(new LatLng(point.getLat(), point.getLon()));
            }
            // The route runs through every track point in order, oldest first, so it ends at the
            // taxi marker.
            mapHelper.showRoute(route);
        }
        AutoInfo info = getSession().getStateManager().getCurrentOrder().getAutoinfo();
        if (info != null) {
            autoInfoView.setText(AutoInfoViews.fullDescription(info));
        }
    }

    @Override
    public void fitCamera(MapboxMap mapboxMap) {
        logger.init();
        // The base version does nothing.
        super.fitCamera(mapboxMap);

        Point point = null;
        boolean isTaxiPosition = false;
        List<Point> car = getSession().getStateManager().progressTripState.copyTrackPoints();
        // The newest track point wins over the pickup address: with a track the camera eases to
        // the taxi and keeps the user's zoom; without one it eases to the pickup at zoom 15.
        if (car != null && car.size() > 0) {
            point = car.get(car.size() - 1);
            isTaxiPosition = true;
        } else {
            ParamRespOrderInfo order = getSession().getStateManager().getCurrentOrder();
            if (order.getAddressList() != null && order.getAddressList().size() > 0 &&
                    order.getAddressList().get(0).getCoord() != null) {
                point = order.getAddressList().get(0).getCoord();
                isTaxiPosition = false;
            }
        }
        // No track and no pickup coordinate leaves the camera untouched.
        if (point != null) {
            mapboxMap.easeCamera(
                    isTaxiPosition ?
                            CameraUpdateFactory.newLatLng(new LatLng(point.getLat(), point.getLon())) :
                            CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLat(), point.getLon()), 15)
            );
        }
    }
}

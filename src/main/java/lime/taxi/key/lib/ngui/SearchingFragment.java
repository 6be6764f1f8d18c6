/*
 * Screen shown while an order waits for a car. It centres a touch-blocked map on the order's first
 * address and zooms it out slowly, pulses a ring image, and alternates the title between two
 * messages. Whenever updateOrderInfo runs, it marks the taxis from the current order on the map.
 * The text loop reschedules itself every 8 seconds while the fragment is active, and onDestroy
 * removes whatever is still pending.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.AutoOnMap;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;

public class SearchingFragment extends BaseTripMapFragment {

    private Handler handler = new Handler();
    private TextSwitcher titleSwitcher;
    /**
     * 0 means the next switch shows the second message and 1 means it shows the first, so each
     * tick alternates the two.
     */
    private int switchState = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmsearching, parent, false);

        ImageView iv = (ImageView)view.findViewById(R.id.ivRing);

        initMapView(view);
        // The map only serves as a backdrop here, so all touches are swallowed.
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                ParamRespOrderInfo info = getSession().getStateManager().getCurrentOrder();
                // The camera moves only if there is a current order whose first address has
                // coordinates; otherwise the map stays where it is.
                if(info!=null && info.getAddressList() != null && info.getAddressList().size() > 0 && info.getAddressList().get(0).getCoord() != null){
                    // Starts at zoom 16.5 on the pickup point; the ease below takes it to 13.5
                    // over 50,000 ms, about 50 seconds.
                    mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            info.getAddressList().get(0).getCoord().getLat(),
                            info.getAddressList().get(0).getCoord().getLon()
                            )
                            ,16.5f));
                    // Slowly zoom out from the pickup point while searching.
                    mapboxMap.easeCamera(CameraUpdateFactory.zoomTo(13.5f),50000);

                }
            }
        });


        // The animation resource is named as an infinite wave, so the ring keeps pulsing for the
        // fragment's life.
        iv.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.wave_anim_inf));

        titleSwitcher = (TextSwitcher)view.findViewById(R.id.textSwitcher);

        titleSwitcher.setInAnimation(getActivity(), android.R.anim.slide_in_left);
        titleSwitcher.setOutAnimation(getActivity(), android.R.anim.slide_out_right);

        // A 1 ms first delay shows a message almost at once. With switchState at 0, the second
        // message appears first, the first follows 8 s later, then the second again at 16 s.
        scheduleTextSwitch(1);

        return view;
    }

    protected void scheduleTextSwitch(int milliTime){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loop ends at the first tick that finds the fragment inactive or detached,
                // because that tick does not reschedule.
                if(isActive() && getActivity()!=null) {
                    switch (switchState) {
                        case 1:
                            titleSwitcher.setText(getString(R.string.frmsearchingforauto_switcher1));
                            switchState = 0;
                            break;
                        default:
                            titleSwitcher.setText(getString(R.string.frmsearchingforauto_switcher2));
                            switchState = 1;
                            break;
                    }
                    scheduleTextSwitch(8000);
                }
            }
        }, milliTime);
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmsearchingforauto_title);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void updateOrderInfo() {
        // Relies on the state manager holding a current order.
        ParamRespOrderInfo info = getSession().getStateManager().getCurrentOrder();

        List<LatLng> autos = new ArrayList<>();
        // If the order has no car list, the markers already drawn stay as they are; an empty list
        // is still passed on to showTaxiMarkers.
        if(info.getAutoOnMap()!=null){
            for(AutoOnMap autoOnMap: info.getAutoOnMap()){
                autos.add(new LatLng(autoOnMap.getCoord().getLat(),autoOnMap.getCoord().getLon()));
            }
            mapHelper.showTaxiMarkers(autos);
        }



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending text switch, so no tick runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_searching, menu);
    }

    @Override
    public boolean handleBackPressed() {
        // Back always means leaving through goBack, and true is returned afterwards.
        goBack();
        return true;
    }
}

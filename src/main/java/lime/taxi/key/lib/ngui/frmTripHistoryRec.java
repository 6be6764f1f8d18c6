/*
 * Displays a single finished trip. newInstance stores the TripInfo as JSON in the arguments.
 * onCreateView binds the views, sizes the map, parses the trip and posts a GeoCoordsTask. When
 * that task reports progress, the route points are stored and updateDisplayState fills the time,
 * cost, bonus and address rows, then updateMapRoute draws the route and markers. Delete posts a
 * TripsByIdsTask for this trip, and its progress pops the back stack. The MapView receives the
 * fragment's lifecycle calls.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lime.taxi.key.lib.dao.AddressMapHelper;
import lime.taxi.key.lib.helpers.MapUtils;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.listitem.AddressItemView;
import lime.taxi.key.lib.service.background.GeoCoordsTask;
import lime.taxi.key.lib.service.background.TripsByIdsTask;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

/*
 * Просмотр информации о поездке
 */
public class frmTripHistoryRec extends BaseFragment {
    /**
     * Argument key under which newInstance stores the trip JSON and loadTripFromArguments reads
     * it.
     */
    private static String TRIP_INFO_ARG = "tripinfo";
    private TripInfo tripInfo;
    @Bind(R.id.liTime) ListItemWidget liTime;
    @Bind(R.id.tvCostVal) TextView tvCostVal;
    @Bind(R.id.llCost) LinearLayout llCost;
    @Bind(R.id.mapView) MapView mapView;
    @Bind(R.id.tvBonusPay) TextView tvBonusPay;
    @Bind(R.id.tvBonusAcc) TextView tvBonusAcc;
    @Bind(R.id.llAddreses) LinearLayout llAddreses;
    private MapOverlays mapController;
    Handler handler = new Handler();
    public static frmTripHistoryRec newInstance(TripInfo trip) {
        Bundle bundle = new Bundle();
        // If serialization fails, json stays null. The argument is then absent, and
        // loadTripFromArguments goes back instead of showing the trip.
        ObjectMapper objectMapper = new ObjectMapper();
        String json = null;
        try {
            json = objectMapper.writeValueAsString(trip);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        bundle.putString(TRIP_INFO_ARG, json);
        frmTripHistoryRec fragment = new frmTripHistoryRec();
        fragment.setArguments(bundle );
        return fragment;
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmtriphistory_title);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View vg = inflater.inflate(R.layout.frmtriphistoryrec, container, false);

        ButterKnife.bind(this, vg);
        // the menu's delete
        setHasOptionsMenu(true);

        // The MapView needs onCreate before use. Passing null means no saved map state is
        // restored.
        mapView.onCreate(null);
        loadTripFromArguments(savedInstanceState);
        mapController = new MapOverlays(mapView);
        return vg;
    }

    private void loadTripFromArguments(Bundle savedInstanceState) {
        // On first creation the map is set to a quarter of the screen height. For example, a
        // 1920-pixel-high screen gives a 480-pixel map.
        if( savedInstanceState == null ) {
            //map takes a quarter of the screen height
            int mapHeight = getResources().getDisplayMetrics().heightPixels / 4;
            mapView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mapHeight) );
        }
        // Parsing the trip and requesting its coordinates happen only when there is no saved
        // state.
        if( savedInstanceState == null ) {
            String tripInfoStr = getArguments().getString(TRIP_INFO_ARG);
            if( tripInfoStr != null ) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    tripInfo = objectMapper.readValue(tripInfoStr, TripInfo.class);
                    // Route points are fetched separately by refid. onTaskProgress stores them and
                    // only then fills the views.
                    postTask(new GeoCoordsTask(tripInfo.getRefid()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                goBack();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MapUtils.destroyIfSupported(mapView);
        mapView = null;
        mapController = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_triphistoryrec, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete item is handled here. Other items return false so other handlers can
        // take them.
        if (item.getItemId() == R.id.menu_delete ) {
            deleteTrip();
            return true;
        }
        return false;
    }

    @Override
    protected void onTaskProgress(int taskUid, Runnable task) {
        // Both checks run independently, and every task is still passed to super afterwards.
        if( task instanceof  GeoCoordsTask ) {
            this.tripInfo.setCoords( ((GeoCoordsTask)task).coords );
            updateDisplayState();
        }
        if( task instanceof TripsByIdsTask ) {
            goBack();
        }
        super.onTaskProgress(taskUid, task);
    }

    private void deleteTrip() {
        // TripsByIdsTask takes a list of ids, so the single refid is wrapped in a one-element
        // list.
        List<String> tripIdsToDelete = Arrays.asList( this.tripInfo.getRefid() );
        TripsByIdsTask task = new TripsByIdsTask( tripIdsToDelete );
        postTask(task);
    }

    /** Closes this screen: the one under it (the trip list) shows again. */
    private void goBack() {
        getFragmentManager().popBackStack();
    }

    private void updateDisplayState() {
        logger.info("call onUpdateDisplayState (this.isStarted()=" + isStarted() + ")");
        // Views are filled only while the fragment is started. If the coordinates arrive earlier,
        // they are still stored on tripInfo, but nothing is shown.
        if( isStarted() ) {
            this.liTime.setFirstLine(getSession().getSettings().getFormatters().dateTimeFormat.format(this.tripInfo.getEndtime()));
            // A positive cost shows the cost block, and each bonus line appears only if its own
            // sum is positive. For example, cost 120, bonus paid 0 and bonus added 5 show the cost
            // and the added-bonus line only. A cost of zero hides all three.
            if( this.tripInfo != null && this.tripInfo.getCost() > 0.0) {
                this.llCost.setVisibility(View.VISIBLE);
                this.tvCostVal.setText(getString(R.string.cost_exact, getSession().getSettings().getFormatters().formatter.formatMoney(this.tripInfo.getCost())));
                if( this.tripInfo.getBonusPaySum() > 0.0 ) {
                    this.tvBonusPay.setVisibility(View.VISIBLE);
                    this.tvBonusPay.setText(getString(R.string.frmchecktrip_chargedbonus, getSession().getSettings().getFormatters().formatter.formatNumber(this.tripInfo.getBonusPaySum())));
                } else {
                    this.tvBonusPay.setVisibility(View.GONE);
                }
                if( this.tripInfo.getBonusAccSum() > 0.0) {
                    this.tvBonusAcc.setVisibility(View.VISIBLE);
                    this.tvBonusAcc.setText(getString(R.string.frmchecktrip_addedbonus, getSession().getSettings().getFormatters().formatter.formatNumber(this.tripInfo.getBonusAccSum())));
                } else {
                    this.tvBonusAcc.setVisibility(View.GONE);
                }
            } else {
                this.llCost.setVisibility(View.GONE);
                this.tvBonusPay.setVisibility(View.GONE);
                this.tvBonusAcc.setVisibility(View.GONE);
            }
            List<Address> addresses = new ArrayList<>();
            for( ShortAddressInfo addr : this.tripInfo.getAddressList() ) {
                // Addresses without a coordinate, or with a latitude or longitude of exactly 0.0,
                // are skipped. For example, (50.45, 0.0) is dropped.
                if( addr.getCoord() == null || addr.getCoord().getLat() == 0.0 ||  addr.getCoord().getLon() == 0.0 )
                    continue;
                Address address = getSession().getSettings().getAddressProvider().convertAddress(addr.getSerAddress());
                addresses.add(address);
            }
            AddressMapHelper orderData = new AddressMapHelper(addresses);
            // Rows are numbered from 1 with AddressMapHelper's identifiers. Each row is inserted
            // at index number - 1, so the rows appear in order at the top of llAddreses.
            for( int number = 1; number <= addresses.size(); number++ ) {
                String nthIdent = orderData.getNthIdent(number);
                AddressMapHelper.AddressForMainForm addressV = orderData.getAddressByIdent(nthIdent);
                AddressItemView aiv = AddressItemView.create(getActivity(), addressV, nthIdent, null, null, false, false);
                llAddreses.addView(aiv, number - 1);
            }
            updateMapRoute();
        }
    }

    private void updateMapRoute() {
        // The drawing runs once the map is ready. It first removes all annotations, so each call
        // replaces the previous route and markers.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap map) {
                map.removeAnnotations();
                if (tripInfo != null) {
                    List<Point> coords = tripInfo.getCoords();
                    if (coords != null && coords.size() > 0) {
                        List<LatLng> listInfo = new ArrayList<>();
                        for (Point p : coords) {
                            listInfo.add(new LatLng(p.getLat(), p.getLon()));
                        }
                        mapController.showRoute(listInfo);
                    }
                }

                // This applies the same coordinate filter as updateDisplayState, so marker
                // positions match the numbered address rows.
                List<Address> addresses = new ArrayList<>();

                for (ShortAddressInfo addr : tripInfo.getAddressList()) {
                    if (addr.getCoord() == null ||
                            addr.getCoord().getLat() == 0.0 ||
                            addr.getCoord().getLon() == 0.0) {
                        continue;
                    }

                    Address address = getSession().getSettings().getAddressProvider().convertAddress(addr.getSerAddress());
                    addresses.add(address);
                }

                AddressMapHelper saHelper = new AddressMapHelper(addresses);
                for( int i = 1 ; i <= addresses.size(); i++ ) {
                    String nthIdent = saHelper.getNthIdent(i);
                    AddressMapHelper.AddressForMainForm addressV = saHelper.getAddressByIdent(nthIdent);

                    if (addressV.getAddress().getPoint() != null) {
                        LatLng point = new LatLng(addressV.getAddress().getPoint().getLat(), addressV.getAddress().getPoint().getLon());

                        // The first address gets the client marker and the last gets the finish
                        // marker. Each uses the route's first or last point when a route exists,
                        // and otherwise the address's own point. Middle addresses get no marker.
                        // With a single address only the client marker is placed, because i == 1
                        // wins.
                        if (i == 1) {
                            if (tripInfo != null && tripInfo.getCoords() != null && tripInfo.getCoords().size() > 0) {
                                mapController.setManPosition(new LatLng(
                                        tripInfo.getCoords().get(0).getLat(),
                                        tripInfo.getCoords().get(0).getLon()
                                        ));
                            } else {
                                mapController.setManPosition(point);
                            }
                        } else if (i == addresses.size()) {
                            if (tripInfo != null && tripInfo.getCoords() != null && tripInfo.getCoords().size() > 0 && i == addresses.size()) {
                                int size = tripInfo.getCoords().size();
                                mapController.addFinishMarker(new LatLng(
                                        tripInfo.getCoords().get(size - 1).getLat(),
                                        tripInfo.getCoords().get(size - 1).getLon()
                                ));
                            } else {
                                mapController.addFinishMarker(point);
                            }
                        }
                    }
                }

                // The camera is fitted only after the route and all markers have been added.
                mapController.fitCameraToAll();
            }
        });
    }

    /**
     * The Mapbox MapView must receive the host's pause, resume and low-memory calls. These
     * overrides forward them.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}

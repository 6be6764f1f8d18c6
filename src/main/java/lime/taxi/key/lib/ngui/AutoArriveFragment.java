/*
 * Shows the waiting-for-car screen for the current order, which is read from the session's state
 * manager on each call. onCreateView chooses between the map-plus-car layout and the predvar car
 * panel. For predvar orders it inflates the car-info stub and loads the car image. updateOrderInfo
 * sets the client marker at the first address, switches the layouts and fills either the predvar
 * panel or the car text, waiting text and taxi marker. An arrived-marker event opens a dialog, and
 * closing that dialog calls confirmAutoArrival with the order's refId.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import de.greenrobot.event.EventBus;

import lime.taxi.key.lib.service.state.AutoArrivedState;
import lime.taxi.key.lib.service.state.OrderState;
import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.Point;

public class AutoArriveFragment extends BaseTripMapFragment {

	private TextView autoInfoText;
	private TextView arrivalTimeText;
	private TextView waitingText;
	private View mapLayout;
	private View autoLayout;
	private View predvarLayout;
	private View autoPredvarLayout;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		super.onCreateView(inflater, container, savedInstanceState);
		View vg = inflater.inflate( R.layout.frmautoarrive, container, false );

		autoInfoText = (TextView) vg.findViewById(R.id.tvAutoInfo);
		arrivalTimeText = (TextView) vg.findViewById(R.id.tvTime2);
		waitingText = (TextView) vg.findViewById(R.id.tvWaiting);
		mapLayout = vg.findViewById(R.id.llMap);
		autoLayout = vg.findViewById(R.id.llAuto);
		predvarLayout = vg.findViewById(R.id.llPredvar);
		autoPredvarLayout = vg.findViewById(R.id.llAutoPredvar);

		canCancel = true;

		// Sets the initial visibility of the layouts from the order's predvar flag.
		// updateOrderInfo switches mapLayout and autoLayout again on later updates.
		if( getSession().getStateManager().getCurrentOrder().getPredvar() ) {

			// The car-info stub is inflated only for predvar orders, and before onImageLoaded
			// loads into autoPredvarLayout.
			ViewStub stub = (ViewStub) vg.findViewById(R.id.autoinfo2);
			stub.setLayoutResource(R.layout.autoinfo);
			stub.inflate();

			autoPredvarLayout.setVisibility(View.VISIBLE);
			autoLayout.setVisibility(View.GONE);
			mapLayout.setVisibility(View.GONE);

			onImageLoaded();
		} else {
			autoPredvarLayout.setVisibility(View.GONE);
			autoLayout.setVisibility(View.VISIBLE);
			mapLayout.setVisibility(View.VISIBLE);
		}

		initMapView(vg);

		return vg;
	}
	
	@Override
	public String getTitle() {
		return getString(R.string.frmautoarrive_waitingforauto);
	}

	@Override
	protected void updateOrderInfo() {

		logger.log( true,  "frmAutoArrive onUpdateDisplayState" );

		ParamRespOrderInfo respOrderInfo = getSession().getStateManager().getCurrentOrder();
		
		// The client marker is set only when a first address with coordinates exists. Otherwise
		// mapHelper is not called.
		if( respOrderInfo.getAddressList() != null && respOrderInfo.getAddressList().size() > 0 &&
			respOrderInfo.getAddressList().get( 0 ).getCoord() != null ) {
			
			mapHelper.setManPosition( new LatLng( 
					respOrderInfo.getAddressList().get( 0 ).getCoord().getLat(),					
					respOrderInfo.getAddressList().get( 0 ).getCoord().getLon()) );
		}

		if( respOrderInfo.getPredvar() ) {
			mapLayout.setVisibility(View.GONE);
			autoLayout.setVisibility(View.GONE);
			predvarLayout.setVisibility(View.VISIBLE);
		} else {
			mapLayout.setVisibility(View.VISIBLE);
			autoLayout.setVisibility(View.VISIBLE);
			predvarLayout.setVisibility(View.GONE);
		}

		// Both conditions are needed. A predvar order in a state that is not an OrderState takes
		// the else branch, which fills the car text and taxi marker even though those layouts are
		// hidden.
		if( respOrderInfo.getPredvar() &&
			getSession().getStateManager().getCurrentState() instanceof OrderState) {

			String description = ((OrderState) getSession().getStateManager().getCurrentState()).getDescription();
			arrivalTimeText.setText(R.string.frmautoarrive_predvarbooked);
			// a booked pre-order may have no car yet
			if (respOrderInfo.getAutoinfo() != null)
				AutoInfoViews.bindAutoInfo(respOrderInfo.getAutoinfo(), autoPredvarLayout);
			AutoInfoViews.setWaitingText("" + description, autoPredvarLayout);
		}
		else
		{
			AutoInfo autoinfo = respOrderInfo.getAutoinfo();

			if( autoinfo != null ) {
				autoInfoText.setText( AutoInfoViews.fullDescription(autoinfo) );

				// Waiting text changes only in autoArrivingState or autoArrivedState; in other states
				// the previous text stays.
				if( getSession().getStateManager().getCurrentState() == getSession().getStateManager().autoArrivingState )
					waitingText.setText(getSession().getStateManager().autoArrivingState.getDescription());
				else if( getSession().getStateManager().getCurrentState() == getSession().getStateManager().autoArrivedState )
					waitingText.setText(R.string.app_autoonaddress_desc);
			}

			// When there is no car or it has no coordinates, setTaxiPosition receives null instead
			// of a position.
			if( respOrderInfo.getAutoinfo() != null &&
					respOrderInfo.getAutoinfo().getCoord() != null ) {
				Point position = respOrderInfo.getAutoinfo().getCoord();
				mapHelper.setTaxiPosition(new LatLng(position.getLat(), position.getLon()));
			} else {
				mapHelper.setTaxiPosition( null );
			}
		}
	}

	/**
	 * onCreateView also calls this directly after inflating the stub, so the image has a view to
	 * load into. Non-predvar orders do nothing here.
	 */
	@Override
	protected void onImageLoaded() {
		ParamRespOrderInfo info = getSession().getStateManager().getCurrentOrder();
		if( info.getPredvar() ) {
			AutoInfoViews.loadCarImage(autoPredvarLayout, info.getRefId());
		}
	}

	/**
	 * EventBus calls this on the main thread for each ArrivedMarker. Removing the sticky event
	 * afterwards stops the same marker from being delivered again to a later sticky registration,
	 * which would reopen the dialog.
	 */
	public void onEventMainThread(AutoArrivedState.ArrivedMarker rec) {
		showArrivedDialog();
		EventBus.getDefault().removeStickyEvent(rec);
	}
	
	/**
	 * The OK button has no listener of its own. Confirmation happens in onDismiss, so closing the
	 * dialog by any route calls confirmAutoArrival, using the order that is current at that
	 * moment.
	 */
	public void showArrivedDialog() {
		new AlertDialog.Builder( getActivity() )
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(R.string.app_autoonaddress_title)
		.setMessage(R.string.app_autoonaddress_desc)
		.setPositiveButton(R.string.app_ok, null)
        .setOnDismissListener( new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ParamRespOrderInfo orderInfo = getSession().getStateManager().getCurrentOrder();
                getSession().confirmAutoArrival(orderInfo.getRefId());
            }
        })
        .show();
	}

	/**
	 * logger.init() runs first, then the base fitting. fitCameraToAll runs last, after
	 * super.fitCamera.
	 */
	@Override
	public void fitCamera(MapboxMap map) {
		logger.init();
		super.fitCamera(map);
		mapHelper.fitCameraToAll();
	}
	
}

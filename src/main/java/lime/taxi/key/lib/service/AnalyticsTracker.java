/*
 * Reports registration, order, promo, payment and user-error events to Google Analytics under
 * fixed category and action strings. The constructor gets the shared GoogleAnalytics instance and
 * then builds both trackers from it. Each public log method picks a category and action and passes
 * them to one of four private senders. The senders differ only in whether a label, a value or both
 * are added to the hit map.
 */
package lime.taxi.key.lib.service;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

/**
 * Every event goes to two trackers, the primary id given by the caller and the fixed secondaryTrackingId.
 * Screen views go to the primary tracker only.
 */
public class AnalyticsTracker {

	private final Tracker primaryTracker;
	private final Tracker secondaryTracker;
	private final String secondaryTrackingId = "UA-XXXXXXXX-X";
	private final GoogleAnalytics analytics;

	public AnalyticsTracker(String primaryTrackingId, Context context)
	{
		// This must run first: createTracker reads the analytics field, and a final field read
		// before it is assigned is still null, so newTracker would fail.
		analytics = GoogleAnalytics.getInstance(context);

		primaryTracker = createTracker(primaryTrackingId);
		secondaryTracker = createTracker(secondaryTrackingId);
	}

	/**
	 * Both trackers get the same setup: uncaught exceptions are reported as hits and the
	 * advertising id is collected.
	 */
	private Tracker createTracker(String trackingId) {
		Tracker t = analytics.newTracker(trackingId);
		t.enableExceptionReporting( true );
		t.enableAdvertisingIdCollection( true );

		return t;
	}

	/**
	 * The screen name is set on the tracker itself, so it also stays on later hits from
	 * primaryTracker, including events, until another screen is sent. The synchronized method
	 * keeps the set and the send together when other threads call this object.
	 */
	public synchronized void sendScreen(String screenName)
	{
		primaryTracker.setScreenName( screenName );
		primaryTracker.send( new HitBuilders.ScreenViewBuilder()
				.build() );
	}

	/**
	 * One hit map is built and the same map is sent to both trackers. The senders are synchronized
	 * on this object, so hits from different threads go out one call at a time.
	 */
	private synchronized void sendEvent(String category, String action) {
		Map<String, String> event = new HitBuilders.EventBuilder()
				.setCategory( category )
				.setAction( action )
				.build();

		primaryTracker.send( event );
		secondaryTracker.send( event );
	}

	private synchronized void sendEventWithValue(String category, String action, long value) {

		//Analytics не принимает негативные значения. приходится делать костыли

		long clampedValue = value < 0 ? 0 : value;

		Map<String, String> event = new HitBuilders.EventBuilder()
				.setCategory( category )
				.setAction( action )
				.setValue(clampedValue)
				.build();

		primaryTracker.send( event );
		secondaryTracker.send( event );
	}

	private synchronized void sendEventWithLabel(String category, String action, String label) {
		Map<String, String> event = new HitBuilders.EventBuilder()
				.setCategory( category )
				.setAction( action )
				.setLabel( label )
				.build();

		primaryTracker.send( event );
		secondaryTracker.send( event );
	}

	/**
	 * The value is passed through as given. Only sendEventWithValue applies the zero clamp.
	 */
	private synchronized void sendEventWithLabelAndValue(String category, String action, String label, long value) {
		Map<String, String> event = new HitBuilders.EventBuilder()
				.setCategory( category )
				.setAction( action )
				.setLabel(label)
				.setValue( value )
				.build();

		primaryTracker.send( event );
		secondaryTracker.send( event );
	}

	public void logFirstRun() {
		sendEvent("Registration", "First Run");
	}
	public void logRegistrationBegin() {
		sendEvent("Registration", "Registration Begin");
	}
	public void logPinResend() { sendEvent("Registration", "Registration Pin Resend"); }
	public void logPinRecall() { sendEvent("Registration", "Registration Pin Recall"); }
	public void logRegistrationSuccess() { sendEvent("Registration", "Registration Success"); }
	/**
	 * The method string becomes the label, so all failures share one action and are split by how
	 * they failed.
	 */
	public void logRegistrationFail(String method) {
		sendEventWithLabel("Registration", "Registration Fail", method);
	}

	public void logOrderNew() { sendEvent("Order", "Order New"); }
	public void logAddressLocateSuccess(String method) { sendEventWithLabel("Order", "Order Address Locate Success", method); }
	public void logAddressLocateFail(String method) { sendEventWithLabel("Order", "Order Address Locate Fail", method); }
	/**
	 * any chooses the label: true gives "Any Car" and false gives "Specific Car". The cost goes
	 * out as the event value.
	 */
	public void logOrderCreateSubmit(long cost, boolean any) { sendEventWithLabelAndValue("Order", "Order Create Submit", any?"Any Car":"Specific Car", cost);
	}
	public void logOrderCreateSuccess(long cost) { sendEventWithValue("Order", "Order Create Success", cost); }
	public void logOrderCreateFail(String method, long cost) { sendEventWithLabelAndValue("Order", "Order Create Fail", method, cost); }

	/**
	 * Both cancel paths use the action "Order Cancel" and are told apart only by their label.
	 */
	public void logOrderCancelInProgress() { sendEventWithLabel("Order", "Order Cancel", "While Progress"); }
	public void logOrderCancelByServer() { sendEventWithLabel("Order", "Order Cancel", "By Server"); }
	public void logOrderCarFound() { sendEvent("Order", "Order Car Found"); }
	public void logOrderCarConfirm() { sendEvent("Order", "Order Car Confirm"); }
	public void logTripStarted() { sendEvent("Order", "Order Trip Started"); }
	public void logTripFinished(long cost) { sendEventWithValue("Order", "Order Trip Finished", cost); }
	public void logRate(long cost) { sendEventWithValue("Order", "Order Rate", cost); }

	public void logCallDispatcher() { sendEvent("Order", "Call Disp"); }
	public void logCallDriver() { sendEvent("Order", "Call Driver"); }

	public void logCouponSubmit() {
		sendEvent("Promo", "Coupon Submit");
	}
	public void logCouponSuccess() {
		sendEvent("Promo", "Coupon Success");
	}
	public void logCouponFail() {
		sendEvent("Promo", "Coupon Fail");
	}
	public void logInviteFormOpened() {
		sendEvent("Promo", "Invite Form Opened");
	}
	public void logInviteSubmit(String label) {
		sendEventWithLabel("Promo", "Invite Submit", label);
	}

	public void logCardAdd() { sendEvent("Payment", "Card Add"); }
	public void logCardAddSuccess() { sendEvent("Payment", "Card Add Success"); }
	public void logCardSubmit(long cost) { sendEventWithValue("Payment", "Payment Card Submit", cost); }
	public void logCardSuccess(long cost) { sendEventWithValue("Payment", "Payment Card Success", cost); }
	public void logCardFail() { sendEvent("Payment", "Payment Card Fail"); }

	/**
	 * The message text is sent as the event label.
	 */
	public void logUserError(String message) {
		sendEventWithLabel("Error","Error User",message);
	}
}

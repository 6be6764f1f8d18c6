/*
 * Handles the install referrer broadcast. Any non-empty taxipromo value in the referrer query
 * string is stored as the promo code in settings. The same intent is then passed on to the Google
 * Analytics campaign tracking receiver.
 */
package lime.taxi.key.lib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class ReferrerPromoReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// The promo is stored before forwarding, so it is kept even if the analytics receiver
		// throws.
		storePromoCode(intent);
		forwardToAnalytics(context, intent);
	}

	private void storePromoCode(Intent intent){
		if (intent != null) {
			String referrerString = intent.getStringExtra("referrer");

			if (!TextUtils.isEmpty(referrerString)) {
				Log.w( "PROMO", "Referrer is: " + referrerString );

				// referrer приходит как строка запроса, поэтому разбираем её через фиктивный URL
				Uri queryString = Uri.parse("http://aaa.xxx/?"+referrerString);

				String promo = queryString.getQueryParameter("taxipromo");

				// A referrer with no taxipromo, or an empty one, leaves the stored promo code
				// unchanged.
				if (!TextUtils.isEmpty(promo)) {
					Log.w( "PROMO", "Referrer Promo is: " + promo );
					Session.getInstance().getSettings().setPromoCode(promo);
				}

			}
		}
	}

	private void forwardToAnalytics(Context context, Intent intent){
		new CampaignTrackingReceiver().onReceive(context, intent);
	}
}

/*
 * Hands each Firebase instance-id token refresh to the shared Session's refreshPushToken.
 */
package lime.taxi.key.lib.service;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class LimeFirebaseInstanceIDService extends FirebaseInstanceIdService {
	@Override
	public void onTokenRefresh() {
		Session.getInstance().refreshPushToken();
	}
}

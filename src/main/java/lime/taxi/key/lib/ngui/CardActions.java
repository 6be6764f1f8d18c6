package lime.taxi.key.lib.ngui;

import android.support.v4.app.Fragment;

import lime.taxi.key.lib.service.Session;

/**
 * What the payment screens do with the user's cards.
 */
public class CardActions {

    /**
     * Binds a new card: frmRegisterCard has the server open the registration at the bank, then
     * shows the app's card form and the bank's 3-D Secure page. When it ends, the host screen shows again.
     */
    public static void startAddCard(Fragment host) {
        Session.getInstance().getAnalyticsTracker().logCardAdd();
        ((frmRedirect) host.getActivity()).replaceFragment(new frmRegisterCard());
    }
}

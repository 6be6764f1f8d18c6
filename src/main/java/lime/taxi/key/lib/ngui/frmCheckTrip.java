package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Trip check screen while the trip's cost is being set, and after a cash payment: the trip summary
 * alone.
 */
public class frmCheckTrip extends frmCheckTripBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createTripView(inflater, container);
    }
}

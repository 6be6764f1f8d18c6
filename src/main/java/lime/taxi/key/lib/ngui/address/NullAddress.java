package lime.taxi.key.lib.ngui.address;

import lime.taxi.red.kiev.R;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedEmptyAddress;

/**
 * The "no address" address: it serializes to an empty address, has no point, and shows the default
 * place icon with empty text.
 */
public class NullAddress extends Address {
    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public SerializedAddress getSerializedAddress() {
        // Each call builds a new SerializedEmptyAddress.
        return new SerializedEmptyAddress();
    }

    @Override
    public Point getPoint() {
        return null;
    }

    @Override
    public Address copy() {
        return this;
    }

    @Override
    public AddressDisplay getDisplay() {
        // The title, subtitle and detail are all empty strings rather than null.
        return new AddressDisplay(Integer.valueOf(R.drawable.ic_place_grey600_24dp), "", "", "");
    }

    @Override
    public String toString() {
        return "NullAddress: []";
    }
}

package lime.taxi.key.lib.ngui.address;

import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

/**
 * What every address offers: its server form, its point on the map and how it is shown.
 * Address implements it; the concrete addresses (Java and Kotlin) override the first three.
 */
public interface AddressData {

    /**
     * The form sent to the server and stored in the history. Subclasses may narrow the type
     * (a Lime address gives a SerializedLimeAddress, a custom one a SerializedCustomAddress).
     */
    SerializedAddress getSerializedAddress();

    /**
     * The point on the map, or null when the address has none.
     */
    Point getPoint();

    /**
     * Icon, title, subtitle and detail for lists.
     */
    AddressDisplay getDisplay();

    /**
     * The two lines (and icon) shown for the address on the main form and the map screen,
     * taken from {@link #getDisplay()}.
     */
    AddressStatus getDisplayLines();
}

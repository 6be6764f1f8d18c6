/*
 * Read-only record of one trip address: its display text, its coordinate and the index-based
 * address. With no setters, the fields stay null unless set by field access, as a JSON mapper can
 * do.
 */
package lime.taxi.taxiclient.webAPIv2;

public class ShortAddressInfo {

    private String address;
    private Point coord;
    private SerializedLimeAddress serAddress;

    public ShortAddressInfo() {
    }

    public String getAddress() {
        return address;
    }

    public Point getCoord() {
        return coord;
    }

    public SerializedLimeAddress getSerAddress() {
        return serAddress;
    }
}

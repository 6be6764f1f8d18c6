package lime.taxi.key.lib.dao.addressbase;

/**
 * Offers the address detail addressdetailid for the place placeid, at position numord of the
 * place's list. The name is not stored: the detail's own name is shown.
 */
public class AddressDetailPlace extends AddressDetail {

    private final int addressdetailid;
    private final int placeid;
    private final int numord;

    public AddressDetailPlace(int idx, String name, int addressdetailid, int placeid, int numord) {
        super(idx, name);
        this.addressdetailid = addressdetailid;
        this.placeid = placeid;
        this.numord = numord;
    }

    public int getAddressdetailid() {
        return addressdetailid;
    }

    public int getPlaceid() {
        return placeid;
    }

    public int getNumord() {
        return numord;
    }
}

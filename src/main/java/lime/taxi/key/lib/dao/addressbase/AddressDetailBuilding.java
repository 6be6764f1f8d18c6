package lime.taxi.key.lib.dao.addressbase;

/**
 * Offers the address detail addressdetailid for the building buildingid, at position numord of the
 * building's list. The name is not stored: the detail's own name is shown.
 */
public class AddressDetailBuilding extends AddressDetail {

    private final int addressdetailid;
    private final int buildingid;
    private final int numord;

    public AddressDetailBuilding(int idx, String name, int addressdetailid, int buildingid, int numord) {
        super(idx, name);
        this.addressdetailid = addressdetailid;
        this.buildingid = buildingid;
        this.numord = numord;
    }

    public int getAddressdetailid() {
        return addressdetailid;
    }

    public int getBuildingid() {
        return buildingid;
    }

    public int getNumord() {
        return numord;
    }
}

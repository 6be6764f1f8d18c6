/*
 * Turns each AddressDetailPlace into one row of the ADDRESSDETAILPLACE table, linking an address
 * detail to a place with an order number, and hands it to the inherited insert. The single shared
 * instance from getInstance keeps no state, so rows may be added in any order.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import android.content.ContentValues;

import lime.taxi.key.lib.dao.addressbase.AddressDetailPlace;

/**
 * Writes which address details a place offers into the load file.
 */
public class AddressDetailPlaceDBHelperLoad extends AddressDBHelperLoad {

    private static final AddressDetailPlaceDBHelperLoad sInstance = new AddressDetailPlaceDBHelperLoad();

    private AddressDetailPlaceDBHelperLoad() {
    }

    public static AddressDetailPlaceDBHelperLoad getInstance() {
        return sInstance;
    }

    /**
     * Same row shape as the building link, with PLACEID where that one has BUILDINGID; NUMORD is
     * copied as given, not computed here.
     */
    public void addAddressDetailPlace(AddressDetailPlace detailPlace) {
        ContentValues values = new ContentValues();
        values.put(IDX, detailPlace.getIdx());
        values.put(ADDRESSDETAILID, detailPlace.getAddressdetailid());
        values.put(PLACEID, detailPlace.getPlaceid());
        values.put(NUMORD, detailPlace.getNumord());
        insert(ADDRESSDETAILPLACE, values);
    }
}

/*
 * Turns each AddressDetailBuilding into one row of the ADDRESSDETAILBUILDING table and hands it to
 * the inherited insert. The row links an address detail to a building with an order number. All
 * writing goes through the single shared instance from getInstance, which holds no state of its
 * own, so calls may come in any order.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import android.content.ContentValues;

import lime.taxi.key.lib.dao.addressbase.AddressDetailBuilding;

/**
 * Writes which address details a building offers into the load file.
 */
public class AddressDetailBuildingDBHelperLoad extends AddressDBHelperLoad {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final AddressDetailBuildingDBHelperLoad sInstance = new AddressDetailBuildingDBHelperLoad();

    private AddressDetailBuildingDBHelperLoad() {
    }

    public static AddressDetailBuildingDBHelperLoad getInstance() {
        return sInstance;
    }

    /**
     * Copies the four fields under the schema's column names; a null argument throws
     * NullPointerException at the first getter, before anything is inserted.
     */
    public void addAddressDetailBuilding(AddressDetailBuilding detailBuilding) {
        ContentValues values = new ContentValues();
        values.put(IDX, detailBuilding.getIdx());
        values.put(ADDRESSDETAILID, detailBuilding.getAddressdetailid());
        values.put(BUILDINGID, detailBuilding.getBuildingid());
        values.put(NUMORD, detailBuilding.getNumord());
        insert(ADDRESSDETAILBUILDING, values);
    }
}

/*
 * Turns each AddressDetail into a row of the ADDRESSDETAIL table holding just its idx and name,
 * and passes it to the inherited insert through the one shared instance from getInstance.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import android.content.ContentValues;

import lime.taxi.key.lib.dao.addressbase.AddressDetail;

/**
 * Writes the address details into the load file.
 */
public class AddressDetailDBHelperLoad extends AddressDBHelperLoad {

    private static final AddressDetailDBHelperLoad sInstance = new AddressDetailDBHelperLoad();

    private AddressDetailDBHelperLoad() {
    }

    public static AddressDetailDBHelperLoad getInstance() {
        return sInstance;
    }

    /**
     * Only idx and name are written; unlike places and streets, no SEARCHTEXT column is filled for
     * details.
     */
    public void addAddressDetail(AddressDetail addressDetail) {
        ContentValues values = new ContentValues();
        values.put(IDX, addressDetail.getIdx());
        values.put(NAME, addressDetail.getName());
        insert(ADDRESSDETAIL, values);
    }
}

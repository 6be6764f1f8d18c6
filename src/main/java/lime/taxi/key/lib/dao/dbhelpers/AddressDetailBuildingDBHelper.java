/*
 * Looks up the address-detail names linked to one building in the work file, joining the building
 * link table to the detail table, and returns each name as a TextItem. One eager instance serves
 * every caller.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.addressitem.TextItem;

/**
 * Reads the address details offered for a building (work file).
 */
public class AddressDetailBuildingDBHelper {

    private static final AddressDetailBuildingDBHelper sInstance = new AddressDetailBuildingDBHelper();

    private AddressDetailBuildingDBHelper() {
    }

    public static AddressDetailBuildingDBHelper getInstance() {
        return sInstance;
    }

    /** The names of the building's address details, in their order (numord). */
    public List<TextItem> getAddressDetailBuildings(int buildingId) {
        List<String> args = new ArrayList<String>();
        args.add(Integer.toString(buildingId));
        // Ties in numord fall back to the link row's idx, so the order is stable. The building id
        // is bound as a text parameter.
        String sql = "SELECT d." + NAME + " FROM " + ADDRESSDETAILBUILDING + " b JOIN " + ADDRESSDETAIL + " d"
                + " ON d." + IDX + " = b." + ADDRESSDETAILID
                + " WHERE b." + BUILDINGID + " = ? ORDER BY b." + NUMORD + ", b." + IDX;
        // Each call opens a fresh AddressRows reader. A building with no linked details gives an
        // empty list.
        return AddressRows.open().list(sql, args, c -> new TextItem(c.getString(0)));
    }
}

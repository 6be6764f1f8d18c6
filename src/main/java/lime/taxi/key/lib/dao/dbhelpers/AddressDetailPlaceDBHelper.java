package lime.taxi.key.lib.dao.dbhelpers;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.addressitem.TextItem;

/**
 * Reads the address details offered for a place (work file).
 */
public class AddressDetailPlaceDBHelper {

    private static final AddressDetailPlaceDBHelper sInstance = new AddressDetailPlaceDBHelper();

    private AddressDetailPlaceDBHelper() {
    }

    public static AddressDetailPlaceDBHelper getInstance() {
        return sInstance;
    }

    /** The names of the place's address details, in their order (numord). */
    public List<TextItem> getAddressDetailPlaces(int placeId) {
        List<String> args = new ArrayList<String>();
        args.add(Integer.toString(placeId));
        String sql = "SELECT d." + NAME + " FROM " + ADDRESSDETAILPLACE + " p JOIN " + ADDRESSDETAIL + " d"
                + " ON d." + IDX + " = p." + ADDRESSDETAILID
                + " WHERE p." + PLACEID + " = ? ORDER BY p." + NUMORD + ", p." + IDX;
        return AddressRows.open().list(sql, args, c -> new TextItem(c.getString(0)));
    }
}

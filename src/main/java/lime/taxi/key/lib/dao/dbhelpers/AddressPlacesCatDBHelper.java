package lime.taxi.key.lib.dao.dbhelpers;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.PlacesCat;

/**
 * Reads the place categories of the address base (work file).
 */
public class AddressPlacesCatDBHelper {

    private static final AddressPlacesCatDBHelper sInstance = new AddressPlacesCatDBHelper();

    private AddressPlacesCatDBHelper() {
    }

    public static AddressPlacesCatDBHelper getInstance() {
        return sInstance;
    }

    /** The categories whose name or abbreviations contain every word of findRecs (see FindRec), by name. */
    public List<PlacesCat> getPlacesCats(List<FindRec> findRecs) {
        AddressRows rows = AddressRows.open();
        List<String> args = new ArrayList<String>();
        String sql = "SELECT " + AddressRows.PLACESCAT_COLUMNS + " FROM " + PLACESCAT + " WHERE 1 = 1"
                + AddressRows.wordsCondition(findRecs, args)
                + " ORDER BY " + NAME
                + AddressRows.limitClause(findRecs, args);
        return rows.list(sql, args, rows::placesCat);
    }
}

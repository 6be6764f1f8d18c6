package lime.taxi.key.lib.dao.dbhelpers;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.ngui.addressitem.BuildingItem;

/**
 * Reads the buildings of the address base (work file), with their street and its city.
 */
public class AddressBuildingDBHelper {

    private static final AddressBuildingDBHelper sInstance = new AddressBuildingDBHelper();

    private AddressBuildingDBHelper() {
    }

    public static AddressBuildingDBHelper getInstance() {
        return sInstance;
    }

    /** The buildings of the street whose name (house number) contains every word of findRecs (see FindRec), by name. */
    public List<BuildingItem> getBuildings(List<FindRec> findRecs, int streetId) {
        final AddressRows rows = AddressRows.open();
        List<String> args = new ArrayList<String>();
        args.add(Integer.toString(streetId));
        String sql = "SELECT " + AddressRows.BUILDING_COLUMNS + " FROM " + BUILDING + " WHERE " + IDXSTREET + " = ?"
                + AddressRows.wordsCondition(findRecs, args)
                + " ORDER BY " + NAME
                + AddressRows.limitClause(findRecs, args);
        return rows.list(sql, args, c -> new BuildingItem(rows.building(c)));
    }

    /** The buildings within r km of the point, nearest first. */
    public List<Building> getClosestBuildings(double lat, double lon, double r) {
        AddressRows rows = AddressRows.open();
        return rows.closest(BUILDING, AddressRows.BUILDING_COLUMNS, rows::building, lat, lon, r);
    }

    /** The building, or null when the base has none with this idx. */
    public Building getBuildingById(int idx) {
        return AddressRows.open().buildingById(idx);
    }
}

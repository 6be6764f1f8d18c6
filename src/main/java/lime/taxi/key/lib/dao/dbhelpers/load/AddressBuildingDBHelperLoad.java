/*
 * Adds one building row to the load file, copying its fields and a search text built from its name
 * alone.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import android.content.ContentValues;

import lime.taxi.key.lib.dao.addressbase.Building;

/**
 * Writes the buildings into the load file.
 */
public class AddressBuildingDBHelperLoad extends AddressDBHelperLoad {

    private static final AddressBuildingDBHelperLoad sInstance = new AddressBuildingDBHelperLoad();

    private AddressBuildingDBHelperLoad() {
    }

    public static AddressBuildingDBHelperLoad getInstance() {
        return sInstance;
    }

    public void addBuilding(Building building) {
        ContentValues values = new ContentValues();
        values.put(IDX, building.getIdx());
        values.put(NAME, building.getName());
        values.put(IDXSTREET, building.getIdxStreet());
        values.put(LATITUDE, building.getLatitude());
        values.put(LONGITUDE, building.getLongitude());
        // The readers match each search word as a %word% LIKE pattern against this column, so only
        // text derived from the name makes a building findable.
        values.put(SEARCHTEXT, searchText(building.getName()));
        // A row whose idx repeats an earlier one replaces it.
        insert(BUILDING, values);
    }
}

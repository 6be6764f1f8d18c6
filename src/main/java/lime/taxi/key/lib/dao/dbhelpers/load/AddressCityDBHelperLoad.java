/*
 * Adds one city row to the load file, storing the default flag as 1 or 0 and a search text built
 * from the name.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import android.content.ContentValues;

import lime.taxi.key.lib.dao.addressbase.City;

/**
 * Writes the cities into the load file.
 */
public class AddressCityDBHelperLoad extends AddressDBHelperLoad {

    private static final AddressCityDBHelperLoad sInstance = new AddressCityDBHelperLoad();

    private AddressCityDBHelperLoad() {
    }

    public static AddressCityDBHelperLoad getInstance() {
        return sInstance;
    }

    public void addCity(City city) {
        ContentValues values = new ContentValues();
        values.put(IDX, city.getIdx());
        values.put(NAME, city.getName());
        // AddressRows.city reads this column back with getInt and treats any non-zero value as
        // true.
        values.put(DEFAULTCITY, city.isDefaultcity() ? 1 : 0);
        values.put(LATITUDE, city.getLatitude());
        values.put(LONGITUDE, city.getLongitude());
        values.put(SEARCHTEXT, searchText(city.getName()));
        // A repeated idx replaces the earlier city row.
        insert(CITY, values);
    }
}

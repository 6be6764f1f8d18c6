package lime.taxi.key.lib.dao.dbhelpers.load;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import android.content.ContentValues;

import lime.taxi.key.lib.dao.addressbase.Ulica;

/**
 * Writes the streets into the load file. A street is found by its name, the abbreviations of its
 * category (abbrs) and the name of its city (cityName).
 */
public class AddressUlicaDBHelperLoad extends AddressDBHelperLoad {

    private static final AddressUlicaDBHelperLoad sInstance = new AddressUlicaDBHelperLoad();

    private AddressUlicaDBHelperLoad() {
    }

    public static AddressUlicaDBHelperLoad getInstance() {
        return sInstance;
    }

    public void addUlica(Ulica ulica, String abbrs, String cityName) {
        ContentValues values = new ContentValues();
        values.put(IDX, ulica.getIdx());
        values.put(NAME, ulica.getName());
        values.put(COMMENT, ulica.getComment());
        values.put(ULICACATEGORYID, ulica.getUlicacategoryid());
        values.put(CITYID, ulica.getCityid());
        values.put(DISPLAYPRIORITY, ulica.getDisplaypriority());
        values.put(SEARCHTEXT, searchText(ulica.getName(), abbrs, cityName));
        insert(ULICA, values);
    }
}

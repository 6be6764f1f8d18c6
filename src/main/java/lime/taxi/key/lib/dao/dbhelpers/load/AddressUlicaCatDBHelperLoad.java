/*
 * Turns each UlicaCat into a row of the ULICACAT table with its idx, name and abbreviations, and
 * passes it to the inherited insert through the shared instance from getInstance.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import android.content.ContentValues;

import lime.taxi.key.lib.dao.addressbase.UlicaCat;

/**
 * Writes the street categories into the load file.
 */
public class AddressUlicaCatDBHelperLoad extends AddressDBHelperLoad {

    private static final AddressUlicaCatDBHelperLoad sInstance = new AddressUlicaCatDBHelperLoad();

    private AddressUlicaCatDBHelperLoad() {
    }

    public static AddressUlicaCatDBHelperLoad getInstance() {
        return sInstance;
    }

    /**
     * No SEARCHTEXT here; a category's abbreviations reach the search through the street rows,
     * which take them as the abbrs argument of AddressUlicaDBHelperLoad.addUlica.
     */
    public void addUlicaCat(UlicaCat ulicaCat) {
        ContentValues values = new ContentValues();
        values.put(IDX, ulicaCat.getIdx());
        values.put(NAME, ulicaCat.getName());
        values.put(ABBRS, ulicaCat.getAbbrs());
        insert(ULICACAT, values);
    }
}

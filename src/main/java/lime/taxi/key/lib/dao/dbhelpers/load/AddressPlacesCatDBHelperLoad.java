/*
 * Turns each PlacesCat into a row of the PLACESCAT table and passes it to the inherited insert
 * through the shared instance from getInstance. Besides the copied fields, the row gets a
 * SEARCHTEXT that the inherited searchText builds from the category's name and abbreviations.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import android.content.ContentValues;

import lime.taxi.key.lib.dao.addressbase.PlacesCat;

/**
 * Writes the place categories into the load file. A category is found by its name and abbreviations.
 */
public class AddressPlacesCatDBHelperLoad extends AddressDBHelperLoad {

    private static final AddressPlacesCatDBHelperLoad sInstance = new AddressPlacesCatDBHelperLoad();

    private AddressPlacesCatDBHelperLoad() {
    }

    public static AddressPlacesCatDBHelperLoad getInstance() {
        return sInstance;
    }

    public void addPlacesCat(PlacesCat placesCat) {
        ContentValues values = new ContentValues();
        values.put(IDX, placesCat.getIdx());
        values.put(NAME, placesCat.getName());
        values.put(ABBRS, placesCat.getAbbrs());
        values.put(ICONFILENAME, placesCat.getIconfilename());
        // The abbreviations go in twice: raw in ABBRS and again folded into SEARCHTEXT, so a text
        // search on an abbreviation can match the category.
        values.put(SEARCHTEXT, searchText(placesCat.getName(), placesCat.getAbbrs()));
        insert(PLACESCAT, values);
    }
}

package lime.taxi.key.lib.dao.dbhelpers.load;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import android.content.ContentValues;

import lime.taxi.key.lib.dao.addressbase.Place;

/**
 * Writes the places into the load file. A place is found by its name and other names, the
 * abbreviations of its category (abbrs), and the names of its street (ulicaName) and city (cityName).
 */
public class AddressPlaceDBHelperLoad extends AddressDBHelperLoad {

    private static final AddressPlaceDBHelperLoad sInstance = new AddressPlaceDBHelperLoad();

    private AddressPlaceDBHelperLoad() {
    }

    public static AddressPlaceDBHelperLoad getInstance() {
        return sInstance;
    }

    public void addPlace(Place place, String abbrs, String cityName, String ulicaName) {
        ContentValues values = new ContentValues();
        values.put(IDX, place.getIdx());
        values.put(NAME, place.getName());
        values.put(PUBLICPLACECATEGORYID, place.getPublicplacecategoryid());
        values.put(BUILDINGID, place.getBuildingid());
        values.put(LATITUDE, place.getLatitude());
        values.put(LONGITUDE, place.getLongitude());
        values.put(ULICAID, place.getUlicaid());
        values.put(CITYID, place.getCityid());
        values.put(NAMESYN, place.getNamesyn());
        values.put(DISPLAYPRIORITY, place.getDisplaypriority());
        values.put(SEARCHTEXT, searchText(place.getName(), place.getNamesyn(), abbrs, ulicaName, cityName));
        insert(PLACE, values);
    }
}

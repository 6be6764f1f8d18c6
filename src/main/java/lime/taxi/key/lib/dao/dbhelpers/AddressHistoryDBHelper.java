package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressParams;
import lime.taxi.key.lib.ngui.address.BuildingAddress;
import lime.taxi.key.lib.ngui.address.CityAddress;
import lime.taxi.key.lib.ngui.address.PlaceAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress;

/**
 * The old address history: the addresshistory table of LimeTaxiDBHelper's database, whose rows
 * name an address-base entry by type ("place", "building", "city") and idx. AddressHistoryManager
 * copies it once into the Room history and then empties it.
 */
public class AddressHistoryDBHelper {
    public static final String TABLE_NAME = "addresshistory";

    private static final String CREATETIME = "createtime";
    private static final String IDX = "idx";
    private static final String TYPE = "type";
    private static final String COMMENT = "comment";
    private static final String SELECTED = "selected";
    private static final String DESCRIPTION = "description";

    private static AddressHistoryDBHelper sInstance;

    private AddressHistoryDBHelper() {
    }

    public static synchronized AddressHistoryDBHelper getInstance() {
        if (sInstance == null)
            sInstance = new AddressHistoryDBHelper();
        return sInstance;
    }

    /**
     * The old history, the least recently used first, so that saving the entries one after the
     * other leaves the most recent one on top. Each is the address-base address with its comment,
     * labelled with its description and marked (AddressParams' favorite) when it was a favourite
     * (selected). Rows whose entry is no longer in the address base are left out.
     *
     * @throws IllegalStateException when a row can't be resolved because no address base is
     *                               loaded: the history is then kept for a later copy
     */
    public List<AddressParams> getLastAddressList() {
        List<AddressParams> result = new ArrayList<AddressParams>();
        SQLiteDatabase db = LimeTaxiDBHelper.getInstance().getReadableDatabase();
        Cursor c = db.query(TABLE_NAME, new String[]{TYPE, IDX, COMMENT, SELECTED, DESCRIPTION},
                null, null, null, null, CREATETIME + " ASC");
        try {
            while (c.moveToNext()) {
                String type = c.getString(0);
                Address address = toAddress(type, c.getInt(1), c.getString(2));
                if (address != null) {
                    result.add(new AddressParams(address, c.getString(4), c.getInt(3) != 0));
                } else if (isAddressBaseType(type) && isAddressBaseEmpty()) {
                    throw new IllegalStateException("the address base is not loaded, the old history can't be read yet");
                }
            }
        } finally {
            c.close();
        }
        return result;
    }

    public void deleteAll() {
        LimeTaxiDBHelper.getInstance().getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    /** The address-base address of the row, or null when it names none. */
    private static Address toAddress(String type, int idx, String comment) {
        if (SerializedLimePlaceAddress.TYPE.equalsIgnoreCase(type)) {
            Place place = AddressPlaceDBHelper.getInstance().getPlaceById(idx);
            return place == null ? null : new PlaceAddress(place, comment);
        }
        if (SerializedLimeBuildingAddress.TYPE.equalsIgnoreCase(type)) {
            Building building = AddressBuildingDBHelper.getInstance().getBuildingById(idx);
            return building == null ? null : new BuildingAddress(building, comment);
        }
        if (SerializedLimeCityAddress.TYPE.equalsIgnoreCase(type)) {
            City city = AddressCityDBHelper.getInstance().getCityById(idx);
            return city == null ? null : new CityAddress(city, comment);
        }
        return null;
    }

    private static boolean isAddressBaseType(String type) {
        return SerializedLimePlaceAddress.TYPE.equalsIgnoreCase(type)
                || SerializedLimeBuildingAddress.TYPE.equalsIgnoreCase(type)
                || SerializedLimeCityAddress.TYPE.equalsIgnoreCase(type);
    }

    private static boolean isAddressBaseEmpty() {
        SQLiteDatabase db = LimeTaxiAddressWorkDBHelper.getInstance().getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, AddressDBSchema.CITY) == 0
                && DatabaseUtils.queryNumEntries(db, AddressDBSchema.BUILDING) == 0;
    }
}

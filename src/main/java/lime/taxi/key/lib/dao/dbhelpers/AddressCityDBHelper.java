package lime.taxi.key.lib.dao.dbhelpers;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.helpers.Tuple;
import lime.taxi.key.lib.ngui.address.AddressStatus;
import lime.taxi.key.lib.ngui.addressitem.CityItem;

/**
 * Reads the cities of the address base (work file).
 */
public class AddressCityDBHelper {

    /** The rank of a found city in getCities: cities come before streets and places. */
    public static final int CITY_RANK = Integer.MAX_VALUE;

    private static final AddressCityDBHelper sInstance = new AddressCityDBHelper();

    private AddressCityDBHelper() {
    }

    public static AddressCityDBHelper getInstance() {
        return sInstance;
    }

    /**
     * The cities whose name contains every word of findRecs (see FindRec), the default city
     * first, then by name; only the default city when onlyDefault. Each with its rank for the
     * suggestions list, CITY_RANK.
     */
    public List<Tuple<Integer, CitySuggestion>> getCities(List<FindRec> findRecs, boolean onlyDefault) {
        final AddressRows rows = AddressRows.open();
        List<String> args = new ArrayList<String>();
        String sql = "SELECT " + AddressRows.CITY_COLUMNS + " FROM " + CITY + " WHERE 1 = 1"
                + (onlyDefault ? " AND " + DEFAULTCITY + " <> 0" : "")
                + AddressRows.wordsCondition(findRecs, args)
                + " ORDER BY " + DEFAULTCITY + " DESC, " + NAME
                + AddressRows.limitClause(findRecs, args);
        return rows.list(sql, args,
                c -> new Tuple<Integer, CitySuggestion>(CITY_RANK, new CitySuggestion(rows.city(c))));
    }

    /** The cities within range km of the point, nearest first. */
    public List<City> getClosestCity(double lat, double lon, double range) {
        AddressRows rows = AddressRows.open();
        return rows.closest(CITY, AddressRows.CITY_COLUMNS, rows::city, lat, lon, range);
    }

    /** The city, or null when the base has none with this idx. */
    public City getCityById(int idx) {
        return AddressRows.open().cityById(idx);
    }

    /**
     * A city of the suggestions list: the list entry, shown as an AddressStatus by its title, summary
     * and icon.
     */
    public static class CitySuggestion extends CityItem implements AddressStatus {

        public CitySuggestion(City city) {
            super(city);
        }

        @Override
        public String getFirstLine() {
            return getTitle();
        }

        @Override
        public String getSecondLine() {
            return getSummary();
        }

        @Override
        public Integer getIconId() {
            return getIconResId();
        }

        @Override
        public String getComment() {
            return null;
        }
    }
}

package lime.taxi.key.lib.dao.dbhelpers;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.key.lib.helpers.Tuple;
import lime.taxi.key.lib.ngui.address.AddressStatus;
import lime.taxi.key.lib.ngui.addressitem.PlaceItem;

/**
 * Reads the places of the address base (work file), with their building, city and category.
 */
public class AddressPlaceDBHelper {

    private static final AddressPlaceDBHelper sInstance = new AddressPlaceDBHelper();

    private AddressPlaceDBHelper() {
    }

    public static AddressPlaceDBHelper getInstance() {
        return sInstance;
    }

    /**
     * The places of the city parentId (of every city when null) whose name, other names, category
     * abbreviations, street or city name contain every word of findRecs (see FindRec), by display
     * priority then name. Each with its rank for the suggestions list, its display priority.
     */
    public List<Tuple<Integer, PlaceSuggestion>> getPlaces(Integer parentId, List<FindRec> findRecs) {
        final AddressRows rows = AddressRows.open();
        List<String> args = new ArrayList<String>();
        String sql = "SELECT " + AddressRows.PLACE_COLUMNS + " FROM " + PLACE + " WHERE 1 = 1";
        if (parentId != null) {
            sql += " AND " + CITYID + " = ?";
            args.add(parentId.toString());
        }
        sql += AddressRows.wordsCondition(findRecs, args)
                + " ORDER BY " + DISPLAYPRIORITY + " DESC, " + NAME
                + AddressRows.limitClause(findRecs, args);
        return rows.list(sql, args, c -> {
            PlaceSuggestion item = new PlaceSuggestion(rows.place(c));
            return new Tuple<Integer, PlaceSuggestion>(item.getPlace().getDisplaypriority(), item);
        });
    }

    /** The places with their own coordinates within r km of the point, nearest first. */
    public List<Place> getClosestPlace(double lat, double lon, double r) {
        AddressRows rows = AddressRows.open();
        return rows.closest(PLACE, AddressRows.PLACE_COLUMNS, rows::place, lat, lon, r);
    }

    /** The places in the building, by display priority then name. */
    public List<PlaceItem> getPlaceOnBuilding(int buildingId) {
        final AddressRows rows = AddressRows.open();
        List<String> args = new ArrayList<String>();
        args.add(Integer.toString(buildingId));
        String sql = "SELECT " + AddressRows.PLACE_COLUMNS + " FROM " + PLACE + " WHERE " + BUILDINGID + " = ?"
                + " ORDER BY " + DISPLAYPRIORITY + " DESC, " + NAME;
        return rows.list(sql, args, c -> new PlaceItem(rows.place(c)));
    }

    /** The place, or null when the base has none with this idx. */
    public Place getPlaceById(int idx) {
        return AddressRows.open().placeById(idx);
    }

    /**
     * A place of the suggestions list: the list entry, shown as an AddressStatus by its title, summary
     * and icon.
     */
    public static class PlaceSuggestion extends PlaceItem implements AddressStatus {

        public PlaceSuggestion(Place place) {
            super(place);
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

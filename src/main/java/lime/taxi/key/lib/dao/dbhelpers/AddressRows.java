package lime.taxi.key.lib.dao.dbhelpers;

import static lime.taxi.key.lib.dao.dbhelpers.AddressDBSchema.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.key.lib.dao.addressbase.PlacesCat;
import lime.taxi.key.lib.dao.addressbase.Ulica;

/**
 * What the Address*DBHelper readers share: one is made for each call, on the work file. It runs
 * parameterised queries, turns rows into entities and sets their references (a place's building
 * with its street and city, its city and its category; a building's street with its city; a
 * street's city), reading each referenced entry once per call.
 */
final class AddressRows {

    /** A row of the selected columns to a value. */
    interface Mapper<T> {
        T map(Cursor c);
    }

    static final String CITY_COLUMNS = columns(IDX, NAME, DEFAULTCITY, LATITUDE, LONGITUDE);
    static final String ULICA_COLUMNS = columns(IDX, NAME, COMMENT, ULICACATEGORYID, CITYID, DISPLAYPRIORITY);
    static final String PLACESCAT_COLUMNS = columns(IDX, NAME, ABBRS, ICONFILENAME);
    static final String BUILDING_COLUMNS = columns(IDX, NAME, IDXSTREET, LATITUDE, LONGITUDE);
    static final String PLACE_COLUMNS = columns(IDX, NAME, PUBLICPLACECATEGORYID, BUILDINGID, LATITUDE, LONGITUDE,
            ULICAID, CITYID, NAMESYN, DISPLAYPRIORITY);

    /** km along a meridian per degree of latitude */
    private static final double KM_PER_DEGREE = 6371.0 * Math.PI / 180;

    private final SQLiteDatabase db;
    private final Map<Integer, City> cities = new HashMap<Integer, City>();
    private final Map<Integer, Ulica> ulicas = new HashMap<Integer, Ulica>();
    private final Map<Integer, PlacesCat> placesCats = new HashMap<Integer, PlacesCat>();
    private final Map<Integer, Building> buildings = new HashMap<Integer, Building>();

    private AddressRows(SQLiteDatabase db) {
        this.db = db;
    }

    /** For one reader call on the work file. */
    static AddressRows open() {
        return new AddressRows(LimeTaxiAddressWorkDBHelper.getInstance().getReadableDatabase());
    }

    <T> List<T> list(String sql, List<String> args, Mapper<T> mapper) {
        List<T> result = new ArrayList<T>();
        Cursor c = db.rawQuery(sql, args.toArray(new String[args.size()]));
        try {
            while (c.moveToNext()) {
                result.add(mapper.map(c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    /** The first row's value, or null when there is no row. */
    <T> T first(String sql, List<String> args, Mapper<T> mapper) {
        List<T> rows = list(sql + " LIMIT 1", args, mapper);
        return rows.isEmpty() ? null : rows.get(0);
    }

    // ---- searching

    /**
     * " AND searchtext LIKE ?" for every non-empty word of recs (which then must all be contained),
     * adding the patterns to args.
     */
    static String wordsCondition(List<FindRec> recs, List<String> args) {
        StringBuilder sb = new StringBuilder();
        if (recs != null) {
            for (FindRec rec : recs) {
                String word = rec.getNormalizedWord();
                if (word.length() > 0) {
                    sb.append(" AND ").append(SEARCHTEXT).append(" LIKE ? ESCAPE '\\'");
                    args.add("%" + escapeLike(word) + "%");
                }
            }
        }
        return sb.toString();
    }

    /** " LIMIT ?" for the smallest non-zero limit of recs, adding it to args; "" when there is none. */
    static String limitClause(List<FindRec> recs, List<String> args) {
        int limit = 0;
        if (recs != null) {
            for (FindRec rec : recs) {
                if (rec.getLimit() > 0 && (limit == 0 || rec.getLimit() < limit)) {
                    limit = rec.getLimit();
                }
            }
        }
        if (limit == 0) {
            return "";
        }
        args.add(Integer.toString(limit));
        return " LIMIT ?";
    }

    private static String escapeLike(String word) {
        return word.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * The entries of table (with latitude/longitude columns) within rangeKm of the point, nearest
     * first.
     */
    <T extends BaseAddress> List<T> closest(String table, String columns, Mapper<T> mapper,
                                            final double lat, final double lon, double rangeKm) {
        if (!(rangeKm >= 0)) {
            return new ArrayList<T>();
        }
        // a box that holds the circle: the index on latitude narrows the rows, getRange decides.
        // rawQuery binds text, which the columns' REAL affinity turns into numbers to compare
        double dLat = rangeKm / KM_PER_DEGREE;
        double rangeRad = rangeKm / 6371.0;
        double cosLat = Math.cos(Math.toRadians(lat));
        double dLon = (rangeRad < Math.PI / 2 && Math.sin(rangeRad) < cosLat)
                ? Math.toDegrees(Math.asin(Math.sin(rangeRad) / cosLat)) : 180;
        List<String> args = new ArrayList<String>();
        String sql = "SELECT " + columns + " FROM " + table
                + " WHERE " + LATITUDE + " BETWEEN ? AND ?";
        args.add(Double.toString(lat - dLat));
        args.add(Double.toString(lat + dLat));
        if (dLon < 180) {
            sql += " AND " + LONGITUDE + " BETWEEN ? AND ?";
            args.add(Double.toString(lon - dLon));
            args.add(Double.toString(lon + dLon));
        }
        final Map<T, Double> distances = new HashMap<T, Double>();
        List<T> result = new ArrayList<T>();
        for (T item : list(sql, args, mapper)) {
            double dist = BaseAddress.getRange(lat, lon, item.getLatitude(), item.getLongitude());
            if (dist <= rangeKm) {
                distances.put(item, dist);
                result.add(item);
            }
        }
        Collections.sort(result, (o1, o2) -> Double.compare(distances.get(o1), distances.get(o2)));
        return result;
    }

    // ---- entities of rows

    City city(Cursor c) {
        int idx = c.getInt(c.getColumnIndexOrThrow(IDX));
        City city = cities.get(idx);
        if (city == null) {
            city = new City(idx, string(c, NAME), c.getInt(c.getColumnIndexOrThrow(DEFAULTCITY)) != 0,
                    c.getDouble(c.getColumnIndexOrThrow(LATITUDE)), c.getDouble(c.getColumnIndexOrThrow(LONGITUDE)));
            cities.put(idx, city);
        }
        return city;
    }

    Ulica ulica(Cursor c) {
        int idx = c.getInt(c.getColumnIndexOrThrow(IDX));
        Ulica ulica = ulicas.get(idx);
        if (ulica == null) {
            ulica = new Ulica(idx, string(c, NAME), string(c, COMMENT), integer(c, ULICACATEGORYID), integer(c, CITYID),
                    integer(c, DISPLAYPRIORITY));
            ulica.setCityRef(cityById(ulica.getCityid()));
            ulicas.put(idx, ulica);
        }
        return ulica;
    }

    PlacesCat placesCat(Cursor c) {
        int idx = c.getInt(c.getColumnIndexOrThrow(IDX));
        PlacesCat cat = placesCats.get(idx);
        if (cat == null) {
            cat = new PlacesCat(idx, string(c, NAME), string(c, ABBRS), string(c, ICONFILENAME));
            placesCats.put(idx, cat);
        }
        return cat;
    }

    Building building(Cursor c) {
        int idx = c.getInt(c.getColumnIndexOrThrow(IDX));
        Building building = buildings.get(idx);
        if (building == null) {
            building = new Building(idx, string(c, NAME), integer(c, IDXSTREET),
                    c.getDouble(c.getColumnIndexOrThrow(LATITUDE)), c.getDouble(c.getColumnIndexOrThrow(LONGITUDE)));
            building.setUlicaRef(ulicaById(building.getIdxStreet()));
            buildings.put(idx, building);
        }
        return building;
    }

    Place place(Cursor c) {
        Place place = new Place(integer(c, IDX), string(c, NAME), integer(c, PUBLICPLACECATEGORYID), integer(c, BUILDINGID),
                c.getDouble(c.getColumnIndexOrThrow(LATITUDE)), c.getDouble(c.getColumnIndexOrThrow(LONGITUDE)),
                integer(c, ULICAID), integer(c, CITYID), string(c, NAMESYN), integer(c, DISPLAYPRIORITY));
        place.setBuildingRef(buildingById(place.getBuildingid()));
        place.setCityRef(cityById(place.getCityid()));
        place.setPlacesCatRef(placesCatById(place.getPublicplacecategoryid()));
        return place;
    }

    // ---- entries by idx (null for 0 or an idx not in the base)

    City cityById(int idx) {
        return byIdx(cities, CITY, CITY_COLUMNS, idx, this::city);
    }

    Ulica ulicaById(int idx) {
        return byIdx(ulicas, ULICA, ULICA_COLUMNS, idx, this::ulica);
    }

    PlacesCat placesCatById(int idx) {
        return byIdx(placesCats, PLACESCAT, PLACESCAT_COLUMNS, idx, this::placesCat);
    }

    Building buildingById(int idx) {
        return byIdx(buildings, BUILDING, BUILDING_COLUMNS, idx, this::building);
    }

    Place placeById(int idx) {
        if (idx == 0) {
            return null;
        }
        return byIdx(PLACE, PLACE_COLUMNS, idx, this::place);
    }

    /** Read once per call: the entry, or null, is kept in cache. */
    private <T> T byIdx(Map<Integer, T> cache, String table, String columns, int idx, Mapper<T> mapper) {
        if (idx == 0) {
            return null;
        }
        if (!cache.containsKey(idx)) {
            cache.put(idx, byIdx(table, columns, idx, mapper));
        }
        return cache.get(idx);
    }

    private <T> T byIdx(String table, String columns, int idx, Mapper<T> mapper) {
        List<String> args = new ArrayList<String>();
        args.add(Integer.toString(idx));
        return first("SELECT " + columns + " FROM " + table + " WHERE " + IDX + " = ?", args, mapper);
    }

    private static String string(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static int integer(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    private static String columns(String... names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(name);
        }
        return sb.toString();
    }
}

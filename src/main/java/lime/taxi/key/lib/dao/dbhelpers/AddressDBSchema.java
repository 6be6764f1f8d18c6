package lime.taxi.key.lib.dao.dbhelpers;

import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.comm.FindRec;

/**
 * The one schema of the address-base database, shared by the load file (filled by the
 * dbhelpers.load writers) and the work file (read by the Address*DBHelper readers), since a loaded
 * file is renamed to the work file. One table per entity of dao.addressbase; searchtext holds the
 * normalized text a search word is matched against (FindRec.normalize).
 */
public final class AddressDBSchema {

    /**
     * The schema version. Raising it makes both helpers rebuild their tables empty and mark the
     * address base as to be loaded again (LimeTaxiAddressLoadDBHelper.isVersionChanged).
     */
    public static final int VERSION = 1;

    public static final String CITY = "city";
    public static final String ULICACAT = "ulicacat";
    public static final String ULICA = "ulica";
    public static final String PLACESCAT = "placescat";
    public static final String BUILDING = "building";
    public static final String PLACE = "place";
    public static final String ADDRESSDETAIL = "addressdetail";
    public static final String ADDRESSDETAILBUILDING = "addressdetailbuilding";
    public static final String ADDRESSDETAILPLACE = "addressdetailplace";

    public static final String IDX = "idx";
    public static final String NAME = "name";
    public static final String DEFAULTCITY = "defaultcity";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String ABBRS = "abbrs";
    public static final String COMMENT = "comment";
    public static final String ULICACATEGORYID = "ulicacategoryid";
    public static final String CITYID = "cityid";
    public static final String DISPLAYPRIORITY = "displaypriority";
    public static final String ICONFILENAME = "iconfilename";
    public static final String IDXSTREET = "idxstreet";
    public static final String PUBLICPLACECATEGORYID = "publicplacecategoryid";
    public static final String BUILDINGID = "buildingid";
    public static final String ULICAID = "ulicaid";
    public static final String NAMESYN = "namesyn";
    public static final String ADDRESSDETAILID = "addressdetailid";
    public static final String PLACEID = "placeid";
    public static final String NUMORD = "numord";
    public static final String SEARCHTEXT = "searchtext";

    private static final String[] TABLES = {
            CITY, ULICACAT, ULICA, PLACESCAT, BUILDING, PLACE, ADDRESSDETAIL, ADDRESSDETAILBUILDING, ADDRESSDETAILPLACE
    };

    private static final String[] CREATE = {
            "create table " + CITY + " ( " + IDX + " integer primary key, " + NAME + " TEXT, " + DEFAULTCITY + " integer, "
                    + LATITUDE + " double, " + LONGITUDE + " double, " + SEARCHTEXT + " TEXT )",
            "create table " + ULICACAT + " ( " + IDX + " integer primary key, " + NAME + " TEXT, " + ABBRS + " TEXT )",
            "create table " + ULICA + " ( " + IDX + " integer primary key, " + NAME + " TEXT, " + COMMENT + " TEXT, "
                    + ULICACATEGORYID + " integer, " + CITYID + " integer, " + DISPLAYPRIORITY + " integer, "
                    + SEARCHTEXT + " TEXT )",
            "create table " + PLACESCAT + " ( " + IDX + " integer primary key, " + NAME + " TEXT, " + ABBRS + " TEXT, "
                    + ICONFILENAME + " TEXT, " + SEARCHTEXT + " TEXT )",
            "create table " + BUILDING + " ( " + IDX + " integer primary key, " + NAME + " TEXT, " + IDXSTREET + " integer, "
                    + LATITUDE + " double, " + LONGITUDE + " double, " + SEARCHTEXT + " TEXT )",
            "create table " + PLACE + " ( " + IDX + " integer primary key, " + NAME + " TEXT, "
                    + PUBLICPLACECATEGORYID + " integer, " + BUILDINGID + " integer, " + LATITUDE + " double, "
                    + LONGITUDE + " double, " + ULICAID + " integer, " + CITYID + " integer, " + NAMESYN + " TEXT, "
                    + DISPLAYPRIORITY + " integer, " + SEARCHTEXT + " TEXT )",
            "create table " + ADDRESSDETAIL + " ( " + IDX + " integer primary key, " + NAME + " TEXT )",
            "create table " + ADDRESSDETAILBUILDING + " ( " + IDX + " integer primary key, " + ADDRESSDETAILID + " integer, "
                    + BUILDINGID + " integer, " + NUMORD + " integer )",
            "create table " + ADDRESSDETAILPLACE + " ( " + IDX + " integer primary key, " + ADDRESSDETAILID + " integer, "
                    + PLACEID + " integer, " + NUMORD + " integer )",
            // the filters and joins of the readers
            "create index ulica_cityid on " + ULICA + " ( " + CITYID + " )",
            "create index building_idxstreet on " + BUILDING + " ( " + IDXSTREET + " )",
            "create index building_latitude on " + BUILDING + " ( " + LATITUDE + " )",
            "create index place_cityid on " + PLACE + " ( " + CITYID + " )",
            "create index place_buildingid on " + PLACE + " ( " + BUILDINGID + " )",
            "create index place_latitude on " + PLACE + " ( " + LATITUDE + " )",
            "create index addressdetailbuilding_buildingid on " + ADDRESSDETAILBUILDING + " ( " + BUILDINGID + " )",
            "create index addressdetailplace_placeid on " + ADDRESSDETAILPLACE + " ( " + PLACEID + " )",
    };

    private AddressDBSchema() {
    }

    /** Creates every table and index. */
    static void create(SQLiteDatabase db) {
        for (String sql : CREATE) {
            db.execSQL(sql);
        }
    }

    /** Drops every table, and so its indexes. */
    static void drop(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }

    /**
     * The searchtext value of an entry: its searched parts (null ones skipped) joined by spaces and
     * normalized like the search words.
     */
    public static String searchText(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null && part.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return FindRec.normalize(sb.toString());
    }
}

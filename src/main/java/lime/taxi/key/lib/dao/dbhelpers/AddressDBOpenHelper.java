package lime.taxi.key.lib.dao.dbhelpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.ngui.ClientApplication;

/**
 * SQLiteOpenHelper of an address-base file (the load file or the work file), on AddressDBSchema.
 * A file of another schema version is rebuilt empty, and the address base is then marked as to be
 * loaded again: a flag kept in SharedPreferences, so that it outlives the process until a load
 * clears it (LimeTaxiAddressLoadDBHelper.setVersionChanged(false)).
 */
public abstract class AddressDBOpenHelper extends SQLiteOpenHelper {

    private static final String PREFS_NAME = "limetaxiaddress";
    private static final String PREF_VERSION_CHANGED = "versionChanged";

    protected final ErrorLogger logger = ErrorLogger.getInstance();
    private final String dbName;

    protected AddressDBOpenHelper(String dbName) {
        super(ClientApplication.getInstance(), dbName, null, AddressDBSchema.VERSION);
        this.dbName = dbName;
        // one file and no -wal/-shm beside it: AddressBaseManager renames the load file to the work file
        setWriteAheadLoggingEnabled(false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AddressDBSchema.create(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        rebuild(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        rebuild(db, oldVersion, newVersion);
    }

    private void rebuild(SQLiteDatabase db, int oldVersion, int newVersion) {
        logger.log(false, "address base " + dbName + ": schema version " + oldVersion + " -> " + newVersion
                + ", rebuilt empty");
        AddressDBSchema.drop(db);
        AddressDBSchema.create(db);
        storeVersionChanged(true);
    }

    static boolean readVersionChanged() {
        return prefs().getBoolean(PREF_VERSION_CHANGED, false);
    }

    static void storeVersionChanged(boolean changed) {
        prefs().edit().putBoolean(PREF_VERSION_CHANGED, changed).commit();
    }

    private static SharedPreferences prefs() {
        return ClientApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

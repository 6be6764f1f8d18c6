package lime.taxi.key.lib.dao.dbhelpers;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import lime.taxi.key.lib.dao.Settings;

/**
 * The address-base file being loaded (Settings.ADDRESS_DB_NAME_LOAD). AddressBaseManager empties
 * it (cleanAll), fills it through the dbhelpers.load writers, closes it and renames it to the work
 * file, then calls setVersionChanged(false).
 */
public class LimeTaxiAddressLoadDBHelper extends AddressDBOpenHelper {

    private static LimeTaxiAddressLoadDBHelper sInstance;

    private LimeTaxiAddressLoadDBHelper() {
        super(Settings.ADDRESS_DB_NAME_LOAD);
    }

    public static synchronized LimeTaxiAddressLoadDBHelper getInstance() {
        if (sInstance == null)
            sInstance = new LimeTaxiAddressLoadDBHelper();
        return sInstance;
    }

    /**
     * True when the schema of the address base changed since the last load, so that the loaded
     * data can't be used and the base must be loaded again: an address-base file of another
     * schema version was met (and rebuilt empty), or setVersionChanged(true) was called. Opening
     * the work file here upgrades an old one. False when no base was ever loaded.
     */
    public boolean isVersionChanged() {
        try {
            LimeTaxiAddressWorkDBHelper.getInstance().getReadableDatabase();
        } catch (SQLiteException e) {
            logger.logWithStack(false, "can't open the address base", e);
            return true;
        }
        return readVersionChanged();
    }

    public void setVersionChanged(boolean changed) {
        storeVersionChanged(changed);
    }

    /** Empties the load file: every table is dropped and created again. */
    public void cleanAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            AddressDBSchema.drop(db);
            AddressDBSchema.create(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

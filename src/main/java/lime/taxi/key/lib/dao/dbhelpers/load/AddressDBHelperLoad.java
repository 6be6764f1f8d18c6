package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;

/**
 * What the address-base writers share: a row goes into a table of the load file
 * (LimeTaxiAddressLoadDBHelper), in the caller's transaction if one is open. A row with the idx of
 * an earlier one replaces it. Errors are thrown.
 */
abstract class AddressDBHelperLoad {

    protected void insert(String table, ContentValues values) {
        LimeTaxiAddressLoadDBHelper.getInstance().getWritableDatabase()
                .insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

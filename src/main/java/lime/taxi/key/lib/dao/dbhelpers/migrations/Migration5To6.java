package lime.taxi.key.lib.dao.dbhelpers.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

/**
 * RoomAddressDatabase 5 to 6: the history is keyed by address and district. The table is made anew
 * in the version-6 layout of AddressHistory, the layout Room checks after migrating; the rows of
 * version 5, whose layout the project no longer records, are dropped.
 */
public class Migration5To6 extends Migration {

    /** The table as Room 1.1.1 creates it for AddressHistory (see RoomAddressDatabase_Impl). */
    static final String CREATE_ADDRESS_HISTORY = "CREATE TABLE IF NOT EXISTS `AddressHistory` ("
            + "`idx` TEXT NOT NULL, `district` INTEGER NOT NULL, `description` TEXT, `favorited` INTEGER NOT NULL, "
            + "`createtime` TEXT, `json` TEXT, PRIMARY KEY(`idx`, `district`))";

    public Migration5To6() {
        super(5, 6);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS `AddressHistory`");
        database.execSQL(CREATE_ADDRESS_HISTORY);
    }
}

/*
 * Builds one Room database in the file roomdatabase, holding the AddressHistory entity at schema
 * version 6, and exposes it through the Room-generated AddressHistoryDao.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import lime.taxi.key.lib.dao.AddressHistoryDao;
import lime.taxi.key.lib.dao.addressbase.AddressHistory;
import lime.taxi.key.lib.dao.dbhelpers.migrations.Migration5To6;
import lime.taxi.key.lib.ngui.ClientApplication;

@Database(entities = {AddressHistory.class}, version = 6, exportSchema = false)
public abstract class RoomAddressDatabase extends RoomDatabase {
    public abstract AddressHistoryDao addressHistoryDao();
    private static RoomAddressDatabase instance;

    public static RoomAddressDatabase getInstance() {
        if (instance == null) {
            // Migration5To6 carries a version-5 file forward with its rows. Room recreates the
            // tables empty for any other older version, and allowMainThreadQueries lets DAO calls
            // run on the UI thread.
            instance = Room.databaseBuilder(ClientApplication.getAppContext().getApplicationContext(),
                    RoomAddressDatabase.class, "roomdatabase")
                    .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .addMigrations(new Migration5To6())
                    .build();
        }
        return instance;
    }
}

/*
 * Opens the app's SQLite file limetaxiclientdb at schema version 6 through one shared helper, and
 * keeps its two tables, addresshistory for saved addresses and triphistory for trips, in the
 * version-6 layout. A fresh install gets both tables from onCreate. An upgrade either rebuilds the
 * tables or adds the missing columns, and a downgrade drops and rebuilds both tables empty. The
 * triphistory layout here must match TripHistoryDBHelper.CREATE_TABLE, which that class uses to
 * rebuild the table after errors.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.ngui.ClientApplication;

public class LimeTaxiDBHelper extends SQLiteOpenHelper {
    private static LimeTaxiDBHelper sInstance;
    private ErrorLogger logger = ErrorLogger.getInstance();

    private LimeTaxiDBHelper(Context context) {
        // The version number drives the callbacks below: a file stored at a lower version triggers
        // onUpgrade, one at a higher version triggers onDowngrade, and a missing file triggers
        // onCreate.
        super(context, "limetaxiclientdb", null, 6);
        // Makes the ErrorLogger the default handler for uncaught exceptions on every thread as
        // soon as the helper is built, replacing any default handler set before it.
        Thread.setDefaultUncaughtExceptionHandler(logger);
    }

    /**
     * Built lazily from the application context on the first call and returned on every later
     * call, so all callers share one helper.
     */
    public static LimeTaxiDBHelper getInstance(){
		if (sInstance == null)
			sInstance = new LimeTaxiDBHelper(ClientApplication.getAppContext());
		return sInstance;
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
        //для избранных адресов
        db.execSQL("create table addresshistory ( createtime double, fromto TEXT, idx integer, type TEXT, lat double, lon double, " +
                        "comment TEXT, selected integer, description TEXT"+
                " );");

        //для истории поездок
        db.execSQL("create table triphistory ( refid TEXT, endtime double, tromtype TEXT, tromidx int, tromcomment TEXT, " +
                "totype TEXT, toidx int, tocomment TEXT, addresslist TEXT, tripinfo TEXT"+
                " );");
	}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logger.log(false, "onUpgrade limetaxiclientdb, oldVersion="+oldVersion+", newVersion="+newVersion);
        // Files older than version 4 are rebuilt in the version-6 layout, so every saved address
        // and trip is lost. Later files get the columns each version added.
        if (oldVersion<4) {
            db.execSQL("DROP TABLE IF EXISTS addresshistory");
            db.execSQL("DROP TABLE IF EXISTS triphistory");
            //создадим заново
            //для избранных адресов
            db.execSQL("create table addresshistory ( createtime double, fromto TEXT, idx integer, type TEXT, lat double, lon double, " +
                            "comment TEXT, selected integer, description TEXT"+
                            " );");

            //для истории поездок
            db.execSQL("create table triphistory ( refid TEXT, endtime double, tromtype TEXT, tromidx int, tromcomment TEXT, " +
                    "totype TEXT, toidx int, tocomment TEXT, addresslist TEXT, tripinfo TEXT"+
                    " );");

            logger.log(false, "onUpgrade recreate all");
        } else {
        	// Each step runs for every old version below its target. A file at version 4 gets both
        	// addresslist and description, and one at version 5 gets only description.
        	if (oldVersion<5) {
                db.execSQL("ALTER TABLE triphistory add column addresslist TEXT");
                logger.log(false, "onUpgrade add to version 5 ok");
            }
            if (oldVersion<6) {
                db.execSQL("ALTER TABLE addresshistory add column description TEXT");
                logger.log(false, "onUpgrade add to version 6 ok");
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logger.log(false, "onDowngrade limetaxiclientdb, oldVersion="+oldVersion+", newVersion="+newVersion);
        // SQLiteOpenHelper's default onDowngrade throws, so this override lets a newer file still
        // open by discarding every saved address and trip.
        db.execSQL("DROP TABLE IF EXISTS addresshistory");
        db.execSQL("DROP TABLE IF EXISTS triphistory");
        //создадим заново
        //для избранных адресов
        db.execSQL("create table addresshistory ( createtime double, fromto TEXT, idx integer, type TEXT, lat double, lon double, " +
                        "comment TEXT, selected integer, description TEXT"+
                        " );");

        //для истории поездок
        db.execSQL("create table triphistory ( refid TEXT, endtime double, tromtype TEXT, tromidx int, tromcomment TEXT, " +
                "totype TEXT, toidx int, tocomment TEXT, addresslist TEXT, tripinfo TEXT"+
                " );");
    }
}

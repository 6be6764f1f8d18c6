/*
 * Keeps one row per order in the triphistory table of the database opened by LimeTaxiDBHelper.
 * addAddressTripToHistory writes the row when an order is composed, storing its address list as
 * JSON and trimming old rows. updateTripHistoryAtEndSucc later sets the real end time and the
 * serialized TripInfo for that refid, or inserts a new row if none exists. getHistoryTripInfo
 * reads that JSON back. When some reads or writes fail, the table is dropped and recreated, which
 * discards all history.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lime.taxi.key.lib.helpers.ErrorLogger;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.HistoryTripHeader;
import lime.taxi.key.lib.dao.HistoryTripSerializableAddresListRec;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

public class TripHistoryDBHelper {
    public static final String TABLE_NAME = "triphistory";

    private static final String REFID = "refid";
    private static final String ENDTIME = "endtime";
    /**
     * The column names tromtype, tromidx and tromcomment must stay spelled as in the existing
     * table, or queries on old files will not find them.
     */
    private static final String FROMTYPE = "tromtype";
    private static final String FROMIDX = "tromidx";
    private static final String FROMCOMMENT = "tromcomment";
    private static final String TOTYPE = "totype";
    private static final String TOIDX = "toidx";
    private static final String TOCOMMENT = "tocomment";
    private static final String TRIPINFO = "tripinfo";
    public static final String ADDRESSLIST = "addresslist";

    /**
     * Used to rebuild the table after errors, so it must keep the same columns as the DDL in
     * LimeTaxiDBHelper.
     */
    public static final String CREATE_TABLE = "create table " + TABLE_NAME + " ( " +
            REFID + " TEXT, " +
            ENDTIME + " double, " +
            FROMTYPE + " TEXT, " +
            FROMIDX + " int, " +
            FROMCOMMENT + " TEXT, " +
            TOTYPE + " TEXT, " +
            TOIDX + " int, " +
            TOCOMMENT + " TEXT, " +
            ADDRESSLIST+" TEXT, "+
            TRIPINFO + " TEXT" +
            " );";

    private static TripHistoryDBHelper sInstance;
    Context context;
    /**
     * One Jackson mapper serves both TripInfo and address-list JSON.
     */
    ObjectMapper jsonMapper = new ObjectMapper();
    private LimeTaxiDBHelper dbHelper;
    private ErrorLogger logger;

    private TripHistoryDBHelper(){
        dbHelper = LimeTaxiDBHelper.getInstance();
        logger = ErrorLogger.getInstance();
        Thread.setDefaultUncaughtExceptionHandler(logger);
    }

    public static TripHistoryDBHelper getInstance(){
        if (sInstance == null)
            sInstance = new TripHistoryDBHelper();
        return sInstance;
    }


    /**
     * Only endtime and tripinfo change on an existing row, so the addresslist stored at
     * composition survives. A null oi writes nothing.
     */
    public void updateTripHistoryAtEndSucc(ParamRespOrderInfo oi) {
        logger.log(true, "updateTripHistoryAtEndSucc start oi="+oi);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        //если поездка завершена успешно - отображаем или добавляем на первое место
        if (oi != null) {
            try {
                String refId = oi.getRefId();
                String selection = REFID + " = ? ";
                String[] selectionArgs = new String[1];
                selectionArgs[0] = refId;
                String sql =
                        "select " + REFID +
                                " FROM " + TABLE_NAME +
                                " WHERE " + selection;
                Cursor cursor = db.rawQuery(sql, selectionArgs);
                ContentValues content = new ContentValues();

                // A trip not yet in the history is inserted, and its row needs the refid.
                content.put(REFID, refId);
                // Stored as epoch milliseconds, the same unit addAddressTripToHistory uses, so
                // ordering by endtime stays consistent across both writers.
                content.put(ENDTIME, oi.getEndtime().getTime());

                /*сериализуем TripInfo*/
                String jsonTripInfo = null;
                try {
                    // If serialization fails, jsonTripInfo stays null and the column is written as
                    // NULL.
                    jsonTripInfo = jsonMapper.writeValueAsString(oi.getTripInfo());
                } catch (Exception e) {
                    logger.logException("error searialization to json", e);
                }
                content.put(TRIPINFO, jsonTripInfo);

                // A matching refid means the composition row exists and is updated; otherwise a
                // fresh row is inserted.
                if (cursor != null && cursor.getCount() > 0)
                    db.update(TABLE_NAME, content, selection, selectionArgs);
                 else
                    db.insert(TABLE_NAME, null, content);
                cursor.close();
            } catch (Exception e) {
                logger.logWithStack(false, "updateTripHistoryAtEndSucc error = ", e);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                db.execSQL(CREATE_TABLE);
            }
        }

        logger.log(true, "updateTripHistoryAtEndSucc ok");
    }

    public void addAddressTripToHistory(ComposingOrderData od) {
        logger.log(true, "addAddressTripToHistory start od="+od);

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (od != null) {
            String refId = od.getRefid();
            //сразу удалим & добавим запись
            String whereClause = REFID + " = ? or " + REFID + " not in (" +
                    " select " + REFID + " from " + TABLE_NAME +
                    " order by " + ENDTIME + " DESC limit 100)";
            String[] whereArgs = new String[1];
            whereArgs[0] = refId;
            try {
                // If the delete fails, the table is rebuilt so that the insert below still has a
                // table in the current layout.
                db.delete(TABLE_NAME, whereClause, whereArgs);
            } catch (Exception e) {
                logger.logWithStack(false, "getTripList read 1 error = ", e);
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                db.execSQL(CREATE_TABLE);
            }

            ContentValues content = new ContentValues();

            content.put(REFID, od.getRefid());
            // The current time makes the new order sort as newest, so it survives the next trim.
            // updateTripHistoryAtEndSucc later replaces it with the real end time.
            content.put(ENDTIME, Calendar.getInstance().getTimeInMillis());

            String jsonAddressList = null;
            try {
                HistoryTripSerializableAddresListRec aRec = new HistoryTripSerializableAddresListRec();
                for (Address a : od.getAddressList()) {
                    // A cast or serialization failure is caught below, and the row is then
                    // inserted with a NULL addresslist.
                    aRec.getSerializedAddressList().add((SerializedLimeAddress) a.getSerializedAddress());
                }
                jsonAddressList = jsonMapper.writeValueAsString(aRec);
            } catch (Exception e) {
                logger.logException("error searialization to json", e);
            }

            content.put(ADDRESSLIST, jsonAddressList);

            db.insert(TABLE_NAME, null, content);
        }

        logger.log(true, "addAddressTripToHistory ok");
    }

    public List<HistoryTripHeader> getHistoryTripHeadersList() {
        logger.log(true, "getHistoryTripHeadersList start");
        List<HistoryTripHeader> ret = new ArrayList<HistoryTripHeader>();
        return ret;
    }

    public HistoryTripHeader getHistoryTripHeader(String refid) {
        logger.log(true, "getHistoryTripHeader start");
        HistoryTripHeader ret = new HistoryTripHeader();
        return ret;
    }

    /**
     * Deletes every row with this refid. Errors are only logged, and the table is kept.
     */
    public void deleteTripHistory(String refid) {
        logger.log(true, "deleteTripHistiry start");
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            db.delete(TABLE_NAME, REFID+"=? ", new String[]{refid});
        } catch (Exception e) {
            logger.logWithStack(false, "deleteTripHistiry delete 1 error = ", e);
        }
    }

    /**
     * Returns an empty TripInfo when no row matches, when the JSON is null or empty, or when
     * parsing fails.
     */
    public TripInfo getHistoryTripInfo(String refid) {
        logger.log(true, "getHistoryTripInfo start refid=" + refid);

        TripInfo ret = new TripInfo();//возвращаемый значение
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            // This first query only probes that the table can be read. On failure the table is
            // recreated, so the second query runs against an empty table and the default TripInfo
            // is returned.
            db.rawQuery("select tripinfo FROM " + TABLE_NAME +
                            " where " + REFID + "=? ",new String[] {refid}).close();
        } catch (Exception e) {
            logger.logWithStack(false, "getTripByOrder read 1 error = ", e);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            db.execSQL(CREATE_TABLE);
        }

        Cursor c = null;
        try {
            c = db.rawQuery("select tripinfo FROM " + TABLE_NAME +
                            " where " + REFID + "=? " , new String[] {refid});
        } catch (Exception e) {
            logger.logWithStack(false, "getTripByOrder read 2 error = ", e);
        }

        if (c != null && c.getCount() != 0) {
            if (c.moveToFirst()) {
                // Every matching row is read, and each parsable non-empty value overwrites ret, so
                // the last such row wins.
                do {
                    String jsonTripInfo = c.getString(c.getColumnIndex(TRIPINFO));
                    if (jsonTripInfo!=null && !"".equals(jsonTripInfo))
                        try {
                            ret = jsonMapper.readValue(jsonTripInfo, TripInfo.class);
                        } catch (Exception e) {
                            logger.logException("error desearialization to json", e);
                        }
                } while (c.moveToNext());
            }
            logger.log(true, "end ");
        }
        // Closes the cursor whether or not it had rows; a failed second query leaves c null.
        if (c != null && !c.isClosed())
            c.close();
        return ret;
    }

}

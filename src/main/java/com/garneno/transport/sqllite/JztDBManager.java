/*
 * Wraps the shared DbOpenHelper in synchronized methods that store, read and delete rows of the
 * running GPS table, mapping them to and from RequestDriverProcessVo. The read and the delete
 * split rows at the same point for the same codes: getGpsRecords takes _id values above startTime,
 * and delGpsByChildCode takes those at or below it. closeDB closes the helper and clears both
 * singletons, so later getInstance calls rebuild them.
 */
package com.garneno.transport.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garneno.transport.model.request.RequestDriverProcessVo;

import java.util.ArrayList;
import java.util.List;

public class JztDBManager {
    private DbOpenHelper dbHelper;

	private static JztDBManager dbMgr;

	private JztDBManager(Context cxt) {
		dbHelper = DbOpenHelper.getInstance(cxt);
	}

	/**
	 * Synchronized so that concurrent first calls create only one manager; its helper comes from
	 * DbOpenHelper.getInstance.
	 */
	public static synchronized JztDBManager getInstance(Context cxt) {
		if (dbMgr == null) {
			dbMgr = new JztDBManager(cxt);
		}
		return dbMgr;
	}

	public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.closeDB();
        }
        // Clearing dbMgr makes the next getInstance build a new manager over a new helper, because
        // dbHelper.closeDB has also cleared the helper singleton.
        dbMgr = null;
	}

    /**
     * Returns up to 5000 rows for the given codes whose _id exceeds startTime, in ascending _id
     * order, or null when none match. For example, startTime 120 with rows 100, 130 and 150
     * returns rows 130 and 150, and a later call with startTime 150 starts after them.
     */
    public synchronized List<RequestDriverProcessVo> getGpsRecords(String child_code, String main_code, long startTime) {
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ").append(dbHelper.TABLE_RUNNING_GPS).append(" where ");
        sb.append(" child_code = ? and main_code = ?")
                .append(" and _id > " + startTime + " order by _id asc limit 5000 ;");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        List<RequestDriverProcessVo> list = null;
        try {
            // null is bound as the text "null"
            cursor = db.rawQuery(sb.toString(),
                    new String[]{String.valueOf(child_code), String.valueOf(main_code)});
            if (cursor != null && cursor.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    RequestDriverProcessVo vo = new RequestDriverProcessVo();
                    vo.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                    vo.setChild_code(cursor.getString(cursor
                            .getColumnIndex("child_code")));
                    vo.setMain_code(cursor.getString(cursor
                            .getColumnIndex("main_code")));
                    vo.setGps_type(cursor.getString(cursor
                            .getColumnIndex("gps_type")));
                    vo.setGps_accuracy(cursor.getString(cursor
                            .getColumnIndex("gps_accuracy")));
                    vo.setGps_direction(cursor.getString(cursor
                            .getColumnIndex("gps_direction")));
                    vo.setGps_speed(cursor.getString(cursor
                            .getColumnIndex("gps_speed")));
                    vo.setGps_lat(cursor.getString(cursor
                            .getColumnIndex("gps_lat")));
                    vo.setGps_lng(cursor.getString(cursor
                            .getColumnIndex("gps_lng")));
                    vo.setGps_add(cursor.getString(cursor
                            .getColumnIndex("gps_add")));
                    vo.setGps_time(cursor.getString(cursor
                            .getColumnIndex("gps_time")));

                    list.add(vo);
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed even when reading a column throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return list;
    }

	/**
	 * Returns the new row id, or -1 when gps is null or the insert fails. The transaction is
	 * marked successful once addGpsRecord returns, because that method catches insert errors and
	 * reports them as -1.
	 */
	public synchronized long addGpsLocationRecord(RequestDriverProcessVo gps) {
		if (gps == null) {
			return -1;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		ContentValues values = new ContentValues();
		values.put("child_code", gps.getChild_code());
		values.put("main_code", gps.getMain_code());
		values.put("gps_type", gps.getGps_type());
		values.put("gps_accuracy", gps.getGps_accuracy());
		values.put("gps_direction", gps.getGps_direction());
		values.put("gps_speed", gps.getGps_speed());
		values.put("gps_lat", gps.getGps_lat());
		values.put("gps_lng", gps.getGps_lng());
		values.put("gps_add", gps.getGps_add());
		values.put("gps_time", gps.getGps_time());

		long result = addGpsRecord(values);
		db.setTransactionSuccessful();
		db.endTransaction();

		return result;
	}

	private synchronized long addGpsRecord(ContentValues values) {
		if (values == null) {
			return -1;
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long result = -1;
		try {
			// Exceptions from insert also map to -1, the same value insert returns on its own
			// failure.
			result = db.insert(dbHelper.TABLE_RUNNING_GPS, null, values);
		} catch (Exception e) {
			result = -1;
		}

		return result;
	}

	/**
	 * Deletes the rows for the given codes whose _id is at or below startTime and returns how many
	 * were removed. With rows 100, 130 and 150 and startTime 130, the first two are deleted.
	 */
	public synchronized int delGpsByChildCode(String child_code, String main_code, long startTime) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// null is bound as the text "null"
		int rows = db.delete(dbHelper.TABLE_RUNNING_GPS, " child_code=? and main_code = ? and _id <= " + startTime,
				new String[]{String.valueOf(child_code), String.valueOf(main_code)});
		return rows;
	}
}

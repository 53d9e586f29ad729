/*
 * Supplies one shared SQLiteOpenHelper for the "jzy" database, which holds a single running GPS
 * table whose name and SQL come from string resources. getInstance builds the helper lazily.
 * onCreate and onUpgrade create or rebuild the table. closeDB closes the database and drops the
 * shared helper, so the next getInstance call builds a fresh one.
 */
package com.garneno.transport.sqllite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garneno.transport.cys.R;
import com.util.android.logger.Logger;

public class DbOpenHelper extends SQLiteOpenHelper {
    private static final String TAG = "DbOpenHelper";

	/**
	 * Raising this number makes onUpgrade drop and recreate the table, so every stored GPS row is
	 * lost.
	 */
	private final static int DATABASE_VERSION = 1;
	private static DbOpenHelper instance;

	/**
	 * This is a format string, and onUpgrade fills its placeholder with TABLE_RUNNING_GPS.
	 */
	private String DROP_QUERY_RECORD_TABLE;
	private String CREATE_TABLE_RUNNING_GPS;

	public String TABLE_RUNNING_GPS;

	private DbOpenHelper(Context context) {
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
		DROP_QUERY_RECORD_TABLE = context.getResources().getString(
				R.string.drop_table);
		TABLE_RUNNING_GPS = context.getResources().getString(R.string.table_running_gps);
		CREATE_TABLE_RUNNING_GPS = String.format(context.getResources()
						.getString(R.string.sql_create_running_gps), TABLE_RUNNING_GPS);
	}

	public static DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			// Keeping the application context stops the helper from holding on to an Activity.
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_RUNNING_GPS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < newVersion) {
            // 修改表属性
            Logger.d(TAG, "drop table, oldVersion: " + oldVersion
                    + ", newVersion: " + newVersion);
			// The drop and the create sit in separate try blocks, so a failed drop still lets the
			// create run; errors are only logged.
			try {
				db.execSQL(String.format(DROP_QUERY_RECORD_TABLE, TABLE_RUNNING_GPS));
			} catch (SQLException e) {
                Logger.e(e.getMessage(), e.getMessage());
			}
			try {
				db.execSQL(CREATE_TABLE_RUNNING_GPS);
			} catch (SQLException e) {
                Logger.e(e.getMessage(), e.getMessage());
			}
		} else {
            Logger.d(TAG, "create table, oldVersion: " + oldVersion
                    + ", newVersion: " + newVersion);
			onCreate(db);
		}
	}

    public void closeDB() {
        if (instance != null) {
            try {
                // getWritableDatabase may open the database only to close it. Clearing instance
                // afterwards forces getInstance to build a new helper.
                SQLiteDatabase db = instance.getWritableDatabase();
                if (db != null && db.isOpen()) {
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }

    private static String getUserDatabaseName() {
		return "jzy";
	}
}

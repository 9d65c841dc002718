/*
 * Opens the app's single SQLite database lazily and creates the user info table when the database
 * file is first made.
 */
package frame.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.pelderix.meetoftuhao.db.UserInfoTable;

import frame.base.FrameApplication;

/**
 * Base of the app's tables: one database, opened on first use.
 */
public class BaseTable {
	private static final String DB_NAME = "frame.db";
	private static final int DB_VERSION = 1;
	private static SQLiteOpenHelper helper;

	public static synchronized SQLiteDatabase getDb() {
		if (helper == null) {
			// Uses the application context, so the helper can outlive any activity.
			helper = new SQLiteOpenHelper(FrameApplication.getInstance(), DB_NAME, null, DB_VERSION) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// This runs only when the database file does not exist yet.
					db.execSQL(UserInfoTable.DB_CREATE);
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		// After the first open, SQLiteOpenHelper returns the same cached database.
		return helper.getWritableDatabase();
	}

	public static void closeCursor(Cursor c) {
		if (c != null) {
			c.close();
		}
	}
}

/*
 * Stores user records in a local SQLite table keyed by user id, with the display name and portrait
 * URI kept as text. insertUserInfo acts as an upsert: it asks isExist first and hands existing ids
 * to updateUserInfo, so a row is never inserted twice. getUserInfo reads one row back into a
 * UserInfo, or null when the id is absent. Every method is static and works through the inherited
 * getDb and closeCursor.
 */
package cn.pelderix.meetoftuhao.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import frame.util.DebugLog;
import frame.db.BaseTable;

import io.rong.imlib.model.UserInfo;

public class UserInfoTable extends BaseTable {

	public static final String Table_Name = "userinfo";

	public static final String KEY_UserId = "user_id";
	public static final String KEY_UserName = "user_name";
	public static final String KEY_UserHead = "user_head";

	public static final String DB_CREATE = "CREATE TABLE " + Table_Name + " ("
			+ KEY_UserId + " text primary key, " + KEY_UserName + " text ,"
			+ KEY_UserHead + " text" + ");";

	/**
	 * Returns null when no row has this id; otherwise rebuilds the UserInfo from the stored name
	 * and the portrait string parsed back into a Uri.
	 */
	public static UserInfo getUserInfo(String user_id) {

		String[] user_param = new String[] { KEY_UserId, KEY_UserName,
				KEY_UserHead };
		String user_where = KEY_UserId + "=?  ";
		String[] user_whereArgs = new String[] { user_id };
		Cursor c = getDb().query(Table_Name, user_param, user_where,
				user_whereArgs, null, null, null);
		if (c.getCount() == 0 || !c.moveToFirst()) {
			closeCursor(c);
			return null;
		}
		c.moveToFirst();
		String user_name = c.getString(c.getColumnIndex(KEY_UserName));
		String user_head = c.getString(c.getColumnIndex(KEY_UserHead));
		UserInfo u = new UserInfo(user_id, user_name, Uri.parse(user_head));
		closeCursor(c);
		return u;
	}

	/**
	 * Returns the update's row count when the id already exists, otherwise the new row id from
	 * SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	public static long insertUserInfo(UserInfo u) {
		if (isExist(u)) {
			DebugLog.log("更新", "更新");
			return updateUserInfo(u);
		}
		DebugLog.log("新增", "新增");
		ContentValues cv = new ContentValues();
		cv.put(KEY_UserId, u.getUserId());
		cv.put(KEY_UserName, u.getName());
		// The portrait URI is stored as its string, which Uri.parse reads back unchanged; a null
		// portrait URI throws here.
		cv.put(KEY_UserHead, u.getPortraitUri().toString());
		return getDb().insert(Table_Name, null, cv);
	}

	/**
	 * 是否存在
	 */
	public static boolean isExist(UserInfo u) {
		boolean result = false;
		// A count query yields one row even when nothing matches, so the count value, not the row
		// count, decides the result.
		String[] COL = new String[] { "count(" + KEY_UserId + ")" };
		String Selection = KEY_UserId + "=?  ";
		String[] selectionArgs = new String[] { u.getUserId() };
		Cursor cursor = getDb().query(Table_Name, COL, Selection,
				selectionArgs, null, null, null);
		if (cursor.getCount() == 0 || !cursor.moveToFirst()) {
			closeCursor(cursor);
			return false;
		}
		if (cursor.moveToPosition(0)) {
			int count = cursor.getInt(0);
			if (count > 0) {
				result = true;
			}
		}
		closeCursor(cursor);
		return result;

	}

	/**
	 * 修改
	 */
	public static long updateUserInfo(UserInfo u) {
		// Returns the number of rows changed, or -1 when no row has this id; the id column is
		// rewritten with its own value.
		if (isExist(u)) {
			ContentValues cv = new ContentValues();
			cv.put(KEY_UserId, u.getUserId());
			cv.put(KEY_UserName, u.getName());
			cv.put(KEY_UserHead, u.getPortraitUri().toString());

			return getDb().update(Table_Name, cv,
					KEY_UserId + "=? ", new String[] { u.getUserId() });
		}
		return -1;
	}
}

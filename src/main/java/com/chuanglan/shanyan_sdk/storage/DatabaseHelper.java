/*
 * Opens an SQLite database at the standard app location or, when external storage is enabled, from
 * a file in the directory StorageDirs provides. Both getters call onCreate on every open, so any
 * schema code added there has to tolerate tables that already exist.
 */
package com.chuanglan.shanyan_sdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

class DatabaseHelper extends SQLiteOpenHelper {
    private File databaseFile = null;

    DatabaseHelper(Context context, String dbName, SQLiteDatabase.CursorFactory cursorFactory, int version, boolean enabledExternalStorage) {
        super(context, dbName, cursorFactory, version);

        // When set, the database is opened from this file instead of the default location
        if (enabledExternalStorage) {
            // Creates the empty file if missing so openOrCreateDatabase can open it.
            databaseFile = StorageDirs.createFile(StorageDirs.getDatabaseDir(context), dbName);
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase sqLiteDatabase;
        if (databaseFile != null) {
            // Opened directly, so the version given to the constructor is not checked and
            // onUpgrade never runs on this path.
            sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        } else {
            sqLiteDatabase = super.getWritableDatabase();
        }

        // Runs on each call, not only when the database is first created.
        onCreate(sqLiteDatabase);

        return sqLiteDatabase;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase sqLiteDatabase;
        if (databaseFile != null) {
            sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        } else {
            sqLiteDatabase = super.getReadableDatabase();
        }

        onCreate(sqLiteDatabase);

        return sqLiteDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

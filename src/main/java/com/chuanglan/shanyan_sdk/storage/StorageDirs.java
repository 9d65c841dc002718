/*
 * Resolves one shared database directory, choosing external storage when it is mounted and the app
 * cache directory otherwise, and creates files in it. The directory is cached in a static field on
 * first use, so any Context passed later is ignored.
 */
package com.chuanglan.shanyan_sdk.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

class StorageDirs {
    private static File databaseDir = null;
    private static final String separator = File.separator;
    private static Context context = null;

    /**
     * Called from getDatabaseDir after context is set, so there it yields "chuanglan", giving
     * chuanglan/database under the storage root.
     */
    private static String getBaseDirName() {
        if (context == null) {
            return "example_app";
        } else {
            return "chuanglan";
        }
    }

    public static File getDatabaseDir(Context appContext) {
        if (databaseDir == null) {
            // Keeps the application context so the static field holds no Activity.
            context = appContext.getApplicationContext();
            databaseDir = getStorageDir(context, getBaseDirName() + separator + "database");
        }
        return databaseDir;
    }

    /**
     * Returns the File even when creating it throws; the error is only printed.
     */
    public static File createFile(File dbDir, String dbName) {
        File file = new File(dbDir, dbName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    // Uses external storage when mounted, otherwise the app's cache directory
    private static File getStorageDir(Context context, String dirName) {
        File dir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory(), dirName);
        } else {
            dir = new File(context.getCacheDir(), dirName);
        }
        // mkdirs also creates missing parents, such as chuanglan before database.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

/*
 * Stores download rows in a single SQLite table and exposes query, insert, delete and update on it
 * as a content provider. Every operation ignores the request Uri and works on the same table,
 * passing the selection and its arguments straight to SQLiteDatabase. The database helper is built
 * in onCreate and opens the database lazily on first use.
 */
package qrom.component.download.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The download table behind CONTENT_URI. Columns: id, tasktype, url, status, savepath, filename,
 * filesize, downloadedsize, patch, errorcode. The application registers a subclass under
 * AUTHORITY.
 */
public class DownloadProvider extends ContentProvider {
    public static final String AUTHORITY = "qrom.component.download.db.DownloadProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/download");

    static final String TABLE = "download";

    private SQLiteOpenHelper mOpenHelper;

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Database file name and schema version 1; onCreate below runs only when the database
            // file does not yet exist.
            super(context, "qrom_download.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Because id is AUTOINCREMENT, the ids that insert returns keep growing and are not
            // reused after rows are deleted.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, tasktype INTEGER,"
                    + " url TEXT, status INTEGER, savepath TEXT, filename TEXT, filesize INTEGER,"
                    + " downloadedsize INTEGER, patch INTEGER, errorcode INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mOpenHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, which becomes a null Uri; otherwise the new
        // id is appended, so id 7 gives CONTENT_URI/7.
        long id = mOpenHelper.getWritableDatabase().insert(TABLE, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mOpenHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mOpenHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }
}

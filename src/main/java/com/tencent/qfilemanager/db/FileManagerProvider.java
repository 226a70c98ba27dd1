/*
 * Exposes the helper's six tables to other components through content URIs under one authority.
 * Each path maps to a UriMatcher code (30, 40, 50 to 53), and each code maps to a table name.
 * query, insert, update and delete open the writable database from the helper created in onCreate
 * and run the matching SQLiteDatabase call, with insert and bulkInsert sharing insertRow.
 * applyBatch runs a list of ContentProviderOperations inside one transaction, and each operation
 * calls back into these methods. An unmatched URI yields a null cursor, a null URI or a count of 0
 * rather than an error.
 */
package com.tencent.qfilemanager.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;

import java.util.ArrayList;

import qrom.component.log.LogUtils;

public class FileManagerProvider extends ContentProvider {

	/**
	 * These are the URIs clients pass in. Their paths are the ones registered in uriMatcher below,
	 * so a new table needs both a URI here and a matcher entry.
	 */
	public static final Uri settingsUri = Uri
			.parse("content://com.tencent.qfilemanager.FileManagerProvider/settings");

	public static final Uri favoritesUri = Uri
			.parse("content://com.tencent.qfilemanager.FileManagerProvider/favorites");

	public static final Uri filesUri = Uri
			.parse("content://com.tencent.qfilemanager.FileManagerProvider/files");

	public static final Uri configerUri = Uri
			.parse("content://com.tencent.qfilemanager.FileManagerProvider/configer");

	public static final Uri packagesUri = Uri
			.parse("content://com.tencent.qfilemanager.FileManagerProvider/packages");

	public static final Uri residualUri = Uri
			.parse("content://com.tencent.qfilemanager.FileManagerProvider/residual");

    private static final UriMatcher uriMatcher;
    static {
    	// NO_MATCH is returned for any other URI, which then falls to the default branch of every
    	// switch.
    	uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.tencent.qfilemanager.FileManagerProvider", "settings", 30);
        uriMatcher.addURI("com.tencent.qfilemanager.FileManagerProvider", "favorites", 40);
        uriMatcher.addURI("com.tencent.qfilemanager.FileManagerProvider", "files", 50);
        uriMatcher.addURI("com.tencent.qfilemanager.FileManagerProvider", "configer", 51);
        uriMatcher.addURI("com.tencent.qfilemanager.FileManagerProvider", "packages", 52);
        uriMatcher.addURI("com.tencent.qfilemanager.FileManagerProvider", "residual", 53);
    }

    /**
     * Created in onCreate and shared by every call. getWritableDatabase returns the same cached
     * database each time, which lets applyBatch's transaction cover the operations' own calls.
     */
    private FileManagerDBHelper dbHelper;

	@Override
	public boolean onCreate() {
		LogUtils.info("FIleManagerProvider", "function provider create");
		dbHelper = new FileManagerDBHelper(getContext());
		// Returning true only reports that the provider loaded. The database is opened on the
		// first getWritableDatabase call.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String tableName = null;
        int match = uriMatcher.match(uri);
        // The writable database is used even for reads. Exceptions from db.query are not caught
        // here, unlike in delete and update, so they reach the caller.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor ret = null;
        switch (match) {
            case 30:
    			tableName = "settings";
            	ret = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 40:
    			tableName = "favorites";
            	ret = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 50:
                tableName = "files";
                ret = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case 51:
                tableName = "configer";
                ret = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                break;
                
            case 52:
                tableName = "packages";
                ret = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                break;
                
            case 53:
                tableName = "residual";
                ret = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
                break;

            default:
                break;
        }
        return ret;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return insertRow(db, uri, values);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // In every matched branch, any exception is logged and swallowed, leaving count at 0. A
        // caller therefore sees a failed delete the same way as one that matched no rows.
        switch (match) {
            case 30:
            	try {
            		count = db.delete("settings",
            				selection, selectionArgs);
            	} catch (Exception e) {
            		LogUtils.e("FIleManagerProvider", e.getMessage());
            	}
                break;

            case 40:
            	try {
            		count = db.delete("favorites",
            				selection, selectionArgs);
            	} catch (Exception e) {
            		LogUtils.e("FIleManagerProvider", e.getMessage());
            	}
                break;

            case 50:
                try {
                    count = db.delete("files",
                            selection, selectionArgs);
                } catch (Exception e) {
                    LogUtils.e("FIleManagerProvider", e.getMessage());
                }
                break;

            case 51:
                try {
                    count = db.delete("configer",
                            selection, selectionArgs);
                } catch (Exception e) {
                    LogUtils.e("FIleManagerProvider", e.getMessage());
                }
                break;

            case 52:
                try {
                    count = db.delete("packages",
                            selection, selectionArgs);
                } catch (Exception e) {
                    LogUtils.e("FIleManagerProvider", e.getMessage());
                }
                break;
                
            case 53:
                try {
                    count = db.delete("residual",
                            selection, selectionArgs);
                } catch (Exception e) {
                    LogUtils.e("FIleManagerProvider", e.getMessage());
                }
                break;

            default:
                break;
        }
        return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
        int match = uriMatcher.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // As in delete, failures are logged and reported as 0 rows changed. The values are passed
        // straight to SQLiteDatabase.update.
        switch (match) {
            case 30:
            	try {
            		count = db.update("settings",
            				values, selection, selectionArgs);
            	}catch (Exception e) {
            		LogUtils.e("FIleManagerProvider", e.getMessage());
            	}
                break;

            case 40:
            	try {
            		count = db.update("favorites",
            				values, selection, selectionArgs);
            	}catch (Exception e) {
            		LogUtils.e("FIleManagerProvider", e.getMessage());
            	}
                break;

            case 50:
                try {
                    count = db.update("files",
                            values, selection, selectionArgs);
                }catch (Exception e) {
                    LogUtils.e("FIleManagerProvider", e.getMessage());
                }
                break;

            case 51:
                try {
                    count = db.update("configer",
                            values, selection, selectionArgs);
                }catch (Exception e) {
                    LogUtils.e("FIleManagerProvider", e.getMessage());
                }
                break;

            case 52:
                try {
                    count = db.update("packages",
                            values, selection, selectionArgs);
                }catch (Exception e) {
                    LogUtils.e("FIleManagerProvider", e.getMessage());
                }
                break;
                
            case 53:
                try {
                    count = db.update("residual",
                            values, selection, selectionArgs);
                }catch (Exception e) {
                    LogUtils.e("FIleManagerProvider", e.getMessage());
                }
                break;

            default:
                break;
        }
        return count;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int numValues = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // One transaction surrounds all inserts. Rows are kept only if setTransactionSuccessful is
        // reached before endTransaction.
        db.beginTransaction();
        try {
            int counter = 0;
            for (ContentValues cv : values) {
                insertRow(db, uri, cv);
                // Let other threads use the database now and then
                if (counter >= 20) {
                    db.yieldIfContendedSafely();
                    counter = 0;
                }
                counter++;
            }
            // The count is values.length even when some insertRow calls returned null, because
            // SQLiteDatabase.insert reports a failure by returning -1 rather than throwing.
            numValues = values.length;
            db.setTransactionSuccessful();
        } catch (SQLiteDiskIOException e) {
            LogUtils.e("FIleManagerProvider", e.getMessage());
        } finally {
            db.endTransaction();
        }
        return numValues;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        int size = operations.size();
        ContentProviderResult[] results = new ContentProviderResult[size];
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            int counter = 0;
            for (int i = 0; i < size; i++) {
                // apply receives the results so far, so an operation can refer back to an earlier
                // result. It dispatches to this provider's insert, update or delete, which use the
                // same database and so join this transaction.
                results[i] = operations.get(i).apply(this, results, i);
                // Uses the same yield schedule as bulkInsert: first after 21 operations, then
                // every 20.
                if (counter >= 20) {
                    db.yieldIfContendedSafely();
                    counter = 0;
                }
                counter++;
            }
            // If any apply throws, for example an OperationApplicationException from a failed
            // expected-count check, this line is skipped and endTransaction rolls back the work
            // since the last yield.
            db.setTransactionSuccessful();
        } catch (SQLiteDiskIOException e) {
            LogUtils.e("FIleManagerProvider", e.getMessage());
            throw new OperationApplicationException(e.getMessage(), e);
        } finally {
            db.endTransaction();
        }
        // A SQLiteDiskIOException is reported as an OperationApplicationException.
        return results;
	}

	/**
	 * Static so that insert and bulkInsert can share it, each passing its own database handle.
	 * rowId starts at 0 and SQLiteDatabase.insert returns -1 on failure, so only a positive id
	 * produces a URI; row 7 of settings gives settingsUri with /7 appended. An unmatched URI or a
	 * failed insert returns null.
	 */
	private static Uri insertRow(SQLiteDatabase db, Uri uri, ContentValues values) {
		Uri result = null;
        String tableName = null;
        long rowId = 0L;
        int match = uriMatcher.match(uri);
        switch (match) {
            case 30:
                tableName = "settings";
                rowId = db.insert(tableName, null, values);
                break;

            case 40:
                tableName = "favorites";
                rowId = db.insert(tableName, null, values);
                break;

            case 50:
                tableName = "files";
                rowId = db.insert(tableName, null, values);
                break;

            case 51:
                tableName = "configer";
                rowId = db.insert(tableName, null, values);
                break;

            case 52:
                tableName = "packages";
                rowId = db.insert(tableName, null, values);
                break;
                
            case 53:
                tableName = "residual";
                rowId = db.insert(tableName, null, values);
                break;

            default:
                break;
        }

        if (rowId > 0L) {
            result = ContentUris.withAppendedId(uri, rowId);
        }
        return result;
	}

}

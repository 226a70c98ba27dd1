/*
 * Reads rows from the Android MediaStore and turns them into FileSystemObject lists and counts.
 * getImageList pages through external images via queryMediaList, which builds an entry for each
 * row whose file still exists and marks favourites from FileManagerDataHelper. For images, it then
 * attaches thumbnail paths that queryThumbnails fetches in one IN query keyed by image id.
 * getFileCount and countFiles count rows in the external Files table, the latter only for the
 * paths of the non-regular entries in a list. Each cursor is closed on every way out of its
 * method.
 */
package com.tencent.qfilemanager.util2;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.db.FileManagerDataHelper;
import com.tencent.qfilemanager.filescanner.FileEntry;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.model.RegularFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MediaScanHelper {

    /**
     * The caller's limit becomes the query OFFSET and each call returns at most 250 rows, so
     * callers page by stepping limit through 0, 250, 500.
     */
    public static List getImageList(Context context, int limit, int startPosition) {
        return queryMediaList(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, limit, 250);
    }

    /**
     * Each entry's index is its MediaStore _id, and entries under a stored path are favourites.
     * Returns null if the resolver gives no cursor, and null if there are no rows. Image lists
     * keep path order; other lists are sorted by the stored sort type.
     */
    private static List queryMediaList(Context context, Uri uri, int limit, int startPosition) {
        FileManagerDataHelper instance = FileManagerApplication.getInstance().getDataHelper();
        String[] projection = {"_id", "_data"};
        int sortment = instance.getSortType();
        // LIMIT and OFFSET ride in the sort-order argument, so paging relies on the provider
        // placing that text at the end of its ORDER BY clause; rows come in ascending path order.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, "_data ASC LIMIT 250 OFFSET " + limit);
        if (cursor == null) {
            return null;
        }
        List list = null;
        try {
            if (cursor.moveToFirst()) {
                List arrayList = new ArrayList();
                // entries collected so far are still returned if the scan fails midway
                list = arrayList;
                StringBuffer stringBuffer = new StringBuffer();
                do {
                    int i = cursor.getInt(0);
                    // Every id is recorded, even for rows whose file is gone; thumbnails returned
                    // for those ids are simply never looked up.
                    stringBuffer.append(i + ",");
                    File file = new File(cursor.getString(1));
                    // Rows whose file no longer exists on disk are dropped, so a page can hold
                    // fewer than 250 entries.
                    if (file.exists()) {
                        FileSystemObject fileEntry = FileUtils.createFileEntry(file, FileUtils.formatSize(file.length()), FileEntry.isHiddenOrUnderHidden(file));
                        fileEntry.setIndex(i);
                        if (instance.containsPath(file.getAbsolutePath())) {
                            fileEntry.setFavorite(true);
                        }
                        arrayList.add(fileEntry);
                    }
                } while (cursor.moveToNext());
                // This is a reference comparison with the same constant, so only the getImageList
                // path gets thumbnails and skips the final sort.
                if (uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {
                    if (stringBuffer.length() > 0) {
                        // Worked example: ids 5 and 9 build "5,9,"; cutting from the last comma
                        // leaves "5,9", which becomes image_id IN (5,9).
                        stringBuffer.delete(stringBuffer.lastIndexOf(","), stringBuffer.length());
                        stringBuffer.insert(0, "image_id IN (");
                        stringBuffer.append(")");
                    }
                    SparseArray queryThumbnails = queryThumbnails(context, stringBuffer.toString());
                    if (queryThumbnails != null) {
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            FileSystemObject fileSystemObject = (FileSystemObject) it.next();
                            // The alias carries the thumbnail path; an entry with no existing
                            // thumbnail gets null from the SparseArray.
                            fileSystemObject.setAlias((String) queryThumbnails.get(fileSystemObject.getIndex()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            // Unlike other exceptions, an OutOfMemoryError is not swallowed: the cursor is closed
            // and the error propagates to the caller.
            qrom.component.log.LogUtils.e("ScanCommand", "OOM during FileScanHelper.getMediaList()");
            e2.printStackTrace();
            cursor.close();
            throw e2;
        } catch (Throwable th) {
            cursor.close();
            throw th;
        }
        cursor.close();
        if (uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {
            return list;
        }
        // A null list, meaning no rows, passes through unchanged, because sortFileList ignores
        // null and empty lists.
        FileUtils2.sortFileList(list, sortment);
        return list;
    }

    /**
     * Maps image id to thumbnail path for thumbnails of positive width whose file exists. The zero
     * is bound as a selection argument, while the id list is inlined. Returns null when there is
     * no cursor or no matching row, and a possibly partial map if reading fails.
     */
    private static SparseArray queryThumbnails(Context context, String str) {
        Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
        String[] strArr = {"_id", "_data", "kind", "image_id"};
        // An empty id clause leaves only the width filter, which matches thumbnails of every
        // image.
        if (TextUtils.isEmpty(str)) {
            str = "width > ? ";
        } else {
            str = str + " AND width > ? ";
        }
        SparseArray sparseArray = new SparseArray();
        Cursor query = context.getContentResolver().query(uri, strArr, str, new String[]{"0"}, null);
        if (query == null) {
            return null;
        }
        try {
            if (query.moveToFirst()) {
                do {
                    str = query.getString(1);
                    if (new File(str).exists()) {
                        // A later row for the same image id overwrites an earlier one, so when
                        // several thumbnail kinds exist the last one read wins.
                        sparseArray.put(query.getInt(3), str);
                    }
                } while (query.moveToNext());
                query.close();
                return sparseArray;
            }
            query.close();
            return null;
        } catch (Exception e) {
            qrom.component.log.LogUtils.d("ScanCommand", e.getMessage());
            query.close();
            return sparseArray;
        } catch (Throwable th) {
            query.close();
            throw th;
        }
    }

    /**
     * Counts all rows of the external Files table by fetching only the _data column and taking the
     * cursor size; returns 0 when the resolver gives no cursor or the query throws.
     */
    @TargetApi(11)
    public static int getFileCount(Context context) {
        int i = 0;
        Cursor cursor = null;
        Uri contentUri = MediaStore.Files.getContentUri("external");
        try {
            cursor = context.getContentResolver().query(contentUri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                i = cursor.getCount();
                cursor.close();
                return i;
            }
            return 0;
        } catch (Exception e) {
            try {
                qrom.component.log.LogUtils.e("ScanCommand", "" + e.getMessage());
                return i;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    @TargetApi(11)
    public static int countFiles(Context context, List list) {
        if (list == null || list.size() == 0) {
            return getFileCount(context);
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        int i;
        int i2 = 0;
        StringBuffer stringBuffer = new StringBuffer();
        for (i = 0; i < list.size(); i++) {
            if (((FileSystemObject) list.get(i)) instanceof RegularFile) {
                i2++;
            } else {
                // quotes are doubled so the path stays a single SQL string literal
                String path = ((FileSystemObject) list.get(i)).getPath();
                stringBuffer.append(path == null ? null : path.replace("'", "''")).append("', '");
            }
        }
        if (stringBuffer.length() <= 0) {
            // When every entry is a regular file, no query is made.
            return i2;
        }
        stringBuffer.insert(0, "_data IN ('");
        // Worked example: paths a and b give "_data IN ('a', 'b', '"; cutting from the last comma
        // leaves "_data IN ('a', 'b'", and the closing parenthesis completes the clause.
        stringBuffer.delete(stringBuffer.lastIndexOf(","), stringBuffer.length());
        stringBuffer = stringBuffer.append(")");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, new String[]{"_data"}, stringBuffer.toString(), null, null);
            if (cursor != null) {
                i = cursor.getCount();
                cursor.close();
                return i + i2;
            }
            return i2;
        } catch (Exception e) {
            qrom.component.log.LogUtils.e("ScanCommand", "" + e.getMessage());
            if (cursor != null) {
                cursor.close();
            }
            return i2;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

}

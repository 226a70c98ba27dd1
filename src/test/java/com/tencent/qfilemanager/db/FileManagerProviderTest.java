/*
 * Tests the app's content provider through the application's ContentResolver, using plain insert,
 * bulkInsert, update, query and delete calls with exact row counts. The first test runs one fixed
 * cycle on six tables, then checks that an unknown path gives null. The second test checks that
 * favourites whose paths do not exist on disk are dropped.
 */
package com.tencent.qfilemanager.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.qfilemanager.FileManagerApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileManagerProviderTest {

    /**
     * Taken once per test instance from the application singleton; every provider call in both
     * tests goes through it.
     */
    private final ContentResolver resolver = FileManagerApplication.getInstance().getContentResolver();

    /**
     * Counts all rows behind the URI with no projection or selection and closes the cursor before
     * returning the count.
     */
    private int count(Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }

    @Test
    public void eachTableTakesRowsAndGivesThemBack() {
        Uri[] uris = {FileManagerProvider.settingsUri, FileManagerProvider.favoritesUri, FileManagerProvider.filesUri,
                FileManagerProvider.configerUri, FileManagerProvider.packagesUri, FileManagerProvider.residualUri};
        // Indexed in step with uris: columns[i] is the text column used for table uris[i].
        String[] columns = {"key", "path", "name", "path", "package_name", "full_path"};
        // Per table, 1 insert of "a" plus 2 bulk rows of "b" gives 3 rows; updating b to c changes
        // 2 and deleting "a" removes 1, leaving 2, so each table must start with no other rows.
        for (int i = 0; i < uris.length; i++) {
            ContentValues values = new ContentValues();
            values.put(columns[i], "a");
            assertNotNull(resolver.insert(uris[i], values));
            values.put(columns[i], "b");
            // The same ContentValues object is passed twice, so both bulk rows carry "b".
            assertEquals(2, resolver.bulkInsert(uris[i], new ContentValues[] {values, values}));
            values.put(columns[i], "c");
            assertEquals(2, resolver.update(uris[i], values, columns[i] + " = ?", new String[] {"b"}));
            Cursor cursor = resolver.query(uris[i], new String[] {columns[i]}, columns[i] + " = ?", new String[] {"c"}, null);
            assertEquals(2, cursor.getCount());
            cursor.close();
            assertEquals(1, resolver.delete(uris[i], columns[i] + " = ?", new String[] {"a"}));
            assertEquals(2, count(uris[i]));
        }
        Uri unknown = Uri.parse("content://com.tencent.qfilemanager.FileManagerProvider/nothing");
        // A path the provider does not match answers both query and insert with null rather than
        // throwing.
        assertNull(resolver.query(unknown, null, null, null, null));
        assertNull(resolver.insert(unknown, new ContentValues()));
    }

    @Test
    public void favouritesOfMissingFilesAreDeleted() {
        // The system temp directory is used because it surely exists, so its favourite is the one
        // that stays.
        String kept = new File(System.getProperty("java.io.tmpdir")).getPath();
        for (String path : new String[] {kept, "/no/such/one", "/no/such/two"}) {
            ContentValues values = new ContentValues();
            values.put("path", path);
            resolver.insert(FileManagerProvider.favoritesUri, values);
        }
        assertTrue(new FileManagerDataHelper().containsPath(kept));
        // Of the three inserted favourites, only the existing path is left once containsPath has
        // run, so the count is 1.
        assertEquals(1, count(FileManagerProvider.favoritesUri));
    }
}

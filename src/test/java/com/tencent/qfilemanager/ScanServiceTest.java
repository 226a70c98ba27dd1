package com.tencent.qfilemanager;

import static com.tencent.qfilemanager.TestVolumes.create;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.tencent.qfilemanager.cache.FileCache;
import com.tencent.qfilemanager.db.FileManagerProvider;
import com.tencent.qfilemanager.filescanner.FileEntry;
import com.tencent.qfilemanager.filescanner.FileScanManager;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A scan started through FileManagerScanService, as the daily alarm or the activity starts it,
 * fills the category cache; a second start reuses the scan saved in the files table.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanServiceTest {

    private File storage;
    private FileManagerApplication app;

    @Before
    public void makeVolume() throws IOException {
        app = FileManagerApplication.getInstance();
        storage = Environment.getExternalStorageDirectory();
        TestVolumes.mountPrimary(storage, false, 1000, 500);
        create(storage, "Movies/clip.mp4", 6 * 1024 * 1024);
        create(storage, "Music/song.mp3", 200 * 1024);
        create(storage, "Documents/doc.pdf", 100);
        create(storage, "Download/pack.zip", 100);
        create(storage, "Download/app.apk", 100);
        new File(storage, "Empty").mkdirs();
        create(storage, ".secret/hidden.mp3", 200 * 1024);
        create(storage, "NoMedia/.nomedia", 0);
        create(storage, "NoMedia/skip.pdf", 100);
        // Directory times in the past, so a file added later changes them.
        for (File dir : storage.listFiles()) {
            dir.setLastModified(System.currentTimeMillis() - 60000);
        }
        storage.setLastModified(System.currentTimeMillis() - 60000);
    }

    private void scan(boolean ignoreCache) throws InterruptedException {
        FileManagerScanService service = Robolectric.setupService(FileManagerScanService.class);
        service.onHandleIntent(new Intent().putExtra("ignore_cache", ignoreCache));
        FileScanManager scanner = app.getSDCardScanner();
        long deadline = System.currentTimeMillis() + 60000;
        while (scanner.isScanning() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(!scanner.isScanning());
    }

    /** True if the files table holds the entry of this path. */
    private boolean saved(File file) {
        for (Object o : app.getDataHelper().getFiles()) {
            if (((FileEntry) o).getPath().equals(file.getPath())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scanFillsTheCategories() throws Exception {
        scan(true);
        FileCache cache = app.getFilesCache();
        assertEquals(1, cache.getCount(3));  // video: clip.mp4
        assertEquals(1, cache.getCount(12)); // big file: clip.mp4 again
        assertEquals(1, cache.getCount(2));  // audio: song.mp3; the hidden one is not shown
        assertEquals(1, cache.getCount(4));  // document: doc.pdf, not the .nomedia one
        assertEquals(1, cache.getCount(5));
        assertEquals(1, cache.getCount(6));
        assertEquals(1, cache.getCount(13)); // empty folder
        assertTrue(saved(storage));
    }

    @Test
    public void dailyRescanLeavesTheCountsAsTheyWere() throws Exception {
        scan(true);
        FileCache cache = app.getFilesCache();
        int[] counts = new int[14];
        for (int category = 1; category < counts.length; category++) {
            counts[category] = cache.getCount(category);
        }
        // The alarm's rescan reports every file again.
        scan(true);
        for (int category = 1; category < counts.length; category++) {
            assertEquals("category " + category, counts[category], cache.getCount(category));
        }
    }

    @Test
    public void secondStartReusesTheSavedScanAndRefreshesChangedFolders() throws Exception {
        scan(true);
        // The saved scan loses doc.pdf: it comes back only if its unchanged folder were listed again.
        app.getContentResolver().delete(FileManagerProvider.filesUri, "name = ?", new String[] {"doc.pdf"});
        create(storage, "Music/new.mp3", 200 * 1024);
        app.clearCache();

        scan(false);
        FileCache cache = app.getFilesCache();
        assertEquals(2, cache.getCount(2));
        assertEquals(1, cache.getCount(3));
        assertEquals(0, cache.getCount(4));
        assertTrue(saved(new File(storage, "Music/new.mp3")));
    }
}

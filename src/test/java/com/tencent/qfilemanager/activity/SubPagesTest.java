package com.tencent.qfilemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.FileManagerScanService;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.ui.BasePageView;
import com.tencent.qfilemanager.util2.StorageVolumes;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * The pages a user reaches from the main screen, on a small volume made for the run.
 */
@RunWith(RobolectricTestRunner.class)
public class SubPagesTest {

    private File storage;
    private FileManagerActivity activity;

    /** The host's media store: the images of the volume, as the phone's media scanner lists them. */
    public static class MediaProvider extends ContentProvider {
        static List<String> images = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().endsWith("/images/media") && sort != null && sort.endsWith("OFFSET 0")) {
                for (int i = 0; i < images.size(); i++) {
                    cursor.addRow(new Object[] {i + 1, images.get(i)});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void makeVolumeAndStart() throws Exception {
        FileManagerApplication app = FileManagerApplication.getInstance();
        storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        StorageVolume volume = new StorageVolumeBuilder("primary", storage, "Internal", Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).setIsPrimary(true).build();
        Shadows.shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(volume);
        ShadowStatFs.registerStats(storage, 1000, 500, 500);
        StorageVolumes.clearVolumeCache();
        create("a/b/c/notes.txt", 10);
        create("a/b/report.doc", 10);
        create("Documents/report.pdf", 10);
        create("Movies/clip.mp4", 6 * 1024 * 1024);
        create("DCIM/Camera/photo.jpg", 10);
        create("Download/pack.zip", 10);
        new File(storage, "Empty").mkdirs();
        MediaProvider.images.clear();
        MediaProvider.images.add(new File(storage, "DCIM/Camera/photo.jpg").getPath());
        Robolectric.buildContentProvider(MediaProvider.class).create("media");

        FileManagerScanService service = Robolectric.setupService(FileManagerScanService.class);
        Method handle = FileManagerScanService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, new Intent().putExtra("ignore_cache", true));
        for (int i = 0; i < 200 && app.getSDCardScanner().isScanning(); i++) {
            Thread.sleep(50);
        }
        activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        settle();
    }

    private void create(String path, long size) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.setLength(size);
        raf.close();
    }

    /** Lets the background commands and tasks finish and the main looper run what they post. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(30);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    private SubViewFragment top() {
        List<SubViewFragment> found = new ArrayList<SubViewFragment>();
        int count = activity.getSupportFragmentManager().getBackStackEntryCount();
        return count == 0 ? null : (SubViewFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getSupportFragmentManager().getBackStackEntryAt(count - 1).getName());
    }

    private BasePageView page() {
        return top().getCurrentPageView();
    }

    /** The names in the current list page, without the back-to-parent and back-to-top rows. */
    private List<String> names() {
        ListView list = (ListView) page().findViewById(R.id.file_listview);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof FileSystemObject) {
                names.add(new File(((FileSystemObject) item).getParent()).getName());
            }
        }
        return names;
    }

    private void clickRow(String name) throws InterruptedException {
        ListView list = (ListView) page().findViewById(R.id.file_listview);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof FileSystemObject
                    && new File(((FileSystemObject) item).getParent()).getName().equals(name)) {
                list.performItemClick(null, i, 0);
                settle();
                return;
            }
        }
        throw new AssertionError(name + " not in " + names());
    }

    private void openVolume() throws InterruptedException {
        ListView volumes = (ListView) activity.findViewById(R.id.local_tab_listview);
        volumes.performItemClick(null, 0, 0);
        settle();
    }

    @Test
    public void volumeFoldersAndBack() throws Exception {
        openVolume();
        assertTrue(names().toString(), names().contains("a"));
        clickRow("a");
        clickRow("b");
        clickRow("c");
        assertEquals("[notes.txt]", names().toString());
        activity.onBackPressed();
        settle();
        assertTrue(names().toString(), names().contains("report.doc"));
    }
}

package com.tencent.qfilemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.FileManagerScanService;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.model.entity.BaseEntity;
import com.tencent.qfilemanager.util2.StorageVolumes;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * The operations of a folder page, each started from the page's own menus (check marks, bottom
 * menu, more menu, header menu) and followed through the dialogs to the files and back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest {

    private File storage;
    private File work;
    private FileManagerApplication app;
    private FileManagerActivity activity;

    @Before
    public void openFolderPage() throws Exception {
        app = FileManagerApplication.getInstance();
        storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
                new StorageVolumeBuilder("primary", storage, "Internal", Process.myUserHandle(),
                        Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        ShadowStatFs.registerStats(storage, 1000, 500, 500);
        StorageVolumes.clearVolumeCache();
        work = new File(storage, "work");
        create("work/a.txt", 100);
        create("work/b.txt", 3000);
        create("work/c.pdf", 2000);
        new File(work, "dest/inner").mkdirs();
        new File(storage, "third").mkdirs();

        activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        // the first scan, as the activity's start of the scan service runs it
        Robolectric.setupService(FileManagerScanService.class).onStartCommand(new Intent(), 0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !app.getSDCardScanner().isScanning() && app.getFilesCache().getCount(4) == 3;
            }
        });
        // the page of the folder, as a storage row opens it
        BaseEntity entity = new BaseEntity(10, "Internal");
        entity.setExtraType(14);
        entity.setExtraPath(work.getPath());
        entity.setLevel(4);
        entity.setTabId(1);
        activity.onItemClick(entity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names().size() == 4;
            }
        });
    }

    private void create(String path, long size) throws IOException {
        File file = new File(storage, path);
        file.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.setLength(size);
        raf.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    private SubViewFragment fragment() {
        return (SubViewFragment) activity.getSupportFragmentManager().findFragmentByTag("sub_view");
    }

    private ListView list() {
        return (ListView) fragment().getCurrentPageView().findViewById(R.id.file_listview);
    }

    /** The names of the rows, in their order on the page. */
    private List<String> names() {
        List<String> names = new ArrayList<String>();
        SubViewFragment fragment = fragment();
        if (fragment != null && fragment.getCurrentPageView() != null) {
            ListView list = list();
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof FileSystemObject) {
                    names.add(((FileSystemObject) item).getName());
                }
            }
        }
        return names;
    }

    /** Taps the check mark of the row that shows this name. */
    private void check(String name) {
        ListView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = (TextView) row.findViewById(R.id.navigation_view_item_name);
            if (text != null && name.equals(text.getText().toString())) {
                row.findViewById(R.id.navigation_view_item_check).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private void tap(int id) {
        fragment().getCurrentPageView().findViewById(id).performClick();
        idle();
    }

    private View dialogView(String tag) {
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().getWindow().getDecorView();
    }

    private void pickFolder(String... path) throws Exception {
        View picker = dialogView("FileTreeViewDialog");
        final ListView tree = (ListView) findInstance(picker, ListView.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tree.getAdapter() != null;
            }
        });
        for (String name : path) {
            int position = -1;
            for (int i = 0; i < tree.getAdapter().getCount(); i++) {
                com.tencent.qfilemanager.model.DisplayItem item =
                        (com.tencent.qfilemanager.model.DisplayItem) tree.getAdapter().getItem(i);
                if (name.equals(item.getTitle())) {
                    position = i;
                }
            }
            assertTrue("no folder " + name, position >= 0);
            tree.performItemClick(null, position, position);
        }
        picker.findViewById(3).performClick();
        idle();
    }

    private static View findInstance(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findInstance(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void copyTwoFilesThroughThePicker() throws Exception {
        check("a.txt");
        check("b.txt");
        tap(101);
        pickFolder("Internal", "work", "dest");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return new File(work, "dest/b.txt").length() == 3000 && app.getFilesCache().getCount(4) == 5;
            }
        });
        assertEquals(100, new File(work, "dest/a.txt").length());
        assertTrue(new File(work, "a.txt").exists());
    }
}

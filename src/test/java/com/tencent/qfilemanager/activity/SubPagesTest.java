package com.tencent.qfilemanager.activity;

import static com.tencent.qfilemanager.TestVolumes.create;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.FileManagerScanService;
import com.tencent.qfilemanager.LaunchProgram.MediaStoreStandIn;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.TestVolumes;
import com.tencent.qfilemanager.cache.FileCache;
import com.tencent.qfilemanager.db.FileManagerProvider;
import com.tencent.qfilemanager.model.FileIconInfo;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.server.WupServer;
import com.tencent.qfilemanager.ui.BasePageView;
import com.tencent.qfilemanager.ui.GalleryView;
import com.tencent.qfilemanager.util2.FileUtils;
import com.tencent.qfilemanager.util2.PackageKeyUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/**
 * The pages a user reaches from the main screen, through the activity and its fragments, on a
 * small volume made for the run: folders, category lists, the gallery, opening a file, search,
 * downloads and clean-up.
 */
@RunWith(RobolectricTestRunner.class)
public class SubPagesTest {

    /**
     * JUnit creates and removes this folder around each test; only the clean-up test uses it, for
     * the server's data.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File storage;
    private FileManagerActivity activity;

    @Before
    public void makeVolumeAndStart() throws Exception {
        FileManagerApplication app = FileManagerApplication.getInstance();
        storage = Environment.getExternalStorageDirectory();
        TestVolumes.mountPrimary(storage, true, 1000, 500);
        create(storage, "a/b/c/notes.txt", 10);
        create(storage, "a/b/report.doc", 10);
        create(storage, "Documents/report.pdf", 10);
        create(storage, "Movies/clip.mp4", 6 * 1024 * 1024);
        // A real picture, larger than the 5 KB below which images are not listed.
        BufferedImage picture = new BufferedImage(200, 200,
                BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 200 * 200; i++) {
            picture.setRGB(i % 200, i / 200, i * 7919);
        }
        new File(storage, "DCIM/Camera").mkdirs();
        ImageIO.write(picture, "jpg", new File(storage, "DCIM/Camera/photo.jpg"));
        create(storage, "Download/pack.zip", 10);
        new File(storage, "Empty").mkdirs();
        create(storage, "OldGame/saves/slot1.sav", 10);
        create(storage, "tencent/MicroMsg/Download/chat.zip", 10);
        for (int i = 0; i < 30; i++) {
            create(storage, "Many/file" + i + ".txt", 10);
        }
        // An app archive: the build's own resource package, with its manifest, label and icon.
        Files.copy(new File("target/resources.ap_").toPath(), new File(storage, "Download/app.apk").toPath());
        // Folder annotations as the server gave them earlier: "a" belongs to an app, and WeChat
        // keeps a download folder.
        annotate("/a", 0, null, "Notes app", "com.example.notes");
        annotate("/tencent/MicroMsg", 1, "tencent/MicroMsg/Download", "WeChat files", "com.tencent.mm");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The second annotation's package is installed in the shadow package manager, and the
        // downloads page is expected to list that folder's title.
        Shadows.shadowOf(app.getPackageManager()).installPackage(wechat);
        // Requests to the server stay on this machine; the clean-up test starts the stand-in.
        System.setProperty("qfilemanager.wup.url", "http://127.0.0.1:9");
        MediaStoreStandIn.images.clear();
        MediaStoreStandIn.images.add(new File(storage, "DCIM/Camera/photo.jpg").getPath());
        // A picture the decoder cannot read: it is listed without a thumbnail, and stays.
        create(storage, "Pictures/broken.jpg", 8 * 1024);
        MediaStoreStandIn.images.add(new File(storage, "Pictures/broken.jpg").getPath());
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);

        FileManagerScanService service = Robolectric.setupService(FileManagerScanService.class);
        // onHandleIntent is called on the test thread through reflection, bypassing the service's
        // own start.
        Method handle = FileManagerScanService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, new Intent().putExtra("ignore_cache", true));
        long deadline = System.currentTimeMillis() + 60000;
        // Waits up to 60 seconds for the scanner, so the activity built next starts from the
        // scanned files.
        while (app.getSDCardScanner().isScanning() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        settle();
    }

    private static void annotate(String path, int folderType, String downloadPath, String anno, String pkg) {
        ContentValues values = new ContentValues();
        // The path is stored as PackageKeyUtils.hashPath's form, and the other columns go in as
        // given, nulls included.
        values.put("path", PackageKeyUtils.hashPath(path));
        values.put("folder_type", folderType);
        values.put("download_path", downloadPath);
        values.put("anno_name", anno);
        values.put("package_name", pkg);
        FileManagerApplication.getInstance().getContentResolver().insert(FileManagerProvider.configerUri, values);
    }

    /**
     * Lets the background commands and tasks finish and the main looper run what they post: a few
     * rounds at least, then on while a task or command thread is still at work (up to a minute).
     */
    private void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60000;
        // At least 12 rounds, each a 25 ms sleep plus 600 ms of looper time, then more rounds
        // while a pool thread is still running, until 60 seconds have passed.
        for (int i = 0; i < 12 || (working() && System.currentTimeMillis() < deadline); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    /** True while a thread of the app's task or command pools runs (an idle one waits for work). */
    private static boolean working() {
        // Threads are told apart by name; a pool thread waiting for work is not RUNNABLE, so only
        // busy ones count.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if ((name.startsWith("AsyncTaskBase #") || name.equals("Commands Thread Pool"))
                    && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    private SubViewFragment top() {
        // Each back stack entry's name is its fragment's tag, so the last entry names the top
        // page; null when the stack is empty.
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
                // The name is the last part of the row's path.
                names.add(new File(((FileSystemObject) item).getPath()).getName());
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
                    && new File(((FileSystemObject) item).getPath()).getName().equals(name)) {
                // Taps by adapter position with no row view, then settles so the opened page is in
                // place.
                list.performItemClick(null, i, 0);
                settle();
                return;
            }
        }
        throw new AssertionError(name + " not in " + names());
    }

    /** The row view of this name in the current list page. */
    private View rowView(String name) {
        ListView list = (ListView) page().findViewById(R.id.file_listview);
        // Only row views the list has already created are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView nameView = (TextView) row.findViewById(R.id.navigation_view_item_name);
            if (nameView != null && name.equals(String.valueOf(nameView.getText()))) {
                return row;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /** True once an image view shows a loaded picture rather than the loading placeholder. */
    private static boolean loaded(View image) {
        Drawable drawable = ((ImageView) image).getDrawable();
        // A drawable whose class is named AsyncDrawable is the loading placeholder; any other
        // drawable counts as loaded.
        return drawable != null && !drawable.getClass().getSimpleName().equals("AsyncDrawable");
    }

    /** True if the row's icon is this drawable resource. */
    private boolean icon(View row, int drawable) {
        Drawable shown = ((ImageView) row.findViewById(R.id.navigation_view_item_icon)).getDrawable();
        // Two drawables from the same resource share a constant state, so this compares resources
        // without comparing pixels.
        return shown.getConstantState() == activity.getResources().getDrawable(drawable).getConstantState();
    }

    private static String sorted(List<String> names) {
        // Sorts the list in place, so results can be compared whatever order the page uses.
        Collections.sort(names);
        return names.toString();
    }

    /** The titles of a downloads or clean-up page. */
    private List<String> titles() {
        ListView list = (ListView) page().findViewById(R.id.file_listview);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FileIconInfo) {
                titles.add(((FileIconInfo) item).getTitle());
            }
        }
        return titles;
    }

    private void clickRow(int position) throws InterruptedException {
        ListView list = (ListView) page().findViewById(R.id.file_listview);
        // Uses the child at the same index as the view, which matches only while the list shows
        // its first row at the top.
        list.performItemClick(list.getChildAt(position), position, 0);
        settle();
    }

    private void openVolume() throws InterruptedException {
        ListView volumes = (ListView) activity.findViewById(R.id.local_tab_listview);
        // The volume row is first in the local tab's list.
        volumes.performItemClick(null, 0, 0);
        settle();
    }

    /** Taps the category tile of this title on the main screen. */
    private void tile(int title) throws InterruptedException {
        GridView grid = (GridView) activity.findViewById(R.id.classified_main_gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // Tiles are tagged with their title's resource id; comparing string forms covers a tag
            // stored as either a number or text.
            if (String.valueOf(title).equals(String.valueOf(child.getTag()))) {
                grid.performItemClick(child, i, 0);
                settle();
                return;
            }
        }
        throw new AssertionError("no tile " + title);
    }

    private void back() throws InterruptedException {
        activity.onBackPressed();
        settle();
    }

    private String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** Types the query in the visible search box under root and submits it. */
    private void search(View root, String query) throws InterruptedException {
        ((EditText) root.findViewById(R.id.search_input)).setText(query);
        // The hint button submits whatever was typed.
        root.findViewById(R.id.search_hint_btn).performClick();
        settle();
    }

    @Test
    public void volumeFoldersWalkedByBackKey() throws Exception {
        openVolume();
        assertEquals("Internal storage", page().getTitleView().getText().toString());
        clickRow("a");
        clickRow("b");
        clickRow("c");
        // c holds only notes.txt.
        assertEquals("[notes.txt]", names().toString());
        // A file added meanwhile shows when the folder is listed again.
        create(storage, "a/b/later.txt", 10);
        back();
        assertEquals("[c, later.txt, report.doc]", sorted(names()));
        back();
        back();
        // Two more backs reach the volume's root folder; the fourth back then empties the back
        // stack.
        assertTrue(names().containsAll(Arrays.asList("a", "Movies", "Download")));
        SubViewFragment popped = top();
        back();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // the popped page no longer hears of cache changes
        Field listeners = FileCache.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        for (Object listener : (List<?>) listeners.get(FileManagerApplication.getInstance().getFilesCache())) {
            assertNotSame(popped, ((WeakReference<?>) listener).get());
        }
    }

    @Test
    public void parentRowTitleTapAndSwipeLeaveTheFolders() throws Exception {
        openVolume();
        clickRow("a");
        clickRow("b");
        // The first row goes up to the parent folder.
        ListView list = (ListView) page().findViewById(R.id.file_listview);
        // Inside b, the first row is the up row; tapping it lists a, whose only entry is b.
        assertEquals("Up to parent folder", text(list.getChildAt(0), R.id.navigation_view_item_name));
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        assertEquals("[b]", names().toString());
        // The title leaves the page for the main screen.
        page().getTitleView().performClick();
        settle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // So does a swipe to the right.
        openVolume();
        View pages = (View) page().getParent();
        long t = SystemClock.uptimeMillis();
        // Down at x 10, then moves of 30 px every 10 ms up to x 300, then up after 110 ms: a 290
        // px swipe to the right.
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        for (int x = 30; x <= 300; x += 30) {
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + x / 3, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 300, 200, 0));
        settle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void rowsShowIconSummaryOwningAppAndBackToTop() throws Exception {
        openVolume();
        View row = rowView("a");
        // Row a shows the first annotation's name and a summary of one folder, b.
        assertEquals("Notes app", text(row, R.id.navigation_view_item_configername));
        assertEquals("1 folders", text(row, R.id.navigation_view_item_summary));
        assertTrue(icon(row, R.drawable.ic_folder_default));
        clickRow("Many");
        // A screenful of rows gets the back-to-top row at the end.
        ListView list = (ListView) page().findViewById(R.id.file_listview);
        // After selecting the last position, the last row, the back-to-top row, is tapped, and the
        // list returns to position 0.
        list.setSelection(list.getCount() - 1);
        settle();
        list.performItemClick(null, list.getCount() - 1, 0);
        settle();
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void categoryTiles() throws Exception {
        tile(R.string.classified_folder_video);
        assertEquals("[clip.mp4]", names().toString());
        assertTrue(icon(rowView("clip.mp4"), R.drawable.ic_file_video));
        // The 6 * 1024 * 1024 byte clip is summarised as 6 MB.
        assertEquals("6 MB", text(rowView("clip.mp4"), R.id.navigation_view_item_summary));
        back();
        tile(R.string.classified_folder_compression_package);
        assertEquals("[chat.zip, pack.zip]", sorted(names()));
        back();
        tile(R.string.classified_folder_install_package);
        assertEquals("[app.apk]", names().toString());
        // The package row's summary starts with the archive's label and version, and its icon
        // leaves the placeholder.
        assertTrue(text(rowView("app.apk"), R.id.navigation_view_item_summary).startsWith("File Manager | v1.0"));
        assertTrue(loaded(rowView("app.apk").findViewById(R.id.navigation_view_item_icon)));
        back();
        tile(R.string.classified_folder_document);
        // The document tile lists files from any folder, here both report.pdf under Documents and
        // notes.txt deep under a.
        assertTrue(names().toString(), names().containsAll(Arrays.asList("report.pdf", "notes.txt")));
        back();
        List<FileSystemObject> favourite = new ArrayList<FileSystemObject>();
        favourite.add(FileUtils.createFileEntry(new File(storage, "Documents/report.pdf"), null, false));
        // Adding through the data helper is enough for the favourites tile to list the file, with
        // its favourite mark visible.
        FileManagerApplication.getInstance().getDataHelper().addPaths(favourite);
        tile(R.string.classified_folder_favorites);
        assertEquals("[report.pdf]", names().toString());
        assertEquals(View.VISIBLE, rowView("report.pdf").findViewById(R.id.navigation_view_item_favorite_mask).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryFolderAndImage() throws Exception {
        // Native graphics decode the real JPEG, and refusing invalid data makes broken.jpg fail to
        // decode instead of giving a dummy bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        tile(R.string.classified_folder_image);
        GridView folders = (GridView) page().findViewById(R.id.gallery_view);
        // Two folders, Camera and the one holding broken.jpg; the unreadable picture keeps its
        // folder listed and is not deleted.
        assertEquals(2, folders.getCount());
        View cell = folders.getChildAt(0);
        assertEquals("Camera /1", text(cell, R.id.image_item_info));
        assertTrue(loaded(cell.findViewById(R.id.image_item_image)));
        assertTrue(new File(storage, "Pictures/broken.jpg").exists());
        // Ticking a folder starts a selection; "select all" takes both folders, back clears it.
        cell.findViewById(R.id.image_item_select_icon).performClick();
        assertEquals("1 selected", text(page(), R.id.edit_select_info));
        page().findViewById(R.id.edit_select_button).performClick();
        assertEquals("2 selected", text(page(), R.id.edit_select_info));
        assertEquals(2, top().getCurrentPageView().getSelectedItems().size());
        back();
        assertEquals(0, top().getCurrentPageView().getSelectedItems().size());
        View icon = cell.findViewById(R.id.gallery_item_icon);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the folder's icon, which
        // opens its images.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
        assertEquals("Camera", page().getTitleView().getText().toString());
        GridView images = (GridView) page().findViewById(R.id.image_sub_gridview);
        assertEquals(1, images.getCount());
        assertTrue(loaded(images.getChildAt(0)));
        images.performItemClick(images.getChildAt(0), 0, 0);
        // Tapping the picture starts ACTION_VIEW with the image/jpeg type.
        Intent view = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpeg", view.getType());
        // The title goes back to the folders.
        page().getTitleView().performClick();
        settle();
        assertTrue(page() instanceof GalleryView);
    }

    @Test
    public void openFileOrToastWhenNoAppOpensIt() throws Exception {
        openVolume();
        clickRow("a");
        clickRow("b");
        clickRow("c");
        clickRow("notes.txt");
        Intent view = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals(new File(storage, "a/b/c/notes.txt").getPath(), view.getData().getPath());
        // From here the shadow application refuses to start an activity nothing resolves, so the
        // second open finds no app and shows a toast.
        Shadows.shadowOf(activity.getApplication()).checkActivities(true);
        clickRow("notes.txt");
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFromMainHeaderAndInsideAFolder() throws Exception {
        activity.findViewById(R.id.file_manager_search).performClick();
        // The search from the main header is typed into the activity's content view, and back from
        // its results empties the back stack.
        search(activity.findViewById(android.R.id.content), "report");
        assertEquals("[report.doc, report.pdf]", sorted(names()));
        back();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        // Inside a folder page; a new search replaces the results on the same page.
        openVolume();
        page().findViewById(R.id.file_manager_search).performClick();
        // Inside the volume page, the search box lives in the top fragment's view; a second search
        // replaces the first one's results on the same page.
        search(top().getView(), "report");
        assertEquals("[report.doc, report.pdf]", sorted(names()));
        page().findViewById(R.id.file_manager_search).performClick();
        search(top().getView(), "zzz");
        assertEquals("No matching files", text(page(), R.id.search_empty_list_tips));
        back();
        // A single back leaves the results and returns to the volume's folder page.
        assertEquals("Internal storage", page().getTitleView().getText().toString());
        assertTrue(names().contains("Download"));
    }

    @Test
    public void downloadsAndCleanUp() throws Exception {
        tile(R.string.classified_folder_download);
        // Two sources, the annotated download folder and the system downloads; position 1 lists
        // Download, which holds pack.zip.
        assertEquals("[WeChat files, System downloads]", titles().toString());
        clickRow(1);
        assertTrue(names().toString(), names().contains("pack.zip"));
        back();
        back();
        tile(R.string.classified_folder_clean);
        // Three clean-up entries; the first visit to the leftovers entry uses a server started
        // here.
        assertEquals("[Large files, Empty folder, Leftover files]", titles().toString());
        // The server names the folders that removed apps left behind.
        File data = tmp.newFolder();
        Files.write(new File(data, "qconfig-anno.txt").toPath(), "#\n".getBytes(StandardCharsets.UTF_8));
        // One tab-separated line: the package, the app's name, the folder path and its
        // description, which the row's summary shows as "Old Game | Old Game saves".
        Files.write(new File(data, "qconfig-residual.txt").toPath(),
                "com.example.oldgame\tOld Game\tOldGame/saves\tOld Game saves\n".getBytes(StandardCharsets.UTF_8));
        WupServer server = new WupServer(0, data);
        server.start();
        System.setProperty("qfilemanager.wup.url", "http://" + server.address());
        try {
            clickRow(2);
            long deadline = System.currentTimeMillis() + 60000;
            // The lookup answers in the background, so settling repeats until rows appear or 60
            // seconds pass; the server is stopped whether or not they do.
            while (names().isEmpty() && System.currentTimeMillis() < deadline) {
                settle();
            }
        } finally {
            server.stop();
        }
        assertEquals("[saves]", names().toString());
        assertEquals("Old Game | Old Game saves", text(rowView("saves"), R.id.navigation_view_item_summary));
        back();
        // With no active network, the large-files and empty-folder entries still list files, but
        // the leftovers entry can no longer look anything up.
        Shadows.shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        clickRow(0);
        // Of the volume's files only the 6 MB clip is listed as large.
        assertEquals("[clip.mp4]", names().toString());
        back();
        clickRow(1);
        assertTrue(names().toString(), names().contains("Empty"));
        // A folder here opens on a page of its own, which the title closes.
        clickRow("Empty");
        assertEquals("No files", text(page(), R.id.search_empty_list_tips));
        page().getTitleView().performClick();
        settle();
        assertTrue(names().toString(), names().contains("Empty"));
        back();
        clickRow(2);
        // The second visit to the leftovers entry shows the no-network tip rather than the earlier
        // results.
        assertEquals("Network unavailable, cannot look up leftover files", text(page(), R.id.search_empty_list_tips));
    }
}

/*
 * Mounts a primary volume with a work folder holding three files and two empty folders. It runs
 * the first scan by hand until the files cache counts those three files, then opens the work
 * folder's page by handing the activity the entry a storage row carries. The helpers find the page
 * through the fragment tag "sub_view", read its rows, tap check marks and menu buttons by view id,
 * and reach dialogs through the fragment tags they are added under; each tap is followed by a
 * short main-looper idle. waitFor polls a condition, advancing the looper between tries, for up to
 * a minute. Each test then runs one operation from the page's menus and checks the files on disk,
 * the rows and the files cache.
 */
package com.tencent.qfilemanager.activity;

import static com.tencent.qfilemanager.TestVolumes.create;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.FileManagerScanService;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.TestVolumes;
import com.tencent.qfilemanager.db.FileManagerDataHelper;
import com.tencent.qfilemanager.model.DisplayItem;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.model.IntTriple;
import com.tencent.qfilemanager.model.entity.BaseEntity;
import com.tencent.qfilemanager.util2.FileUtils;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        // The application is a single shared instance, so its files cache and data helper are what
        // the page reads.
        app = FileManagerApplication.getInstance();
        storage = Environment.getExternalStorageDirectory();
        // Unlike the other screen tests, this one mounts the volume with false as its second
        // argument.
        TestVolumes.mountPrimary(storage, false, 1000, 500);
        work = new File(storage, "work");
        // The sizes 100, 3000 and 2000 bytes are checked again after copy and move, and put the
        // files in the order a.txt, c.pdf, b.txt when sorted by size.
        create(storage, "work/a.txt", 100);
        create(storage, "work/b.txt", 3000);
        create(storage, "work/c.pdf", 2000);
        // dest/inner is the copy target and the subfolder a copy of dest must refuse; third,
        // outside work, is the move target.
        new File(work, "dest/inner").mkdirs();
        new File(storage, "third").mkdirs();

        activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        // the first scan, as the activity's start of the scan service runs it
        Robolectric.setupService(FileManagerScanService.class).onStartCommand(new Intent(), 0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The scan is done once the scanner is idle and the cache's count under 4 reaches
                // 3, the three files of work.
                return !app.getSDCardScanner().isScanning() && app.getFilesCache().getCount(4) == 3;
            }
        });
        // the page of the folder, as a storage row opens it
        BaseEntity entity = new BaseEntity(10, app.getString(R.string.internal_storage));
        entity.setExtraType(14);
        entity.setExtraPath(work.getPath());
        entity.setLevel(4);
        entity.setTabId(1);
        activity.onItemClick(entity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The folder is listed in the background: four rows means dest plus the three
                // files.
                return names().size() == 4;
            }
        });
    }

    private static void idle() {
        // Advances the paused main looper's clock by 100 ms, running every task due in that span,
        // delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Tries the condition after each idle and sleeps 10 ms between tries. After the deadline it
     * tries once more inside the assertion, so a condition met at the last moment still passes,
     * and a failure reports the rows, whether a dialog is up and the last toast.
     */
    private void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out; rows " + (fragment() == null ? null : names()) + ", progress " + progressShown()
                + ", toast " + ShadowToast.getTextOfLatestToast(), condition.call());
    }

    private SubViewFragment fragment() {
        return (SubViewFragment) activity.getSupportFragmentManager().findFragmentByTag("sub_view");
    }

    private ListView list() {
        return (ListView) fragment().getCurrentPageView().findViewById(R.id.file_listview);
    }

    /** The names of the rows, in their order on the page. */
    private List<String> names() {
        // Non-file rows are skipped, and an empty list comes back while the fragment or its page
        // does not exist yet, so waitFor can poll before the page opens.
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
        // A ListView creates row views only once it is measured and laid out, so the list is first
        // forced to 480 by 1600; only rows inside that area can be found.
        ListView list = list();
        layout(list);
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
        // The idle lets a pending fragment transaction commit, so a dialog just requested is
        // already under its tag.
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** Picks the folder in the copy/move picker; returns its OK button. */
    private View pickFolder(String... path) throws Exception {
        View picker = dialogView("FileTreeViewDialog");
        final ListView tree = (ListView) findInstance(picker, ListView.class);
        // The picker loads its folders in the background; the adapter exists once they are in.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tree.getAdapter() != null;
            }
        });
        for (String name : path) {
            int position = -1;
            // Without a break, the last row bearing the name wins when several match.
            for (int i = 0; i < tree.getAdapter().getCount(); i++) {
                if (name.equals(((DisplayItem) tree.getAdapter().getItem(i)).getTitle())) {
                    position = i;
                }
            }
            assertTrue("no folder " + name, position >= 0);
            // Each tap opens that folder in the tree, so the names form a path from the volume
            // down.
            tree.performItemClick(null, position, position);
        }
        return picker.findViewById(3);
    }

    private static View findInstance(View view, Class<?> type) {
        // Depth first, each parent before its children, returning the first view of the type.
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

    private static void layout(View view) {
        // Exact specs fix the size at 480 by 1600 whatever the view asks for, so the same rows
        // exist in every run.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** Opens the header menu of the page and taps the item of this label. */
    private void headerMenu(int label) {
        // The label's string resource id also serves as the menu item's view id.
        tap(R.id.file_manager_menu);
        tap(label);
    }

    /** Opens the more menu of the bottom menu and taps the item of this label. */
    private void moreMenu(int label) {
        // 105 opens the more menu, whose items carry their label's resource id as an Integer tag.
        tap(105);
        fragment().getCurrentPageView().findViewWithTag(Integer.valueOf(label)).performClick();
        idle();
    }

    /** Types into the edit box of the open dialog and confirms. */
    private void enterName(String name) {
        View dialog = dialogView("qube_alert_dialog_v2");
        ((EditText) findInstance(dialog, EditText.class)).setText(name);
        // 3 is the id of the dialog's confirm button.
        dialog.findViewById(3).performClick();
        idle();
    }

    private boolean progressShown() {
        // The progress dialog and the confirm, rename and details dialogs share this tag, so this
        // is true while any of them is added.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("qube_alert_dialog_v2");
        return dialog != null && dialog.isAdded();
    }

    private Callable<Boolean> shows(final String... names) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Both the exact row order and the absence of any open dialog must hold, so an
                // operation counts as done only once its progress dialog has gone too.
                return names().equals(Arrays.asList(names)) && !progressShown();
            }
        };
    }

    private FileSystemObject row(String name) {
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FileSystemObject && ((FileSystemObject) item).getName().equals(name)) {
                return (FileSystemObject) item;
            }
        }
        // Null when no file row has the name.
        return null;
    }

    private Callable<Boolean> documents(final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The files cache's count under 4 goes from 3 to 5 after the two copies and down
                // to 2 after a delete.
                return app.getFilesCache().getCount(4) == count;
            }
        };
    }

    /** The bottom menu's favourite button: it offers favourite, or unfavourite when all are. */
    private void favourite(final String name, final boolean locked) throws Exception {
        // 104 is the bottom menu's favourite button; the wait ends once the row's favourite flag
        // matches and the selection has been cleared.
        check(name);
        tap(104);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row(name).isFavorite() == locked && fragment().getCurrentPageView().getSelectedItems().isEmpty();
            }
        });
    }

    @Test
    public void checkMarksSelectAllAndNone() throws Exception {
        check("a.txt");
        TextView info = (TextView) fragment().getCurrentPageView().findViewById(R.id.edit_select_info);
        // One check mark gives the select tip formatted with 1.
        assertEquals(String.format(app.getString(R.string.select_num_tips), 1), info.getText().toString());
        tap(R.id.edit_select_button);
        // Select all takes all four rows, the dest folder included; a second tap clears them.
        assertEquals(4, fragment().getCurrentPageView().getSelectedItems().size());
        tap(R.id.edit_select_button);
        assertTrue(fragment().getCurrentPageView().getSelectedItems().isEmpty());
        // With nothing selected, the bottom menu's view 101, the copy button the next tests tap,
        // is gone from the page.
        assertEquals(null, fragment().getCurrentPageView().findViewById(101));
    }

    @Test
    public void copyTwoFilesThenCutOneThroughThePicker() throws Exception {
        String volume = app.getString(R.string.internal_storage);
        check("a.txt");
        check("b.txt");
        // 101 copies; both checked files are still selected while the picker is open.
        tap(101);
        assertEquals(2, fragment().getCurrentPageView().getSelectedItems().size());
        pickFolder(volume, "work", "dest").performClick();
        // Two copied files raise the cache count from 3 to 5 before the page is checked.
        waitFor(documents(5));
        waitFor(shows("dest", "c.pdf", "a.txt", "b.txt"));
        // The copies keep their lengths, 100 and 3000 bytes.
        assertEquals(100, new File(work, "dest/a.txt").length());
        assertEquals(3000, new File(work, "dest/b.txt").length());

        check("c.pdf");
        // 102 moves: c.pdf leaves work for third, and the cache count stays at 5 because the file
        // is moved, not added.
        tap(102);
        pickFolder(volume, "third").performClick();
        waitFor(shows("dest", "a.txt", "b.txt"));
        assertEquals(2000, new File(storage, "third/c.pdf").length());
        assertFalse(new File(work, "c.pdf").exists());
        assertEquals(5, app.getFilesCache().getCount(4));
    }

    @Test
    public void copyIntoItsOwnSubfolderIsRefused() throws Exception {
        check("dest");
        tap(101);
        // Picking dest's own subfolder is refused with a toast before any file work starts, so
        // inner stays empty and no progress dialog opens.
        pickFolder(app.getString(R.string.internal_storage), "work", "dest", "inner").performClick();
        assertEquals(app.getString(R.string.toast_cannot_copyto_subdir), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(work, "dest/inner").list().length);
        assertFalse(progressShown());
    }

    @Test
    public void cancelDuringACopyStopsIt() throws Exception {
        check("c.pdf");
        tap(101);
        View ok = pickFolder(app.getString(R.string.internal_storage), "third");
        // The copy reports to the page through the main queue: holding the queue keeps it at its
        // first report while the progress dialog's button stops it.
        synchronized (Looper.getMainLooper().getQueue()) {
            ok.performClick();
            // Committing now puts the progress dialog under its tag inside the block, so its
            // cancel button can be tapped before the copy gets any further.
            activity.getSupportFragmentManager().executePendingTransactions();
            dialogView("qube_alert_dialog_v2").findViewById(3).performClick();
        }
        idle();
        assertFalse(progressShown());
        // Idling again after 300 ms lets any late report run before checking that no copy landed
        // and the rows are unchanged.
        Thread.sleep(300);
        idle();
        assertFalse(new File(storage, "third/c.pdf").exists());
        assertEquals(Arrays.asList("dest", "c.pdf", "a.txt", "b.txt"), names());
    }

    @Test
    public void deleteAfterConfirm() throws Exception {
        check("a.txt");
        tap(103);
        // The delete waits on the confirm dialog's button 3.
        dialogView("qube_alert_dialog_v2").findViewById(3).performClick();
        waitFor(shows("dest", "c.pdf", "b.txt"));
        assertFalse(new File(work, "a.txt").exists());
        // The cache count drops from 3 to 2 with a.txt gone.
        waitFor(documents(2));
    }

    @Test
    public void favouriteFoundUnderFavouritesThenUnfavourite() throws Exception {
        favourite("b.txt", true);
        // The data helper's stored favourites now start with b.txt.
        assertEquals("b.txt", ((FileSystemObject) app.getDataHelper().getFileInfos().get(0)).getName());

        // the favourites tile of the main screen counts it and opens it
        activity.onBackPressed();
        final GridView grid = (GridView) activity.findViewById(R.id.classified_main_gridview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The eighth tile's item is an IntTriple; its third field reaching 1 shows the one
                // favourite has been counted.
                return ((IntTriple) grid.getAdapter().getItem(7)).third == 1;
            }
        });
        // Laying out the grid creates the tile views, so child 7 exists to be clicked.
        layout(grid);
        grid.performItemClick(grid.getChildAt(7), 7, 7);
        waitFor(shows("b.txt"));

        check("b.txt");
        tap(104);
        // On the favourites page, unfavouriting removes the row itself, leaving no rows, and the
        // stored favourites empty.
        waitFor(shows());
        assertTrue(app.getDataHelper().getFileInfos().isEmpty());
    }

    @Test
    public void renameRefusesASlashThenRenames() throws Exception {
        // a.txt is made a favourite first so the end of the test can check what a rename does to
        // the stored favourites.
        favourite("a.txt", true);
        check("a.txt");
        moreMenu(R.string.menu_item_text_rename);
        enterName("a/b");
        // A name with a slash is refused with a toast and the file keeps its name.
        assertEquals(app.getString(R.string.toast_invalid_filename), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(work, "a.txt").exists());

        check("a.txt");
        moreMenu(R.string.menu_item_text_rename);
        enterName("notes.txt");
        // After the rename the cache count stays at 3, and the stored favourites are empty.
        waitFor(shows("dest", "c.pdf", "b.txt", "notes.txt"));
        assertEquals(100, new File(work, "notes.txt").length());
        assertEquals(3, app.getFilesCache().getCount(4));
        assertTrue(app.getDataHelper().getFileInfos().isEmpty());
    }

    @Test
    public void compressTwoFiles() throws Exception {
        check("a.txt");
        check("b.txt");
        moreMenu(R.string.menu_item_text_compress);
        // several files take the folder's name
        dialogView("qube_alert_dialog_v2").findViewById(3).performClick();
        waitFor(shows("dest", "c.pdf", "a.txt", "b.txt", "work.zip"));
        ZipFile zip = new ZipFile(new File(work, "work.zip"));
        // Each entry keeps its uncompressed size: 3000 for b.txt, 100 for a.txt.
        assertEquals(3000, zip.getEntry("b.txt").getSize());
        assertEquals(100, zip.getEntry("a.txt").getSize());
        zip.close();
        // The cache's count under 5 is 1 after the one archive.
        assertEquals(1, app.getFilesCache().getCount(5));
    }

    @Test
    public void detailsOfAFolderSumTheSizeOfItsFiles() throws Exception {
        create(storage, "work/dest/inner/x.bin", 5000);
        create(storage, "work/dest/y.bin", 1000);
        // the scanner counts the folders' own sizes too
        final long total = 6000 + new File(work, "dest").length() + new File(work, "dest/inner").length();
        check("dest");
        moreMenu(R.string.menu_item_text_details);
        View details = dialogView("qube_alert_dialog_v2");
        final TextView size = (TextView) details.findViewById(R.id.file_details_size_info);
        // The size is worked out in the background, so the text is polled until it matches the
        // exact formatted total.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return size.getText().toString().equals(FileUtils.formatSizeExact(total));
            }
        });
        assertEquals(app.getString(R.string.file_details_type_dir),
                ((TextView) details.findViewById(R.id.file_details_type_info)).getText().toString());
    }

    @Test
    public void sendAFileThroughTheChooser() throws Exception {
        check("c.pdf");
        moreMenu(R.string.menu_item_text_sendpc);
        // Sending starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the file's file:
        // URI as its stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(work, "c.pdf")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void newFolder() throws Exception {
        headerMenu(R.string.menu_item_text_create_folder);
        String name = app.getString(R.string.create_folder_default_name);
        dialogView("qube_alert_dialog_v2").findViewById(3).performClick();
        // The new folder lists after dest and before the files.
        waitFor(shows("dest", name, "c.pdf", "a.txt", "b.txt"));
        assertTrue(new File(work, name).isDirectory());
    }

    @Test
    public void sortBySizeIsKept() throws Exception {
        headerMenu(R.string.menu_item_text_prioritize);
        ListView rows = (ListView) findInstance(dialogView("qube_alert_dialog_v2"), ListView.class);
        layout(rows);
        // Rows must be laid out before child 3 exists to be tapped; the page then puts dest first
        // and the files by growing size, 100, 2000, 3000.
        rows.getChildAt(3).performClick(); // Size, smallest first
        waitFor(shows("dest", "a.txt", "c.pdf", "b.txt"));
        // A fresh FileManagerDataHelper reads back 7, so the choice is stored and not held only by
        // the page.
        assertEquals(7, new FileManagerDataHelper().getSortType());

        // the list hands a row that left the screen back for another position
        headerMenu(R.string.menu_item_text_prioritize);
        rows = (ListView) findInstance(dialogView("qube_alert_dialog_v2"), ListView.class);
        layout(rows);
        // Passing child 0 as the view to reuse builds row 7 in a recycled view, and the tap on
        // that row still takes effect; largest first puts dest last.
        rows.getAdapter().getView(7, rows.getChildAt(0), rows).performClick(); // Size, largest first
        waitFor(shows("b.txt", "c.pdf", "a.txt", "dest"));
        assertEquals(8, new FileManagerDataHelper().getSortType());
    }

    @Test
    public void refreshThenShowHiddenFiles() throws Exception {
        create(storage, "work/.hidden.txt", 10);
        // Both files are created after the listing, so they show only after refresh, and the dot
        // file only once hidden files are shown.
        create(storage, "work/later.txt", 10);
        headerMenu(R.string.menu_item_text_refresh);
        waitFor(shows("dest", "c.pdf", "a.txt", "b.txt", "later.txt"));
        headerMenu(R.string.menu_item_text_show_hidden_file);
        waitFor(shows("dest", "c.pdf", ".hidden.txt", "a.txt", "b.txt", "later.txt"));
    }
}

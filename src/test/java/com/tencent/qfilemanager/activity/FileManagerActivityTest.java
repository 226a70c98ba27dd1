/*
 * Starts a WupServer over a temporary folder and points the app at it through the
 * qfilemanager.wup.url system property. It then mounts a primary volume holding two .mp3 files and
 * one .pdf, builds and resumes the launcher activity, and drains the main looper, so each test
 * begins on a settled main screen. The tests act on that screen as a user would and check what it
 * shows: the category grid with its audio count once the scan service has run, the two tabs, the
 * search box and the back key. The server is stopped after every test, so each test gets a fresh
 * one.
 */
package com.tencent.qfilemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.qfilemanager.FileManagerScanService;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.TestVolumes;
import com.tencent.qfilemanager.server.WupServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher activity on a volume with a few files, the server stand-in on loopback: the grid
 * counts the scanned files, the tabs switch by tap and swipe, an empty search is refused, and a
 * second back exits.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards; it serves as the
     * server's root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private WupServer server;

    private FileManagerActivity activity;

    @Before
    public void start() throws Exception {
        server = new WupServer(0, tmp.getRoot());
        server.start();
        // The address is read only after start(), and the property is set before the activity is
        // built below, so the URL is in place from the activity's first step.
        System.setProperty("qfilemanager.wup.url", "http://" + server.address());
        File storage = Environment.getExternalStorageDirectory();
        TestVolumes.mountPrimary(storage, true, 1000, 500);
        for (String path : new String[] {"Music/a.mp3", "Music/b.mp3", "Documents/c.pdf"}) {
            // Each file is 200 * 1024 = 204800 bytes; the two under Music are the ones the audio
            // tile is expected to count.
            TestVolumes.create(storage, path, 200 * 1024);
        }
        // setup() takes the activity through create, start and resume; the looper idle then runs
        // whatever those steps posted.
        activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startScansAndTheGridCountsTheFiles() throws Exception {
        GridView grid = (GridView) activity.findViewById(R.id.classified_main_gridview);
        assertTrue(grid.isShown());
        // The grid has nine tiles straight after start, before any scan has run.
        assertEquals(9, grid.getAdapter().getCount());
        // The scan service the activity started, run as the host would.
        Intent scan = Shadows.shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(FileManagerScanService.class.getName(), scan.getComponent().getClassName());
        Robolectric.buildService(FileManagerScanService.class, scan).create().startCommand(0, 1);
        String audioCount = null;
        long deadline = System.currentTimeMillis() + 60000;
        // The scan reaches the grid through work posted to the main looper, so each 50 ms round
        // idles the looper and rereads the tile's count, for up to 60 seconds. The tile view can
        // be missing until the grid lays out its children, hence the null check.
        while (!"(2)".equals(audioCount) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            View audio = grid.getChildAt(1);
            audioCount = audio == null ? null
                    : ((TextView) audio.findViewById(R.id.folder_item_file_count)).getText().toString();
        }
        // Two files sit under Music, so the tile is expected to show "(2)".
        assertEquals("(2)", audioCount);
    }

    @Test
    public void tabsSwitchByTapAndSwipe() {
        TextView classified = (TextView) activity.findViewById(R.id.classified_tab);
        TextView local = (TextView) activity.findViewById(R.id.local_tab);
        int focus = activity.getResources().getColor(R.color.tab_focus_textColor);
        View pager = activity.findViewById(R.id.viewPager);
        // Tapping the local tab gives it the focus colour and scrolls the pager by exactly one
        // page width.
        local.performClick();
        assertEquals(focus, local.getCurrentTextColor());
        assertEquals(pager.getWidth(), pager.getScrollX());
        // A quick swipe to the right brings the categories back.
        long t = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        // Down at x 50, then four moves of 40 px every 10 ms, then up at x 210 after 50 ms: a 160
        // px swipe to the right within 50 ms.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 4; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50 + 40 * i, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 210, y, 0));
        assertEquals(focus, classified.getCurrentTextColor());
    }

    @Test
    public void emptySearchShowsTheInvalidSearchDialog() {
        activity.findViewById(R.id.file_manager_search).performClick();
        View input = activity.findViewById(R.id.search_input);
        assertTrue(input.isShown());
        // Enter reaches the input while it is still empty, which is the case the dialog refuses.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title is looked for anywhere in the dialog's text, so the check does not depend on
        // which view of the dialog's layout holds it.
        assertTrue(textOf(dialog.getWindow().getDecorView()).contains(
                activity.getString(R.string.invalid_search_dialog_title)));
    }

    /** The text of every TextView in the tree, one a line. */
    private static String textOf(View view) {
        // Walks the tree depth first, each parent before its children, and appends one line per
        // TextView.
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void secondBackExits() {
        // The first back only shows the exit toast and leaves the activity open; the idle after
        // each press runs what the press posted before the checks.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.alert_exit_msg), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // A second back following the toast finishes the activity.
        assertTrue(activity.isFinishing());
    }
}

/*
 * Runs the app's three server-backed jobs under Robolectric against a local WupServer: folder
 * annotations, residual folders of removed apps, and the report of scanned paths. setUp builds a
 * primary volume with three folder trees, installs one package and reports an active Wi-Fi
 * network. It then writes the two input files into the server's data folder, starts the server and
 * only after that calls app.setup(). Each test starts a scan through the scan service and polls
 * with await, which runs pending main-looper work between checks. stopServer shuts the server down
 * and clears the volume cache so the next test starts fresh.
 */
package com.tencent.qfilemanager.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.FileManagerScanService;
import com.tencent.qfilemanager.TestVolumes;
import com.tencent.qfilemanager.activity.FileManagerActivity;
import com.tencent.qfilemanager.model.FileIconInfo;
import com.tencent.qfilemanager.server.WupServer;
import com.tencent.qfilemanager.util2.StorageVolumes;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The three qconfig jobs against the server stand-in on loopback: folder annotations after the
 * first scan, residual folders of removed apps for clean-up, and the report of the scanned paths.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * Holds the server's data folder; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Application singleton; every manager the tests query is reached through it.
     */
    private final FileManagerApplication app = FileManagerApplication.getInstance();
    private File storage;
    private File data;
    private WupServer server;

    @Before
    public void setUp() throws Exception {
        storage = Environment.getExternalStorageDirectory();
        TestVolumes.mountPrimary(storage, true, 1000, 500);
        // Notes/Files/Download matches two annotation rows, OldGame/saves matches the residual
        // row, and Music matches none, so its annotation name is expected to be empty.
        new File(storage, "Notes/Files/Download").mkdirs();
        new File(storage, "OldGame/saves").mkdirs();
        new File(storage, "Music").mkdirs();
        // Only the notes package is installed, so com.example.oldgame counts as removed until the
        // clean-up test installs it.
        install("com.example.notes");
        // Marks Wi-Fi as connected; the path report test expects its report to be sent on that
        // network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        data = tmp.newFolder();
        // Six tab-separated columns per row, with the path relative to storage in the second
        // column; the fourth column holds the titles the tests expect ("Notes files", "Notes
        // downloads"), and the second row is the one with "download" in its third column.
        write("qconfig-anno.txt", "Notes\tNotes/Files\tapp\tNotes files\tNotes\tcom.example.notes\n"
                + "Notes\tNotes/Files/Download\tdownload\tNotes downloads\tNotes\tcom.example.notes\n"
                + "Games\tGames/Saves\tapp\tSaves\tGames\tcom.example.games\n");
        // Residual row: package name first, then the values later read back as appName ("Old
        // Game") and fullPath ("OldGame/saves").
        write("qconfig-residual.txt", "com.example.oldgame\tOld Game\tOldGame/saves\tOld Game saves\n");
        startServer();
        app.setup();
    }

    @After
    public void stopServer() {
        server.stop();
        StorageVolumes.clearVolumeCache();
    }

    private void startServer() throws Exception {
        // Port 0 is passed, so the URL below is built from server.address() rather than from a
        // fixed port.
        server = new WupServer(0, data);
        server.start();
        // Rewritten on every start, so a restarted server's address replaces the previous one.
        System.setProperty("qfilemanager.wup.url", "http://" + server.address());
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    // a scan as the activity starts it, through the scan service
    private void scan() throws Exception {
        // Creates the service, then delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(FileManagerScanService.class, new Intent()).create().startCommand(0, 1);
        // Waits for both at least one stored folder path and the scanner reporting it is no longer
        // scanning.
        await(() -> !app.getDataHelper().getDirPaths().isEmpty() && !app.getSDCardScanner().isScanning());
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // A 60-second limit; checks run every 20 ms until then, and the test fails on expiry.
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            // Runs posted main-thread work before each check, since results delivered through the
            // looper are otherwise never processed.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    private String annoName(String path) {
        // Joins the relative path to the storage root; "" means the folder has no annotation.
        return app.getConfigerManager().getAnnoName(new File(storage, path).getPath(), true);
    }

    private List<String> downloadTitles() {
        List<String> titles = new ArrayList<String>();
        // getFolderList holds untyped objects, so each one is cast to FileIconInfo to read its
        // title.
        for (Object item : app.getDownloadDataConfig().getFolderList()) {
            titles.add(((FileIconInfo) item).getTitle());
        }
        return titles;
    }

    private static class Finished implements ResidualListener {
        /**
         * Volatile because onFinish may run on another thread while await polls the flag.
         */
        volatile boolean done;

        @Override
        public void onFinish() {
            done = true;
        }
    }

    @Test
    public void firstScanNamesTheAppFolderAndListsItsDownloadFolder() throws Exception {
        Robolectric.buildActivity(FileManagerActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Checked before the scan so the later match shows the scan added the download folder.
        assertFalse(downloadTitles().contains("Notes downloads"));
        scan();
        await(() -> downloadTitles().contains("Notes downloads"));
        assertEquals("Notes files", annoName("Notes/Files"));
        assertEquals("", annoName("Music"));
        // the stand-in asks for the next query a day later
        assertTrue(app.getDataHelper().getNextConfigerUpdateTime() > System.currentTimeMillis() + 23 * 3600 * 1000L);
    }

    @Test
    public void cleanUpListsTheFolderOfARemovedAppUntilItIsInstalled() throws Exception {
        scan();
        ResidualCacheManager residuals = app.getResidualManager();
        Finished first = new Finished();
        residuals.start(app, first);
        await(() -> first.done);
        // Only the OldGame row is listed because its package is missing and its folder exists.
        assertEquals(1, residuals.getResiduals().size());
        ResidualItem item = (ResidualItem) residuals.getResiduals().get(0);
        assertEquals("OldGame/saves", item.fullPath);
        assertEquals("Old Game", item.appName);

        // Installing the package must make the same manager drop the folder on its next run.
        install("com.example.oldgame");
        Finished second = new Finished();
        residuals.start(app, second);
        await(() -> second.done);
        assertTrue(residuals.getResiduals().isEmpty());
    }

    @Test
    public void scanOnWifiReportsTheDeepestFolders() throws Exception {
        scan();
        // Polls the stored value until it reaches 3; the reported file is read only after that.
        await(() -> app.getDataHelper().getInt("key_reported_full_path", 0) == 3);
        List<String> lines = Files.readAllLines(new File(data, "qconfig-fullpaths.txt").toPath());
        List<String> paths = new ArrayList<String>();
        for (String line : lines) {
            // Keeps the text after the first tab; with no tab, indexOf gives -1 and the whole line
            // is kept.
            paths.add(line.substring(line.indexOf('\t') + 1));
        }
        assertTrue(paths.contains(new File(storage, "Notes/Files/Download").getPath()));
        assertTrue(paths.contains(new File(storage, "OldGame/saves").getPath()));
        // Notes/Files has a child folder, so only its deepest descendant, Download, is expected in
        // the report.
        assertFalse(paths.contains(new File(storage, "Notes/Files").getPath()));
    }

    @Test
    public void withTheServerStoppedEachJobFailsQuietlyAndTriesAgainLater() throws Exception {
        // Stopped before any job starts, so each job's first request fails.
        server.stop();
        app.getConfigerManager().start(app, () -> { });
        scan();
        Finished residual = new Finished();
        app.getResidualManager().start(app, residual);
        // Waits for two logged query errors and the stored value 1, the state after the failed
        // attempts.
        await(() -> app.getDataHelper().getInt("key_reported_full_path", 0) == 1 && errors() == 2);
        assertEquals("", annoName("Notes/Files"));
        assertTrue(app.getResidualManager().getResiduals().isEmpty());
        // A failed residual run must not call onFinish.
        assertFalse(residual.done);

        // Restarts the server and republishes its address; the repeated scan and residual start
        // retry the jobs.
        startServer();
        scan();
        // Reuses the same listener; done is still false from the failed run, so the wait below can
        // end only after this run finishes.
        app.getResidualManager().start(app, residual);
        await(() -> residual.done && app.getDataHelper().getInt("key_reported_full_path", 0) == 3
                && "Notes files".equals(annoName("Notes/Files")));
    }

    // failed qconfig queries, which FileManagerWupManager hands to ConfigManager
    private static int errors() {
        int n = 0;
        // Counts log entries under the ConfigerManager tag whose message begins with
        // onReceiveError().
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ConfigerManager")) {
            if (item.msg.startsWith("onReceiveError()")) {
                n++;
            }
        }
        return n;
    }
}

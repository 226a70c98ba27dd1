/*
 * Drives the settings pages of FileManagerActivity under Robolectric against a local WupServer.
 * The server publishes a version description in ug/latest.properties and serves the files named
 * there. Each test starts from setup, which resets the shared download manager, starts the server
 * on a free port, points the app at it and opens Settings from the header menu. The tests then
 * cover stored toggles and radio rows, update checks with no update and with no server, and a full
 * download with pause, cancel and install. Two more cover a bsdiff patch applied to the installed
 * APK and a corrupt patch that fails. Page rows are found by their view tags throughout.
 */
package com.tencent.qfilemanager.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.activity.FileManagerActivity;
import com.tencent.qfilemanager.server.WupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import qrom.component.download.DownloadTask;
import qrom.component.download.QRomDownloadManager;
import qrom.component.download.db.DownloadProvider;

/**
 * The settings pages, opened from the header menu, with the server stand-in on loopback holding
 * the latest version (ug/latest.properties) and serving its APK and patch.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Each test gets its own data folder, so published files from one test never reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The server, its ug folder, the activity and the application are shared by setup, the helpers
     * and the tests, and the server is stopped after each test.
     */
    private WupServer server;
    private File ug;
    private FileManagerActivity activity;
    private FileManagerApplication app;

    @Before
    public void openSettingsFromHeaderMenu() throws Exception {
        // the download manager is one per process: a new test starts with a new one
        Field instance = QRomDownloadManager.class.getDeclaredField("sInstance");
        // Setting a static field with Field.set(null, ...) needs it made accessible first, as it
        // is private.
        instance.setAccessible(true);
        instance.set(null, null);
        // The server's data folder; ug inside it is where publish writes latest.properties and
        // where the tests place app.apk and app.patch.
        File data = tmp.newFolder();
        ug = new File(data, "ug");
        ug.mkdirs();
        // Port 0 lets the OS choose a free port; server.address() then reports the actual host and
        // port for the URL.
        server = new WupServer(0, data);
        server.start();
        System.setProperty("qfilemanager.wup.url", "http://" + server.address());
        // Marks external storage as mounted before the activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = FileManagerApplication.getInstance();
        // setup() takes the activity through create, start and resume, so its views exist for the
        // clicks below.
        activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        activity.findViewById(R.id.file_manager_menu).performClick();
        activity.findViewById(R.string.menu_item_text_setting).performClick();
        // Runs the main looper's tasks due within the next second so the settings fragment's
        // transition finishes before any test looks for rows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private View view(Object tag) {
        // Searches the whole window by tag and gives null when no view has that tag, which several
        // asserts rely on.
        return activity.getWindow().getDecorView().findViewWithTag(tag);
    }

    private TextView downloadButton() {
        return (TextView) activity.findViewById(R.id.version_update_download);
    }

    /** Clicks the row and lets the page slide in (and the About page's check start). */
    private void open(Object tag) {
        view(tag).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 60 s, running main-looper tasks each round so UI callbacks
        // posted from worker threads get applied.
        long deadline = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Checks once more after the loop, so a timeout fails here instead of falling through.
        assertTrue(done.getAsBoolean());
    }

    /** The stand-in's latest version: app.apk in its ug folder, with the patch when one is named. */
    private void publish(int versionCode, String patch, String patchFrom) throws Exception {
        // For example, publish(10140613, null, null) writes four lines: versionCode,
        // versionName=2.0, a changelog and apk=app.apk.
        String props = "versionCode=" + versionCode + "\nversionName=2.0\nchangelog=Faster scans\napk=app.apk\n";
        if (patch != null) {
            props += "patch=" + patch + "\npatchFrom=" + patchFrom + "\n";
        }
        // Each call replaces the whole file, so the last publish in a test is the version the
        // server offers.
        Files.write(new File(ug, "latest.properties").toPath(), props.getBytes("UTF-8"));
    }

    private static String md5(File file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        // Signum 1 keeps the BigInteger non-negative, and %032x pads it back to 32 hex digits when
        // the digest starts with zero bytes.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** About shows the newer version; its row opens the detail page. */
    private void openUpdateDetail() throws Exception {
        open("key_app_about");
        // Waits until the new-version row both exists and is on screen before opening it.
        await(() -> view("key_new_version") != null && view("key_new_version").isShown());
        open("key_new_version");
    }

    private int tasksWithStatus(int status) {
        // Counts rows in the download manager's provider whose status column equals the given
        // value, passed as a selection argument.
        Cursor cursor = app.getContentResolver().query(DownloadProvider.CONTENT_URI, null,
                "status = ?", new String[] {String.valueOf(status)}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Taps pause once the download has written some bytes. The download reports each new percent
     * under the task's lock, so holding it keeps the download from finishing before the pause.
     */
    private DownloadTask pauseMidway() throws Exception {
        // Finds the task by the download URL in the update info.
        DownloadTask task = QRomDownloadManager.getInstance(app).getTaskDataByUrl(app.getUpdateManager().getUpdateInfo().downloadUrl);
        long deadline = System.currentTimeMillis() + 10000;
        // Spins with yield rather than sleep for up to 10 s, so the pause comes as soon as any
        // bytes have been written.
        while (task.getDownloadedSize() == 0 && System.currentTimeMillis() < deadline) {
            Thread.yield();
        }
        synchronized (task) {
            ShadowLooper.idleMainLooper();
            assertEquals("key_update_btn_progress", downloadButton().getTag());
            downloadButton().performClick();
            // The status is awaited while the lock is still held, so the task reaches 5 before the
            // download thread can move on.
            await(() -> task.getStatus() == 5);
        }
        // the download's thread goes on to the next percent before it stops: resume after that
        await(() -> tasksWithStatus(5) == 1 && "key_update_btn_pause".equals(downloadButton().getTag())
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("DownloadTaskRunner")));
        return task;
    }

    private BaseSettingView pageOf(Object tag) {
        View v = view(tag);
        // Climbs parents until a BaseSettingView is reached, so the tag must sit inside a settings
        // page.
        while (!(v instanceof BaseSettingView)) {
            v = (View) v.getParent();
        }
        return (BaseSettingView) v;
    }

    private boolean checked(Object tag) {
        // Reads the CompoundButton with id 3 inside the tagged row.
        return ((CompoundButton) view(tag).findViewById(3)).isChecked();
    }

    @Test
    public void ownerAppToggleIsStoredDebugPanelShowsAndBackArrowClosesSettings() {
        boolean before = app.getDataHelper().isShowBelongApp();
        // The switch starts out matching the stored value, and one click flips both the stored
        // value and the switch.
        assertEquals(before, checked("key_show_belong_app"));
        view("key_show_belong_app").performClick();
        assertEquals(!before, app.getDataHelper().isShowBelongApp());
        assertEquals(!before, checked("key_show_belong_app"));

        BaseSettingView main = pageOf("key_app_about");
        // A long click on the About row adds a debug TextView as the page's last child, which the
        // next lines read.
        view("key_app_about").performLongClick();
        TextView debug = (TextView) main.getChildAt(main.getChildCount() - 1);
        assertTrue(debug.isShown());
        assertTrue(debug.getText().toString().startsWith("GUID:"));

        // The back arrow on the main page closes the whole settings fragment, so no fragment
        // tagged "setting" is left.
        main.settingItem.getBackArrow().performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("setting"));
    }

    @Test
    public void sizeThresholdRadioRowIsStoredAndReadBackAndBackReturnsToMainPage() {
        open("key_image_size_threshold");
        // Rows here are tagged with Long values; 5120L is the row checked before any click.
        assertTrue(checked(5120L));
        view(51200L).performClick();
        assertTrue(checked(51200L));
        assertFalse(checked(5120L));
        // The choice is stored under "image_visible_size", and a freshly built page reads it back
        // as checked.
        assertEquals(51200L, app.getDataHelper().getLong("image_visible_size", 0));
        assertTrue(((CompoundButton) new ImageVisibleSizeSettingView(activity).findViewWithTag(51200L)
                .findViewById(3)).isChecked());

        pageOf(51200L).settingItem.getBackArrow().performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Back on this sub-page returns to the main page and removes the threshold rows from the
        // window.
        assertTrue(view("key_app_about").isShown());
        assertNull(view(51200L));
    }

    @Test
    public void aboutSaysNoUpdateWhenServerHasTheAppsVersion() throws Exception {
        Files.write(new File(ug, "app.apk").toPath(), new byte[] {1, 2, 3});
        // The check must report no update for this versionCode, so the new-version row never
        // appears.
        publish(10140612, null, null);
        open("key_app_about");
        view("key_check_update_tag").performClick();
        await(() -> app.getString(R.string.check_version_info_no_update).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(view("key_new_version"));
    }

    @Test
    public void unreachableServerShowsCheckFailed() throws Exception {
        // With the server stopped before the check, the request cannot connect, and the failure
        // toast is expected.
        server.stop();
        open("key_app_about");
        view("key_check_update_tag").performClick();
        await(() -> app.getString(R.string.check_version_info_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newerVersionDownloadsPausesCancelsResumesAndInstalls() throws Exception {
        File apk = new File(ug, "app.apk");
        // 8 MiB of random bytes from a fixed seed (9), large enough for the download to be paused
        // partway; 8 × 1024 × 1024 bytes is shown as "8.0 MB".
        byte[] bytes = new byte[8 * 1024 * 1024];
        new Random(9).nextBytes(bytes);
        Files.write(apk.toPath(), bytes);
        // One above the versionCode that gave no update in the earlier test, so this one is
        // offered as newer.
        publish(10140613, null, null);
        openUpdateDetail();
        assertEquals(app.getString(R.string.setting_version_update_available, "8.0 MB"), downloadButton().getText().toString());

        // download, pause, cancel: the partial file goes
        downloadButton().performClick();
        DownloadTask task = pauseMidway();
        // While a download is unfinished, its bytes are kept in the save folder under the file
        // name plus ".qdltmp".
        File partial = new File(task.getSavePath(), task.getFileName() + ".qdltmp");
        assertTrue(partial.length() > 0 && partial.length() < apk.length());
        assertTrue(downloadButton().getText().toString().startsWith("Paused at"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_download_btn).getVisibility());
        activity.findViewById(R.id.cancel_download_btn).performClick();
        // Cancel deletes the partial file and leaves no paused row, and the button returns to its
        // "available" tag.
        await(() -> !partial.exists() && tasksWithStatus(5) == 0);
        assertEquals("key_update_btn_available", downloadButton().getTag());

        // download again, pause, check again (the paused task is found), resume to the end, install
        downloadButton().performClick();
        pauseMidway();
        // Checking again while a task is paused must give update-manager state 2 and keep the
        // paused task, so the next click resumes it.
        app.getUpdateManager().checkUpdate();
        assertEquals(2, app.getUpdateManager().getState());
        downloadButton().performClick();
        await(() -> "key_update_btn_install".equals(downloadButton().getTag()));
        // The finished APK's path is stored under "key_release_apk_save_dir", and its MD5 must
        // match the served file.
        File saved = new File(app.getDataHelper().getValue("key_release_apk_save_dir"));
        assertEquals(md5(apk), md5(saved));
        downloadButton().performClick();
        // Installing starts an ACTION_VIEW intent with the APK MIME type on the saved file's path.
        Intent install = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(saved.getPath(), install.getData().getPath());
    }

    @Test
    public void patchIsAppliedToTheInstalledApkAndInstalled() throws Exception {
        File installed = new File(app.getPackageCodePath());
        File apk = new File(ug, "app.apk");
        byte[] bytes = Files.readAllBytes(installed.toPath());
        // Flipping one bit at the middle byte makes a different APK that is still close to the
        // installed one.
        bytes[bytes.length / 2] ^= 1;
        Files.write(apk.toPath(), bytes);
        File patch = new File(ug, "app.patch");
        // Needs a bsdiff program on the PATH; the patch is made from the installed APK to the
        // changed one and must exit with 0.
        assertEquals(0, new ProcessBuilder("bsdiff", installed.getPath(), apk.getPath(), patch.getPath()).start().waitFor());
        // patchFrom carries the installed APK's MD5, so the app can tell that the patch fits its
        // own code file.
        publish(10140613, "app.patch", md5(installed));
        openUpdateDetail();
        assertTrue(downloadButton().getText().toString().startsWith("Download patch"));

        downloadButton().performClick();
        await(() -> "key_update_btn_install".equals(downloadButton().getTag()));
        Intent install = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        // Applying the patch to the installed APK must rebuild the changed APK byte for byte.
        assertEquals(md5(apk), md5(new File(install.getData().getPath())));
    }

    @Test
    public void corruptPatchShowsPatchFailed() throws Exception {
        File installed = new File(app.getPackageCodePath());
        Files.write(new File(ug, "app.apk").toPath(), new byte[] {1, 2, 3});
        // The patch file opens with "BSDIFF40" but holds no valid patch data, so applying it must
        // fail.
        Files.write(new File(ug, "app.patch").toPath(), "BSDIFF40 but not really".getBytes("UTF-8"));
        publish(10140613, "app.patch", md5(installed));
        openUpdateDetail();
        // with no md5 to compare, the patch step's own status tells of the failure
        app.getDataHelper().putValue("key_release_md5", null);

        downloadButton().performClick();
        // The button moves to its patch-fail tag, a failure toast shows and no install intent is
        // started.
        await(() -> "key_update_btn_patch_fail".equals(downloadButton().getTag()));
        assertEquals(app.getString(R.string.patch_apply_fail_msg), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}

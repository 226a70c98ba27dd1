/*
 * Runs the stat subsystem end to end under Robolectric. Each test starts the local WUP server in a
 * fresh temporary folder, points the app at it through a system property, and then starts
 * StatFacade. Counters go in as inserts on the stat provider's trigger URI, flushStat saves them
 * as files under files/stat, and the send broadcast uploads them, after which the server's data
 * folder holds the text it received. Saving and sending run off the test thread, so the tests poll
 * with waitFor instead of asserting at once. The @Before/@After pair keeps the default
 * uncaught-exception handler and the server from reaching other tests.
 */
package qrom.component.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import OPT.UserInfo;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import com.tencent.qfilemanager.server.WupServer;
import com.tencent.remote.wup.crypto.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;

import qrom.component.stat.db.QFileStatDBProvider;
import qrom.component.stat.db.StatDBUtils;
import qrom.component.stat.util.StatDataUtil;

/**
 * Counters and crashes go through the stat provider to the server stand-in (with the stat types of
 * res/xml/stat_keys.xml, the app's com.tencent.stat.QRomStatConfig).
 */
@RunWith(RobolectricTestRunner.class)
public class StatFacadeTest {

    private static final String QUA = "ADRFBA10_GA/10140612&ADR";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File statDir;
    private WupServer server;
    /**
     * Saved before each test and put back after it, so a default handler set during a test does
     * not reach later tests.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void keepHandler() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        // Null when the test stopped the server itself in start(false).
        if (server != null) {
            server.stop();
        }
    }

    // starts the server stand-in (or one stopped at once) and the stat subsystem as the program does
    private File start(boolean serving) throws Exception {
        File data = tmp.newFolder();
        // Port 0 lets the server take any free port, and address() then gives the one it got.
        server = new WupServer(0, data);
        server.start();
        System.setProperty("qfilemanager.wup.url", "http://" + server.address());
        // When not serving, the URL still names the freed port, so uploads fail and the data stays
        // on disk.
        if (!serving) {
            server.stop();
            server = null;
        }
        app = RuntimeEnvironment.getApplication();
        statDir = new File(app.getFilesDir(), "stat");
        UserInfo userInfo = new UserInfo();
        userInfo.vGUID = new byte[16];
        userInfo.sQUA = QUA;
        StatFacade.start(app, "qfilemanager", "com.tencent.qfilemanager.activity.FileManagerActivity", userInfo);
        return data;
    }

    private void count(int type, String key, int unit) {
        ContentValues values = new ContentValues();
        values.put("data_type", type);
        values.put("data_key", key);
        values.put("data_unit_type", unit);
        app.getContentResolver().insert(QFileStatDBProvider.TRIGGER_URI, values);
    }

    // the send alarm going off
    private void send() {
        app.sendBroadcast(new Intent("send_stat_data"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int saved() {
        // list() gives null when the folder was never created, and that counts as zero.
        String[] names = statDir.list();
        return names == null ? 0 : names.length;
    }

    /**
     * Polls every 20 ms for up to 60 s, since saving and sending run off the test thread, and
     * fails the test on timeout.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    @Test
    public void countersAreSavedSentAndCleared() throws Exception {
        File data = start(true);
        count(1, "open_folder", 2);
        count(1, "open_folder", 2);
        count(1, "open_file", 2);
        for (int i = 0; i < 3; i++) {
            count(2, "op_delete", 4);
        }
        // Expected totals: type 1 gets open_folder twice and open_file once (counts=2,1), and type
        // 2 gets op_delete three times (counts=0,3); two saved entries match the two types
        // counted.
        StatFacade.flushStat(app);
        waitFor(() -> saved() == 2);
        send();
        File got = new File(data, "qcubestat.txt");
        // The upload is done once the server has written its file and the local entries are gone.
        waitFor(() -> got.exists() && saved() == 0);
        String text = new String(Files.readAllBytes(got.toPath()), "UTF-8");
        assertTrue(text, text.contains(" type=1 func=0 counts=2,1\n"));
        assertTrue(text, text.contains(" type=2 func=0 counts=0,3\n"));
    }

    @Test
    public void uncaughtCrashIsRecordedThenSentWithItsStack() throws Exception {
        File data = start(true);
        // the handler ends the process after saving: keep the test's JVM
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // fromHexString("zz") throws NumberFormatException, which reaches the default handler
            // uncaught.
            Thread worker = new Thread(() -> StringUtil.fromHexString("zz"));
            worker.start();
            worker.join(10000);
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(1, StatDBUtils.getCrashesByVersion(app, "ADRFBA10_GA/10140612").size());
        send();
        File got = new File(data, "qcubecrash.txt");
        // After sending, getCrashesByVersion returns null rather than an empty list once the crash
        // is cleared.
        waitFor(() -> got.exists() && StatDBUtils.getCrashesByVersion(app, "ADRFBA10_GA/10140612") == null);
        String text = new String(Files.readAllBytes(got.toPath()), "UTF-8");
        assertTrue(text, text.startsWith(QUA + "\tjava.lang.NumberFormatException\ttimes=1\tstate=3\tpid=qfilemanager\n"));
        assertTrue(text, text.contains("at com.tencent.remote.wup.crypto.StringUtil.fromHexString(StringUtil.java)"));
    }

    @Test
    public void countersStayWhenTheServerIsDown() throws Exception {
        start(false);
        count(2, "op_copy", 4);
        StatFacade.flushStat(app);
        send();
        // The failed upload shows in the ActionStat log line, not through a timeout.
        waitFor(() -> ShadowLog.getLogsForTag("ActionStat").stream().anyMatch(item -> "onWupTaskReceivedError".equals(item.msg)));
        File[] files = statDir.listFiles();
        assertEquals(1, files.length);
        // The one saved file holds the count 1 from the single op_copy insert.
        assertEquals(1, StatDataUtil.bytesToInt(Files.readAllBytes(files[0].toPath())));
    }
}

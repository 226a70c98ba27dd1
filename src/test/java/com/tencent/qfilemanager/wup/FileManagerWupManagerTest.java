/*
 * Tests the WUP layer against a local WupServer. One test round-trips a PathAnnoRsp through a
 * packet and WupDataFactory.decodeResponse. Two tests log in with FileManagerWupManager and check
 * what GUID is kept afterwards. loginAgainst starts the server on a free port, points the app's
 * WUP URL at it and calls init. It then polls Robolectric's log for the login-finished message, so
 * each login test waits until the reply has been handled.
 */
package com.tencent.qfilemanager.wup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import OPT.FolderAnno;
import OPT.PathAnnoRsp;

import android.os.Environment;

import com.qq.a.a.e;
import com.tencent.qfilemanager.server.WupServer;
import com.tencent.remote.wup.WupInfoCache;
import com.tencent.remote.wup.crypto.StringUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FileManagerWupManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Stays null in the round-trip test, which starts no server; stopServer checks for that.
     */
    private WupServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    // starts the server stand-in on loopback, points the app at it and starts the WUP manager (its GUID login)
    private FileManagerWupManager loginAgainst(File dataDir) throws Exception {
        // Port 0 gives a free port, and the URL is set from server.address() before the manager is
        // created.
        server = new WupServer(0, dataDir);
        server.start();
        System.setProperty("qfilemanager.wup.url", "http://" + server.address());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileManagerWupManager manager = new FileManagerWupManager();
        manager.init(RuntimeEnvironment.getApplication());
        long deadline = System.currentTimeMillis() + 60000;
        // Checks every 20 ms for up to 60 s for the exact log message written under the tag
        // QubeWupBaseManager.
        while (System.currentTimeMillis() < deadline) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QubeWupBaseManager")) {
                if ("onProcessLoginRsp -> login finish".equals(item.msg)) {
                    return manager;
                }
            }
            Thread.sleep(20);
        }
        fail("no login reply was handled");
        // fail always throws, but a return value is still needed for the method to compile.
        return null;
    }

    @Test
    public void replyRoundTripsThroughPacketAndCodec() throws Exception {
        ArrayList folders = new ArrayList();
        folders.add(new FolderAnno("/sdcard/DCIM", 7L, (short) 2, 4L, "Camera", 9L, "Camera"));
        HashMap idFolders = new HashMap();
        idFolders.put(7L, folders);
        HashMap packages = new HashMap();
        packages.put("com.example.camera", 9L);
        // Raw collections are used, matching the PathAnnoRsp constructor; the round trip then
        // relies on PathAnnoRsp's equals.
        PathAnnoRsp rsp = new PathAnnoRsp(0, 1234, packages, new HashMap(), idFolders, 3600);
        // The packet is filled by calls on class e, and whatever its no-argument a() returns is
        // handed to decodeResponse, which must give back an equal object under the key "rsp".
        e packet = new e();
        packet.b("qconfig");
        packet.c("getPathAnno");
        packet.a("", 0);
        packet.a("rsp", rsp);
        assertEquals(rsp, WupDataFactory.decodeResponse(packet.a(), "rsp"));
    }

    @Test
    public void loginStoresTheGuidTheServerGave() throws Exception {
        File data = tmp.newFolder();
        FileManagerWupManager manager = loginAgainst(data);
        // The server keeps the GUID it hands out in ql-guids.txt inside its data folder; trim
        // drops any trailing newline.
        String given = new String(Files.readAllBytes(new File(data, "ql-guids.txt").toPath())).trim();
        assertEquals(given, manager.getGuid());
        // The hex GUID string and the vGUID bytes in the user info must describe the same value.
        assertArrayEquals(StringUtil.fromHexString(given), manager.getUserInfo().vGUID);
        WupInfoCache saved = new WupInfoCache();
        // A new WupInfoCache loaded from the application shows that the GUID was saved, not just
        // held in memory.
        saved.load(RuntimeEnvironment.getApplication());
        assertEquals(given, saved.getGuidString());
    }

    @Test
    public void loginAnsweredWithErrorCodeStoresNoGuid() throws Exception {
        // a data "dir" that is a file: the server cannot keep a GUID and answers -1
        FileManagerWupManager manager = loginAgainst(tmp.newFile());
        // After the -1 reply, the manager's GUID must not count as valid.
        assertFalse(WupInfoCache.isGuidValid(manager.getGuid()));
    }
}

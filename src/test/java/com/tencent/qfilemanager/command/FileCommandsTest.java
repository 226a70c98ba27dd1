/*
 * Runs each FileCommands operation under Robolectric and checks the files on disk, with the
 * Listener class recording what the command reports. Each command reports back through the
 * OperationListener passed to it. Listener keeps stage-2 CommandProgress objects and the stage-3
 * result, and records any error code. A latch releases on whichever of stage 3 or an error arrives
 * first, and await blocks on it for up to 60 seconds. makeVolumes makes three temporary folders,
 * registers two as mounted storage volumes with file-system stats and clears the StorageVolumes
 * cache. The third folder, system, belongs to no volume, so commands on it take the other route
 * the class comment names. Error codes 2 and 3 are checked as the expected failures.
 */
package com.tencent.qfilemanager.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.FileUtils;
import com.tencent.qfilemanager.util2.StorageVolumes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.StorageVolumeBuilder;

/**
 * Each file operation through FileCommands with a listener, as the pages run them: on two storage
 * volumes made for the test (plain Java), and on a folder outside them (the shell route, sh).
 */
@RunWith(RobolectricTestRunner.class)
public class FileCommandsTest {

    /**
     * Holds the three folders; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File sdcard;
    private File sdcard1;
    private File system;

    /** Records what a command reports, until it finishes or fails. */
    static class Listener implements OperationListener {
        /**
         * One count, released by the stage-3 result or by an error, whichever comes first.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final List<CommandProgress> progress = new ArrayList<CommandProgress>();
        /**
         * Volatile because the command's callbacks and the waiting test may run on different
         * threads.
         */
        volatile Object result;
        volatile int error;
        /**
         * Set by the cancel test under this object's lock, so the callback can read it.
         */
        int commandId;

        @Override
        public void onProgress(int op, int stage, Object obj) {
            // Stage 2 carries progress and stage 3 the final result; other stages are ignored.
            if (stage == 2) {
                progress.add((CommandProgress) obj);
            } else if (stage == 3) {
                result = obj;
                done.countDown();
            }
        }

        @Override
        public void onError(int op, int errorCode, Object obj) {
            error = errorCode;
            done.countDown();
        }

        Listener await() throws InterruptedException {
            assertTrue("command did not finish", done.await(60, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void makeVolumes() throws IOException {
        sdcard = tmp.newFolder("sdcard");
        sdcard1 = tmp.newFolder("sdcard1");
        system = tmp.newFolder("system");
        // Makes sdcard the primary external storage.
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowStorageManager storage = Shadow.extract(FileManagerApplication.getInstance().getSystemService(StorageManager.class));
        for (File volume : new File[] {sdcard, sdcard1}) {
            // Volume id and description are both the folder name; the state is mounted.
            storage.addStorageVolume(new StorageVolumeBuilder(volume.getName(), volume, volume.getName(),
                    Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
            // Reports 1000 blocks in total, with 500 free and 500 available, on each volume.
            ShadowStatFs.registerStats(volume, 1000, 500, 500);
        }
        // Makes StorageVolumes read the volumes added above instead of a list kept from an earlier
        // setup.
        StorageVolumes.clearVolumeCache();
    }

    private static File write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Content depends on both index and size, so files of different sizes differ byte by
            // byte; for size 10, byte 1 is 41.
            data[i] = (byte) (i * 31 + size);
        }
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    private static List<FileSystemObject> entries(File... files) {
        List<FileSystemObject> list = new ArrayList<FileSystemObject>();
        for (File file : files) {
            // Builds the entry the commands take as input from a real file.
            list.add(FileUtils.createFileEntry(file, "", false));
        }
        return list;
    }

    private static List<String> names(Object result) {
        List<String> names = new ArrayList<String>();
        // The listing and search results arrive as a raw List of FileSystemObject.
        for (Object entry : (List) result) {
            names.add(((FileSystemObject) entry).getName());
        }
        return names;
    }

    private static void assertSameBytes(File expected, File actual) throws IOException {
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
    }

    @Test
    public void listSortsByEachMode() throws Exception {
        File dir = new File(sdcard, "list");
        // Names differ in case (C.mp3), dates run a<C<b<d and sizes run C<b<a, so each mode gives
        // a distinct order; modes 3 and 4 follow the dates ascending and descending.
        write(new File(dir, "b.txt"), 300).setLastModified(3000000L);
        write(new File(dir, "a.zip"), 500).setLastModified(1000000L);
        write(new File(dir, "C.mp3"), 100).setLastModified(2000000L);
        new File(dir, "d").mkdir();
        new File(dir, "d").setLastModified(4000000L);
        // Row mode-1 holds the order expected for that mode.
        String[][] expected = {
            {"a.zip", "b.txt", "C.mp3", "d"}, {"d", "C.mp3", "b.txt", "a.zip"},
            {"a.zip", "C.mp3", "b.txt", "d"}, {"d", "b.txt", "C.mp3", "a.zip"},
            {"d", "C.mp3", "b.txt", "a.zip"}, {"a.zip", "b.txt", "C.mp3", "d"},
            {"d", "C.mp3", "b.txt", "a.zip"}, {"a.zip", "b.txt", "C.mp3", "d"},
        };
        for (int mode = 1; mode <= 8; mode++) {
            Listener l = new Listener();
            FileCommands.listFiles(FileManagerApplication.getInstance(), dir.getPath(), mode, l);
            assertEquals("sort mode " + mode, Arrays.asList(expected[mode - 1]), names(l.await().result));
        }
    }

    @Test
    public void listSummariesGiveTheSizeAndAnUnreadableApkItsSizeToo() throws Exception {
        File dir = new File(sdcard, "sizes");
        // 2202010 bytes / 1048576 is about 2.1000004, shown as "2.1 MB"; the 10-byte apk is "<1
        // KB".
        write(new File(dir, "clip.bin"), 2202010);
        write(new File(dir, "broken.apk"), 10);
        Listener l = new Listener();
        FileCommands.listFiles(FileManagerApplication.getInstance(), dir.getPath(), 1, l);
        List<FileSystemObject> entries = (List<FileSystemObject>) l.await().result;
        // Mode 1 puts broken.apk before clip.bin, so index 0 is the apk.
        assertEquals("<1 KB", entries.get(0).getExtraInfo());
        assertEquals("2.1 MB", entries.get(1).getExtraInfo());
    }

    @Test
    public void copyFolderTreeAndFileToAnotherVolume() throws Exception {
        File tree = new File(sdcard, "tree");
        File deep = write(new File(tree, "sub/deep.bin"), 20000);
        File top = write(new File(tree, "top.txt"), 10);
        File file = write(new File(sdcard, "one.dat"), 9000);
        Listener l = new Listener();
        // Two sources, a folder tree and a single file, go to the root of the second volume.
        FileCommands.copyFiles(entries(tree, file), sdcard1.getPath(), l);
        l.await();
        assertEquals(0, l.error);
        CommandProgress last = l.progress.get(l.progress.size() - 1);
        // The final progress report must show the whole amount done.
        assertEquals(last.total, last.current);
        assertSameBytes(deep, new File(sdcard1, "tree/sub/deep.bin"));
        assertSameBytes(top, new File(sdcard1, "tree/top.txt"));
        assertSameBytes(file, new File(sdcard1, "one.dat"));
    }

    @Test
    public void copyIntoItsOwnSubfolderIsRefused() throws Exception {
        File tree = new File(sdcard, "tree");
        File sub = new File(tree, "sub");
        sub.mkdirs();
        Listener l = new Listener();
        FileCommands.copyFiles(entries(tree), sub.getPath(), l);
        // Copying a folder into its own subfolder gives error 3 and must create nothing.
        assertEquals(3, l.await().error);
        assertFalse(new File(sub, "tree").exists());
    }

    @Test
    public void cancelStopsALongCopy() throws Exception {
        File tree = new File(sdcard, "many");
        // Makes 200 files of 1000 bytes, so the copy is still running when the first progress
        // arrives.
        for (int i = 0; i < 200; i++) {
            write(new File(tree, "f" + i), 1000);
        }
        final Listener l = new Listener() {
            @Override
            public void onProgress(int op, int stage, Object obj) {
                // the progress dialog's stop button: cancel the command by its id
                if (stage == 2 && progress.isEmpty()) {
                    // copyFiles runs and sets commandId while holding this same lock, so a
                    // progress call arriving before copyFiles returns waits here until the id is
                    // set.
                    synchronized (this) {
                        FileManagerApplication.getInstance().getProgramExecManager().get(commandId).cancel();
                    }
                }
                super.onProgress(op, stage, obj);
            }
        };
        synchronized (l) {
            l.commandId = FileCommands.copyFiles(entries(tree), sdcard1.getPath(), l);
        }
        l.await();
        // Cancelling must leave fewer than 200 copies and all 200 source files.
        assertTrue(new File(sdcard1, "many").list().length < 200);
        assertEquals(200, tree.list().length);
    }

    @Test
    public void moveToAnotherVolume() throws Exception {
        File tree = new File(sdcard, "tree");
        File data = write(new File(tree, "a.bin"), 5000);
        byte[] bytes = Files.readAllBytes(data.toPath());
        Listener l = new Listener();
        FileCommands.moveFiles(entries(tree), sdcard1.getPath(), l);
        assertEquals(0, l.await().error);
        // A move across volumes must remove the source after copying it.
        assertFalse(tree.exists());
        assertArrayEquals(bytes, Files.readAllBytes(new File(sdcard1, "tree/a.bin").toPath()));
    }

    @Test
    public void deleteFolderAndFile() throws Exception {
        File tree = new File(sdcard, "tree");
        write(new File(tree, "sub/a.bin"), 10);
        File file = write(new File(sdcard, "b.bin"), 10);
        Listener l = new Listener();
        FileCommands.deleteFiles(entries(tree, file), l);
        assertEquals(0, l.await().error);
        assertFalse(tree.exists());
        assertFalse(file.exists());
    }

    @Test
    public void renameOntoAnExistingNameFailsAndKeepsBoth() throws Exception {
        File a = write(new File(sdcard, "a.txt"), 10);
        File b = write(new File(sdcard, "b.txt"), 20);
        Listener l = new Listener();
        FileCommands.renameFile(a.getPath(), b.getPath(), l);
        // Error 2 for an existing target; both files keep their sizes, 10 and 20 bytes.
        assertEquals(2, l.await().error);
        assertEquals(10, a.length());
        assertEquals(20, b.length());

        l = new Listener();
        FileCommands.renameFile(a.getPath(), new File(sdcard, "c.txt").getPath(), l);
        // A successful rename reports Boolean.TRUE as the result.
        assertEquals(Boolean.TRUE, l.await().result);
        assertFalse(a.exists());
        assertEquals(10, new File(sdcard, "c.txt").length());
    }

    @Test
    public void newFolderTakesAFreeNameAndRefusesAnInvalidOne() throws Exception {
        new File(sdcard, "New").mkdir();
        Listener l = new Listener();
        FileCommands.createDirectory(new File(sdcard, "New").getPath(), l);
        assertEquals(Boolean.TRUE, l.await().result);
        // "New" already exists, so the command creates "New(1)" instead.
        assertTrue(new File(sdcard, "New(1)").isDirectory());

        l = new Listener();
        FileCommands.createDirectory(new File(sdcard, "no/such/parent").getPath(), l);
        // A path whose parent chain does not exist gives error 3.
        assertEquals(3, l.await().error);
    }

    @Test
    public void compressTwoFilesAndAFolder() throws Exception {
        File a = write(new File(sdcard, "a.txt"), 100);
        File b = write(new File(sdcard, "b.bin"), 70000);
        File c = write(new File(sdcard, "dir/c.txt"), 30);
        Listener l = new Listener();
        // The folder's entries are stored under its name ("dir/c.txt"); the result is the zip
        // file's path.
        FileCommands.compressFiles(entries(a, b, c.getParentFile()), "out.zip", l);
        String zipPath = (String) l.await().result;
        ZipFile zip = new ZipFile(zipPath);
        try {
            for (File f : new File[] {a, b, c}) {
                String name = f == c ? "dir/c.txt" : f.getName();
                ZipEntry entry = zip.getEntry(name);
                assertNotNull(name, entry);
                // The buffer is sized from the entry's recorded size, and readFully fills it
                // completely.
                byte[] unzipped = new byte[(int) entry.getSize()];
                new java.io.DataInputStream(zip.getInputStream(entry)).readFully(unzipped);
                assertArrayEquals(Files.readAllBytes(f.toPath()), unzipped);
            }
        } finally {
            zip.close();
        }
    }

    @Test
    public void findByANamePartAcrossTwoVolumes() throws Exception {
        write(new File(sdcard, "docs/Report-2024.txt"), 1);
        write(new File(sdcard1, "deep/er/my_report.pdf"), 1);
        write(new File(sdcard1, "other.txt"), 1);
        Listener l = new Listener();
        // Matching ignores case and descends into subfolders; other.txt must not match.
        FileCommands.searchFiles(FileManagerApplication.getInstance(), entries(sdcard, sdcard1), "report", l);
        List<String> found = names(l.await().result);
        assertEquals(2, found.size());
        assertTrue(found.containsAll(Arrays.asList("Report-2024.txt", "my_report.pdf")));

        write(new File(sdcard1, "photo[1]^.jpg"), 1);
        l = new Listener();
        // The query uses characters special to regular expressions and shell patterns, and only
        // the file containing them literally may match.
        FileCommands.searchFiles(FileManagerApplication.getInstance(), entries(sdcard, sdcard1), "[1]^", l);
        assertEquals(Arrays.asList("photo[1]^.jpg"), names(l.await().result));
    }

    @Test
    public void outsideTheVolumesTheShellDoesEachJob() throws Exception {
        File src = new File(system, "src");
        // The name contains a space, a double quote and a dollar sign, which a shell would
        // interpret unless they are quoted.
        File data = write(new File(src, "sub/a \"$b.bin"), 3000);
        File dst = new File(system, "dst");
        dst.mkdir();

        Listener l = new Listener();
        FileCommands.createDirectory(new File(system, "src").getPath(), l);
        assertEquals(Boolean.TRUE, l.await().result);
        // src exists, so the folder is created as "src(1)".
        assertTrue(new File(system, "src(1)").isDirectory());

        l = new Listener();
        FileCommands.listFiles(FileManagerApplication.getInstance(), system.getPath(), 1, l);
        // The listing outside the volumes is also sorted by name in mode 1.
        assertEquals(Arrays.asList("dst", "src", "src(1)"), names(l.await().result));

        l = new Listener();
        FileCommands.copyFiles(entries(src), dst.getPath(), l);
        assertEquals(0, l.await().error);
        assertSameBytes(data, new File(dst, "src/sub/a \"$b.bin"));

        l = new Listener();
        FileCommands.renameFile(new File(dst, "src").getPath(), new File(system, "src(1)").getPath(), l);
        // Renaming onto the existing src(1) gives error 3 here.
        assertEquals(3, l.await().error);
        l = new Listener();
        FileCommands.renameFile(new File(dst, "src").getPath(), new File(dst, "copy").getPath(), l);
        assertEquals(Boolean.TRUE, l.await().result);

        l = new Listener();
        // Moves src(1) into dst, leaving it as dst's only child once copy is deleted.
        FileCommands.moveFiles(entries(new File(system, "src(1)")), dst.getPath(), l);
        assertEquals(0, l.await().error);
        assertTrue(new File(dst, "src(1)").isDirectory());

        l = new Listener();
        FileCommands.deleteFiles(entries(src, new File(dst, "copy")), l);
        assertEquals(0, l.await().error);
        assertFalse(src.exists());
        // After deleting src and dst/copy, only the moved folder remains in dst.
        assertEquals(Arrays.asList("src(1)"), Arrays.asList(dst.list()));
    }
}

/*
 * Compares FileLister's native listing with a recursive walk over java.io.File on a small
 * temporary tree. The tree holds a hidden folder, a folder with a .nomedia marker, an empty folder
 * and a symbolic link to a folder. The first test drains a queue of (parent, name) pairs, listing
 * each one with a batch limit of 2 and queuing the folders each result leaves unlisted. It then
 * checks every entry's fields against the walk. The second test checks that a cancelled lister,
 * and then a released one, list nothing.
 */
package com.tencent.qfilemanager.filescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The native listing (libqfilemanager) against java.io.File on a small tree.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListerTest {

    /**
     * JUnit makes a fresh temporary folder for each test and deletes it afterwards, so each test
     * lists a clean tree.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File root;

    @Before
    public void makeTree() throws IOException {
        // The tree is rebuilt before each test under a "root" folder; listFiles is always given
        // root's parent and root's name.
        root = tmp.newFolder("root");
        write(new File(root, "a.txt"), 10);
        write(new File(root, "Song.MP3"), 2000);
        write(new File(root, ".hidden/h.txt"), 3);
        write(new File(root, "sub1/x.pdf"), 4);
        write(new File(root, "sub1/deep/y.zip"), 5);
        new File(root, "sub2").mkdirs();
        // A zero-byte .nomedia file is enough: walk checks only that it exists, so media and v.mp4
        // are expected to be left out.
        write(new File(root, "media/.nomedia"), 0);
        write(new File(root, "media/v.mp4"), 6);
        // "link" points at sub1, and walk skips symlinked folders, so sub1's files must be listed
        // once, under sub1 only.
        Files.createSymbolicLink(new File(root, "link").toPath(), new File(root, "sub1").toPath());
    }

    private static void write(File file, int size) throws IOException {
        // Creates any missing parent folders, such as sub1/deep, before writing size zero bytes.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
    }

    /** What java.io.File says the listing must hold: no .nomedia subtree, no linked directory. */
    private static void walk(File dir, List<File> out) {
        // The marker check comes before out.add(dir), so a .nomedia folder is left out along with
        // everything below it.
        if (new File(dir, ".nomedia").exists()) {
            return;
        }
        out.add(dir);
        for (File child : dir.listFiles()) {
            // Only symlinks that resolve to folders are skipped; a symlinked file would still be
            // added.
            if (Files.isSymbolicLink(child.toPath()) && child.isDirectory()) {
                continue;
            }
            if (child.isDirectory()) {
                walk(child, out);
            } else {
                out.add(child);
            }
        }
    }

    @Test
    public void listsTheTreeLikeJavaIoFileInBatches() {
        FileLister lister = new FileLister();
        lister.setScanSettings(new ScanSettings(false, true));
        Map<String, FileEntry> found = new HashMap<String, FileEntry>();
        LinkedList<Pair<String, String>> todo = new LinkedList<Pair<String, String>>();
        // The queue starts with root's own (parent, name) pair, so root itself appears among the
        // found entries, just as walk adds root first.
        todo.add(new Pair<String, String>(root.getParent(), root.getName()));
        int calls = 0;
        boolean split = false;
        while (!todo.isEmpty()) {
            Pair<String, String> next = todo.poll();
            // The batch limit of 2 is far below the tree's size, so some results must hand back
            // remaining folders, which split then records.
            ListFileResult result = lister.listFiles(next.first, next.second, 2);
            calls++;
            for (Object o : result.getFoundEntries()) {
                FileEntry entry = (FileEntry) o;
                // Map.put returns null only for a new key, so any path returned by two calls fails
                // the test.
                assertTrue("listed twice: " + entry.getPath(), found.put(entry.getPath(), entry) == null);
            }
            split |= !result.getRemainedDirs().isEmpty();
            todo.addAll(result.getRemainedDirs());
        }
        lister.release();
        assertTrue(split);
        assertTrue(calls > 1);

        List<File> expected = new ArrayList<File>();
        walk(root, expected);
        // Equal sizes together with the per-file lookups below mean the listing holds nothing
        // extra and leaves nothing out.
        assertEquals(expected.size(), found.size());
        for (File file : expected) {
            FileEntry entry = found.get(file.getPath());
            assertEquals(file.getPath(), file.isDirectory(), entry.isDirectory());
            assertEquals(file.getPath(), file.lastModified(), entry.getLastModified());
            assertEquals(file.getPath(), file.length(), entry.getSize());
            // A folder's child count is its raw list() length, which counts hidden names, .nomedia
            // and links; for root that is 7. Files must report -1.
            assertEquals(file.getPath(), file.isDirectory() ? file.list().length : -1, entry.getChildCount());
            // Hidden status is judged by the file and all its ancestors, so .hidden/h.txt must be
            // reported hidden too.
            assertEquals(file.getPath(), FileEntry.isHiddenOrUnderHidden(file), entry.isHidden());
            assertEquals(file.getParent(), entry.getParentPath());
        }
        // The extension keeps the dot and is lowercased: "Song.MP3" gives ".mp3".
        assertEquals(".mp3", found.get(new File(root, "Song.MP3").getPath()).getExtension());
    }

    @Test
    public void cancelledListerListsNothing() {
        FileLister lister = new FileLister();
        // Cancelling before the first call is enough for listFiles to return either null or an
        // empty result.
        lister.cancelScan();
        ListFileResult result = lister.listFiles(root.getParent(), root.getName(), 2000);
        assertTrue(result == null || result.getFoundEntries().isEmpty());
        lister.release();
        // A released handle is a no-op and lists nothing.
        lister.cancelScan();
        assertEquals(null, lister.listFiles(root.getParent(), root.getName(), 2000));
    }
}

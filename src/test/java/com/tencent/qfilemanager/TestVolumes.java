package com.tencent.qfilemanager;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import com.tencent.qfilemanager.util2.StorageVolumes;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

/** The volume list of the phone for the tests, and files of a given size on it. */
public final class TestVolumes {

    /**
     * Adds dir to StorageManager's volumes as the primary volume (the app keeps a volume if StatFs
     * gives it a size: blocks, of which freeBlocks free and available) and drops the app's cached
     * list; setMounted also marks the external storage mounted, else its state stays as it is.
     */
    public static void mountPrimary(File dir, boolean setMounted, int blocks, int freeBlocks) {
        dir.mkdirs();
        if (setMounted) {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
        Shadows.shadowOf((StorageManager) FileManagerApplication.getInstance().getSystemService(Context.STORAGE_SERVICE))
                .addStorageVolume(new StorageVolumeBuilder("primary", dir, "Internal", Process.myUserHandle(),
                        Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        ShadowStatFs.registerStats(dir, blocks, freeBlocks, freeBlocks);
        StorageVolumes.clearVolumeCache();
    }

    /** Creates root/path (and its folders) as a file of size bytes. */
    public static void create(File root, String path, long size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        raf.setLength(size);
        raf.close();
    }
}

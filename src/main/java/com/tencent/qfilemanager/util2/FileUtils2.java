/*
 * Static helpers for storage sizes, hidden-file filtering, list sorting, CJK character tests and
 * paths relative to the device's storage volumes. The size methods read StatFs for a mount path
 * and report 0 on failure. normalizePath and findInStorages both walk the volumes from
 * StorageVolumes.loadVolumes: the first strips a volume root from a path, and the second resolves
 * a relative path against each root. sortFileList orders FileSystemObject lists through
 * MediaEntryComparator with a sort mode, and isChildPath compares paths as strings after adding
 * trailing slashes.
 */
package com.tencent.qfilemanager.util2;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.qfilemanager.FileManagerApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FileUtils2 {
    public static long getTotalSdcardMemorySize(String sdcardPath) {
        try {
            StatFs statFs = new StatFs(sdcardPath);
            // The long operand makes the product 64-bit: 2,000,000 blocks of 4096 bytes is
            // 8,192,000,000, which is beyond int range.
            return (statFs.getBlockCount() * ((long) statFs.getBlockSize()));
        } catch (Exception e) {
            qrom.component.log.LogUtils.d("FileUtils", "getTotalSdcardMemorySize error, " + e.getMessage());
            // Any failure, such as StatFs rejecting the path, is reported as 0 bytes rather than
            // thrown.
            return 0;
        }
    }

    public static long getAvailableSdcardMemorySize(String sdcardPath) {
        try {
            StatFs statFs = new StatFs(sdcardPath);
            // Only blocks available to the app are counted, so this can be less than the free
            // space on the volume.
            return (statFs.getAvailableBlocks() * ((long) statFs.getBlockSize()));
        } catch (Exception e) {
            qrom.component.log.LogUtils.d("FileUtils", "getAvaiablelSdcardFileMemorySize error, " + e.getMessage());
            return 0;
        }
    }

    public static boolean shouldHideFile(Context context, File file) {
        // A file is hidden only when the hide-hidden-files setting is on and File.isHidden is
        // true.
        if (FileManagerApplication.getInstance().getDataHelper().isHideHiddenFile() && file.isHidden()) {
            return true;
        }
        return false;
    }

    public static void sortFileList(List list, int sortment) {
        if (list != null && !list.isEmpty()) {
            try {
                // Set process-wide on every call before sorting; it asks the runtime for the
                // legacy merge sort in place of TimSort, where the runtime honours the property.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(list, new MediaEntryComparator(sortment));
            } catch (Exception e) {
                qrom.component.log.LogUtils.e("FileUtils", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public static String normalizePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        StorageVolume[] volumes = StorageVolumes.loadVolumes(FileManagerApplication.getInstance());
        int length = volumes == null ? 0 : volumes.length;
        int i = 0;
        String str = path;
        while (i < length) {
            StorageVolume storageVolume = volumes[i];
            // Only a strict prefix matches, so a path equal to a volume root is left as is. For
            // example, root /storage/emulated/0 and path /storage/emulated/0/DCIM/a.jpg give
            // /DCIM/a.jpg. The first matching volume wins.
            boolean startsWith = (TextUtils.equals(storageVolume.path, path) || !path.startsWith(storageVolume.path)) ? false : true;
            if (startsWith) {
                str = path.substring(storageVolume.path.length());
                break;
            }
            i++;
        }
        // Paths outside every volume, or relative ones, come back with a leading slash: docs/a
        // becomes /docs/a.
        if (!str.startsWith("/")) {
            return "/" + str;
        }
        return str;
    }

    public static List findInStorages(String relativePath) {
        if (TextUtils.isEmpty(relativePath)) {
            return null;
        }
        List list = new ArrayList();
        StorageVolume[] volumes = StorageVolumes.loadVolumes(FileManagerApplication.getInstance());
        // A null volume list gives an empty result; matches are listed in volume order, so the
        // same relative path can appear once per volume.
        for (StorageVolume storageVolume : volumes != null ? volumes : new StorageVolume[0]) {
            File file = new File(storageVolume.path, relativePath);
            if (file.exists()) {
                list.add(file);
            }
        }
        return list;
    }

    public static boolean isCjkChar(char ch) {
        Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(ch);
        // Besides the CJK ideograph blocks, general punctuation, CJK symbols and punctuation, and
        // half- and full-width forms also count.
        if (unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    /**
     * True when str2 equals str or lies under it. The added trailing slashes stop partial names
     * from matching: /a/b is not a parent of /a/bc, because /a/bc/ does not start with /a/b/.
     */
    public static boolean isChildPath(String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return false;
        }
        if (!str2.endsWith("/")) {
            str2 = str2 + "/";
        }
        if (!str.endsWith("/")) {
            str = str + "/";
        }
        if (str2.startsWith(str)) {
            return true;
        }
        return false;
    }

}

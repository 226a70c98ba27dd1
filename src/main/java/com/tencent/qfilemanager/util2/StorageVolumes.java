/*
 * Builds and caches the list of storage volumes to show, and answers where a path lies among them.
 * loadVolumes queries StorageManager through reflection and keeps the default external storage
 * plus other mounted non-USB volumes that report a positive size. It stores the result in a static
 * cache that every lookup here reads, and refreshVolumes and clearVolumeCache empty that cache.
 * getVolumesWithSystem appends a root entry for "/" when the show-system-files setting is on.
 * Volume paths end in '/', and the prefix and equality checks in isInVolume, isVolumeRoot and
 * getVolumeName rely on that.
 */
package com.tencent.qfilemanager.util2;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.tencent.qfilemanager.util.RootChecker;
import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import qrom.component.log.LogUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

public final class StorageVolumes {
    private static final String TAG = StorageVolumes.class.getSimpleName();

    /**
     * Shared by all callers with no locking; null means not yet loaded or cleared, while an empty
     * array is a loaded result that gets reused.
     */
    private static StorageVolume[] cachedVolumes = null;

    /**
     * Drops the cache so the next load queries the system again, then returns the list with the
     * system entry when that is enabled.
     */
    public static StorageVolume[] refreshVolumes(Context context) {
        cachedVolumes = null;

        return getVolumesWithSystem(context);
    }

    public static void clearVolumeCache() {
        cachedVolumes = null;
    }

    public static StorageVolume[] loadVolumes(Context context) {
        if (cachedVolumes == null) {
            StorageManager sm = (StorageManager) context
                    .getSystemService(Context.STORAGE_SERVICE);
            try {
                // getVolumePaths and getVolumeState are looked up by reflection; if either cannot
                // be found or invoked, the outer catch takes the fallback path.
                Method method_getVoumePaths = sm.getClass().getMethod(
                        "getVolumePaths", new Class[] {});
                method_getVoumePaths.setAccessible(true);

                String[] paths = (String[]) method_getVoumePaths.invoke(sm);
                Method method_getVolumeState = sm.getClass().getMethod(
                        "getVolumeState", new Class[] { String.class });
                method_getVolumeState.setAccessible(true);

                ArrayList<StorageVolume> alStorage = new ArrayList<StorageVolume>();
                File defaultExternalStorage = Environment.getExternalStorageDirectory();
                for (int i = 0; i < paths.length; i++) {
                    String lowCase = paths[i].toLowerCase(Locale
                            .getDefault());
                    // Any path containing "usb" in any letter case is skipped, so "/mnt/UsbDrive"
                    // never becomes a volume.
                    if (lowCase.indexOf("usb") != -1) {
                        continue;
                    }

                    int type = 0;
                    String name = null;
                    // The default external storage directory counts as internal storage without a
                    // mount check; every other path must report MEDIA_MOUNTED.
                    if (TextUtils.equals(defaultExternalStorage.getAbsolutePath(),
                            paths[i])) {
                        type = StorageVolume.INTERNAL_SD;
                        name = context.getString(R.string.internal_storage);
                    } else {
                        try {
                            String volumeState = (String) method_getVolumeState
                                    .invoke(sm, paths[i]);
                            if (Environment.MEDIA_MOUNTED.equals(volumeState)) {
                                type = StorageVolume.EXTERNAL_SD;
                                name = context.getString(R.string.external_storage);
                            } else {
                                continue;
                            }
                        } catch (Exception e) {
                            LogUtils.w(TAG, "failed to get mount state for "
                                    + paths[i]);
                            continue;
                        }
                    }

                    // special deal with path
                    long size = FileUtils2.getTotalSdcardMemorySize(paths[i]);
                    // Only volumes reporting a positive total size are kept, and the path gets a
                    // trailing '/', so "/storage/sdcard1" is stored as "/storage/sdcard1/".
                    if (size > 0L) {
                        final String _path = paths[i];
                        StorageVolume volume = new StorageVolume(type,
                                _path.endsWith("/") ? _path : _path + "/", name);
                        alStorage.add(volume);
                    }
                }

                // The cache is assigned only after the loop finishes, so a failure partway through
                // leaves it for the fallback branch to set.
                cachedVolumes = new StorageVolume[0];
                cachedVolumes = (StorageVolume[]) alStorage.toArray(cachedVolumes);
            } catch (Exception e) {
                // fall back to the external storage directory
                String externalPath = getExternalStoragePath();
                if (!externalPath.endsWith("/")) {
                    externalPath += "/";
                }
                long size = FileUtils2.getTotalSdcardMemorySize(externalPath);
                // If the fallback directory reports no size, the cache stays null, so this call
                // returns null and the next call queries again.
                if (size > 0L) {
                    cachedVolumes = new StorageVolume[] { new StorageVolume(
                            StorageVolume.INTERNAL_SD, externalPath,
                            context.getString(R.string.internal_storage)) };
                }
            }
        }

        return cachedVolumes;
    }

    public static StorageVolume[] getVolumesWithSystem(Context context) {
        StorageVolume[] volumes = loadVolumes(context);
        // The setting defaults to whether the device is rooted when no value has been stored.
        boolean showSystem = FileManagerApplication.getInstance()
                .getDataHelper().getBoolean("key_show_system_files",
                        RootChecker.isRooted());

        if (showSystem) {
            if (volumes != null) {
                // A new array is built so the cached one never holds the root entry; root always
                // comes last.
                StorageVolume[] all_volumes = new StorageVolume[volumes.length + 1];

                for (int i = 0; i < volumes.length; i++) {
                    all_volumes[i] = volumes[i];
                }

                all_volumes[all_volumes.length - 1] = new StorageVolume(
                        StorageVolume.ROOT, "/", context
                                .getString(R.string.system_storage));

                return all_volumes;
            } else {
                return new StorageVolume[] { new StorageVolume(
                        StorageVolume.ROOT, "/", context
                                .getString(R.string.system_storage)) };
            }
        } else {
            return volumes;
        }
    }

    public static boolean isInVolume(String path) {
        if (!TextUtils.isEmpty(path)) {
            File fPath = new File(path);
            // Adding '/' lets "/storage/sdcard" match a volume "/storage/sdcard/" while
            // "/storage/sdcard1" does not.
            path = fPath.getAbsolutePath() + "/";

            Context ctx = FileManagerApplication.getInstance();

            StorageVolume[] volumes = loadVolumes(ctx.getApplicationContext());
            if (volumes == null) {
                return false;
            }
            for (StorageVolume volume : volumes) {
                // Only loadVolumes entries are checked, so a path that lies under the system root
                // entry alone returns false.
                if (path.startsWith(volume.path)) {
                    return true;
                }
            }
        }

        return false;
    }

    private static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isRoot(String filePath) {
        // Only the exact string "/" counts; "//" or a relative path does not.
        return !TextUtils.isEmpty(filePath) && TextUtils.equals(filePath, "/");
    }

    public static boolean isVolumeRoot(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File fPath = new File(filePath);
            filePath = fPath.getAbsolutePath();

            // "/" is left as is so it does not become "//"; other paths get a trailing '/' so they
            // can be compared exactly with stored volume paths.
            if (!filePath.equals("/")) {
                filePath += "/";
            }

            Context ctx = FileManagerApplication.getInstance();

            StorageVolume[] volumes = loadVolumes(ctx
                    .getApplicationContext());
            if (volumes == null) {
                return false;
            }
            for (StorageVolume volume : volumes) {
                if (TextUtils.equals(filePath, volume.path)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static String getVolumeName(String path) {
        // path must not be null; the trailing '/' gives the same boundary matching as isInVolume.
        if (!path.endsWith("/")) {
            path = path + "/";
        }
        Context ctx = FileManagerApplication.getInstance();
        StorageVolume[] volumes = loadVolumes(ctx);
        // The first volume in list order whose path prefixes the given one wins; a null cache is
        // treated as empty.
        for (StorageVolume volume : volumes != null ? volumes : new StorageVolume[0]) {
            if (path.startsWith(volume.path)) {
                return volume.name;
            }
        }
        // if don't find,return ctx's internal_storage
        return ctx.getResources().getString(R.string.internal_storage);
    }
}

/*
 * Holds the process-wide application object that creates shared managers on demand and tears them
 * down. onCreate records the instance and loads the native library "qfilemanager" before anything
 * else runs. setup initializes the WUP manager, starts statistics with its user info, then sends
 * the default request. Each getter builds its manager on first call and keeps it. release and
 * clearCache null the fields, so the next getter call builds a fresh object.
 */
package com.tencent.qfilemanager;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;

import com.tencent.qfilemanager.classifier.ExtensionFilter;
import com.tencent.qfilemanager.classifier.FileClassifier;
import com.tencent.qfilemanager.classifier.FileExtensions;
import com.tencent.qfilemanager.classifier.FolderFilter;
import com.tencent.qfilemanager.classifier.SizeFilter;
import com.tencent.qfilemanager.cache.ClassifiedFolderManager;
import com.tencent.qfilemanager.cache.ConfigManager;
import com.tencent.qfilemanager.cache.FileCache;
import com.tencent.qfilemanager.cache.FullPathReporter;
import com.tencent.qfilemanager.cache.ResidualCacheManager;
import com.tencent.qfilemanager.db.FileManagerDataHelper;
import com.tencent.qfilemanager.filescanner.FileScanManager;
import com.tencent.qfilemanager.model.CommandManager;
import com.tencent.qfilemanager.settings.SettingUpdateManager;
import com.tencent.qfilemanager.util2.StorageVolumes;
import com.tencent.qfilemanager.wup.FileManagerWupManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import qrom.component.log.LogUtils;
import qrom.component.stat.StatFacade;

public final class FileManagerApplication extends Application {
	
	private static FileManagerApplication instance;

	@Override
    public final void onCreate() {
        LogUtils.log("FileManagerApplication", "FileManagerApplication.onCreate");
        // Stored before the library load so getInstance works as soon as onCreate has begun.
        FileManagerApplication.instance = this;
        System.loadLibrary("qfilemanager");
    }

    public final void setup() {
        // The WUP manager is initialized first so that the getUserInfo value passed to
        // StatFacade.start comes from the initialized manager.
        FileManagerWupManager.getInstance().init(FileManagerApplication.getInstance().getApplicationContext());
        StatFacade.start(getApplicationContext(), getPackageName(),
                "com.tencent.qfilemanager.activity.FileManagerActivity",
                FileManagerWupManager.getInstance().getUserInfo());
        FileManagerWupManager.getInstance().sendDefault();
    }

    /**
     * Clears the caches and the scanner, cancels pending commands, releases WUP, and drops the
     * config, residual and update managers; later getter calls recreate any of these.
     */
    public final void release() {
        releaseCaches();
        if (programExecManager != null) {
            programExecManager.cancelAll();
            programExecManager = null;
        }
        FileManagerWupManager.getInstance().release();
        configManager = null;
        residualManager = null;
        updateManager = null;
    }

    /**
     * Clears the file cache, drops the classified-folder config and classifier, cancels any
     * running scan, and clears the storage volume cache.
     */
    private void releaseCaches() {
        clearCache();
        downloadDataConfig = null;
        if (sdCardScanner != null) {
            // The scan is cancelled before the reference is dropped, so a running scan does not
            // keep working unseen.
            sdCardScanner.cancelScan();
            sdCardScanner = null;
        }
        fileClassifier = null;
        StorageVolumes.clearVolumeCache();
    }

    /**
     * Each field stays null until its getter first runs and returns to null when release or
     * clearCache drops it.
     */
    private FileManagerDataHelper dataHelper;
    private FileCache filesCache;
    private ClassifiedFolderManager downloadDataConfig;
    private FileScanManager sdCardScanner;
    private FileClassifier fileClassifier;
    private CommandManager programExecManager;
    private ConfigManager configManager;
    private ResidualCacheManager residualManager;
    private SettingUpdateManager updateManager;
    private FullPathReporter reportManager;

    public final CommandManager getProgramExecManager() {
        if (programExecManager == null) {
            programExecManager = new CommandManager();
        }
        return programExecManager;
    }

    @Override
    public final void onTerminate() {
        LogUtils.log("FileManagerApplication", "onTerminate");
        super.onTerminate();
    }

    public static FileManagerApplication getInstance() {
        return instance;
    }

    public final FileManagerDataHelper getDataHelper() {
        if (dataHelper == null) {
            dataHelper = new FileManagerDataHelper();
        }
        return dataHelper;
    }

    public final FileCache getFilesCache() {
        if (filesCache == null) {
            filesCache = new FileCache();
        }
        return filesCache;
    }

    public final ClassifiedFolderManager getDownloadDataConfig() {
        if (downloadDataConfig == null) {
            downloadDataConfig = new ClassifiedFolderManager();
        }
        return downloadDataConfig;
    }

    /**
     * Synchronized on the application so concurrent first calls still share one scanner.
     */
    public final synchronized FileScanManager getSDCardScanner() {
        if (sdCardScanner == null) {
            sdCardScanner = new FileScanManager();
        }
        return sdCardScanner;
    }

    public final void clearCache() {
        if (filesCache != null) {
            // clearAll runs before the field is nulled, so the next getFilesCache returns a new,
            // empty cache.
            filesCache.clearAll();
            filesCache = null;
        }
    }

    /**
     * Builds the classifier once. It has five extension filters with ids 6, 4, 5, 3 and 2, a size
     * filter with id 12 and the empty-folder filter with id 13. The size limit is 5 * 1024 * 1024
     * = 5,242,880 bytes.
     */
    public final synchronized FileClassifier getFileClassifier() {
        if (fileClassifier == null) {
            FileClassifier classifier = new FileClassifier();
            classifier.addFilter(new ExtensionFilter(6, Arrays.asList(FileExtensions.apkExtensions)));
            classifier.addFilter(new ExtensionFilter(4, Arrays.asList(FileExtensions.documentExtensions)));
            classifier.addFilter(new ExtensionFilter(5, Arrays.asList(FileExtensions.archiveExtensions)));
            classifier.addFilter(new ExtensionFilter(3, Arrays.asList(FileExtensions.videoExtensions)));
            classifier.addFilter(new ExtensionFilter(2, Arrays.asList(FileExtensions.audioExtensions)));
            classifier.addFilter(new SizeFilter(12, 5 * 1024 * 1024));
            classifier.addFilter(new FolderFilter());
            fileClassifier = classifier;
        }
        return fileClassifier;
    }

    public final String getCurrentProcessName() {
        // "activity" is the Context.ACTIVITY_SERVICE name. The method returns the name of the
        // running process whose pid matches this one, or null when the list is null or has no
        // match.
        List<RunningAppProcessInfo> list = ((ActivityManager) getSystemService("activity")).getRunningAppProcesses();
        int pid = android.os.Process.myPid();
        if (list != null) {
            Iterator<RunningAppProcessInfo> it = list.iterator();
            while (it.hasNext()) {
                RunningAppProcessInfo process = (RunningAppProcessInfo) it.next();
                if (pid == process.pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }

    public final ConfigManager getConfigerManager() {
        if (configManager == null) {
            configManager = new ConfigManager();
        }
        return configManager;
    }

    public final ResidualCacheManager getResidualManager() {
        if (residualManager == null) {
            residualManager = new ResidualCacheManager();
        }
        return residualManager;
    }

    public final SettingUpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new SettingUpdateManager();
        }
        return updateManager;
    }

    public final FullPathReporter getReportManager() {
        if (reportManager == null) {
            reportManager = new FullPathReporter();
        }
        return reportManager;
    }

    /**
     * These flags are computed once at class load and are true when the device SDK level is below
     * the named release.
     */
    public static boolean sLessIcecream = VERSION.SDK_INT < VERSION_CODES.ICE_CREAM_SANDWICH;
    /**
     * From Android 3.0
     */
    public static boolean sLessHoneycomb = VERSION.SDK_INT < VERSION_CODES.HONEYCOMB;
    /**
     * From Android 2.3
     */
    public static boolean sLessGingerbread = VERSION.SDK_INT < VERSION_CODES.GINGERBREAD;
}

/*
 * A singleton over QRomDownloadManagerBase that adds only the download directory, taken from
 * FileUtil.
 */
package qrom.component.download;

import android.content.Context;

import com.tencent.qfilemanager.wup.FileUtil;

import java.io.File;

/**
 * The application's download manager: one instance, saving into the app's download folder.
 */
public class QRomDownloadManager extends QRomDownloadManagerBase {
    private static QRomDownloadManager sInstance = null;

    private QRomDownloadManager(Context context) {
        super(context);
    }

    public static synchronized QRomDownloadManager getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context rather than the caller's, so the static instance holds
            // no activity; the first caller's context is the one used.
            sInstance = new QRomDownloadManager(context.getApplicationContext());
            // Registered once, right after creation, while the class lock is held.
            registerSubclsInstance(sInstance);
        }
        return sInstance;
    }

    @Override
    public File getDownloadDir() {
        return FileUtil.getDownloadDir();
    }
}

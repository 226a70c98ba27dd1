package com.tencent.remote.wup.crypto;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtil {

    /**
     * The WUP user info file on the external storage, one per package; null without a context.
     */
    public static File getUserInfoFile(Context context) {
        if (context == null) {
            return null;
        }
        return new File(Environment.getExternalStorageDirectory(), "tencent/qube/wup/" + context.getPackageName() + ".info");
    }

    public static boolean isStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

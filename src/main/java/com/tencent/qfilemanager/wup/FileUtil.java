/*
 * Provides file helpers for the network module. They resolve a folder inside the app's private
 * files directory and folders under a fixed base path on external storage, open bundled assets and
 * local files, copy streams and files, and launch the package installer for an archive. Directory
 * getters create missing folders as a side effect. Both copy methods read fixed-size chunks until
 * end of stream, flush, close both ends on every exit path, and return false rather than throw for
 * ordinary exceptions. A static block compiles two patterns and fills a small extension-to-MIME
 * map when the class loads.
 */
package com.tencent.qfilemanager.wup;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.content.res.AssetManager;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.remote.wup.crypto.Log2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Pattern;

public final class FileUtil {
    private static final Pattern ILLEGAL_CHAR_PATTERN;
    /**
     * Maps a file extension to a MIME type; the static block fills it with two video entries.
     */
    private static HashMap mimeTypes;
    private static final Pattern NUMBERED_NAME_PATTERN;

    public static boolean isExternalStorageMounted() {
        boolean ret = false;
        try {
            // Any exception from the state query is swallowed and reported as not mounted.
            if (TextUtils.equals("mounted", Environment.getExternalStorageState())) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    public static File getDownloadDir() {
        // Points to a Download folder under the external base path, which is created if it is
        // missing.
        return getQubeDir("Download");
    }

    private static File getFilesDir() {
        return FileManagerApplication.getInstance().getFilesDir();
    }

    public static File getChannelIniFile() {
        return new File(getDataDir(), "channel.ini");
    }

    public static InputStream openAsset(String name) throws IOException {
        // ACCESS_STREAMING opens the asset for sequential reading; the caller owns the stream and
        // must close it.
        return FileManagerApplication.getInstance().getAssets().open(name, AssetManager.ACCESS_STREAMING);
    }

    private static String getBaseDirName() {
        return "/tencent/qube/";
    }

    private static File getDataDir() {
        // Points to a data folder inside the app's private files directory, created on first use.
        return getOrCreateDir(getFilesDir(), "data");
    }

    // Sub-directory of the app's folder on external storage, created if missing.
    private static File getQubeDir(String subDirName) {
        String baseName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getBaseDirName();
        File dir = new File(baseName, subDirName);
        // If mkdirs fails, for example because storage is not mounted, the same File is still
        // returned, so callers must allow for a folder that does not exist.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File getOrCreateDir(File parentDir, String subDirName) {
        // Returns null for a null parent or a null or empty name instead of throwing.
        if (parentDir == null || subDirName == null || subDirName.length() == 0) {
            return null;
        }
        File dir = new File(parentDir, subDirName);
        // An existing folder is returned without calling mkdirs.
        if (dir.exists()) {
            return dir;
        }
        dir.mkdirs();
        return dir;
    }

    public static boolean copyFile(String srcFilename, String dstFilename) {
        FileInputStream fis = null;
        FileOutputStream fs = null;
        try {
            // A missing source returns false before the destination is opened, so no empty
            // destination file is created.
            if (!new File(srcFilename).exists()) {
                return false;
            }
            fis = new FileInputStream(srcFilename);
            fs = new FileOutputStream(dstFilename);
            // Copies in 1444-byte chunks until read returns -1, so a 3000-byte file is written as
            // 1444, 1444 and 112 bytes.
            byte[] buffer = new byte[1444];
            while (true) {
                int byteread = fis.read(buffer);
                if (byteread == -1) {
                    break;
                }
                fs.write(buffer, 0, byteread);
            }
            fs.flush();
            // A failure while closing is only logged and still counts as success, because all
            // bytes were already written and flushed.
            try {
                fis.close();
                fs.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return true;
        } catch (Exception e) {
            // An exception while opening, reading or writing returns false and may leave the
            // destination partly written.
            e.printStackTrace();
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return false;
        } catch (Throwable th) {
            // Errors that are not Exceptions still close both streams and are then rethrown.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            throw th;
        }
    }

    public static boolean copyStreamToFile(InputStream is, String file) {
        // A null stream returns false without creating or truncating the target file.
        if (is != null) {
            FileOutputStream fs = null;
            try {
                // Creates or truncates the target; the caller's stream is closed on every path, so
                // the caller must not reuse it.
                fs = new FileOutputStream(new File(file));
                byte[] buffer = new byte[1444];
                while (true) {
                    int byteread = is.read(buffer);
                    if (byteread == -1) {
                        break;
                    }
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
                try {
                    if (is != null) {
                        is.close();
                    }
                    fs.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fs != null) {
                        fs.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                return false;
            } catch (Throwable th) {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fs != null) {
                        fs.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                throw th;
            }
        }
        return false;
    }

    public static FileInputStream openFileInput(File file) throws IOException {
        // Each failure is an IOException, with FileNotFoundException for a missing file, so
        // callers can handle every case with one catch.
        if (!file.exists()) {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        } else if (file.isDirectory()) {
            throw new IOException("File '" + file + "' exists but is a directory");
        } else if (file.canRead()) {
            return new FileInputStream(file);
        } else {
            throw new IOException("File '" + file + "' cannot be read");
        }
    }

    private static File getCacheDir() {
        return getQubeDir("cache");
    }

    public static File getChannelCacheFile() {
        // Points to the external-storage copy of the channel file, inside a cache folder under the
        // same base path.
        return new File(getCacheDir(), "channel.cache");
    }

    public static void installApk(File fileName) {
        // A missing file does nothing; if startActivity fails, the error is only logged.
        if (fileName.exists()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(fileName), "application/vnd.android.package-archive");
            // Before Honeycomb only NEW_TASK is set; later CLEAR_TASK is added.
            if (FileManagerApplication.sLessHoneycomb) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            try {
                FileManagerApplication.getInstance().startActivity(intent);
            } catch (Exception e) {
                Log2.error("QubeFileUtil", e.toString());
            }
        }
    }

    static {
        NUMBERED_NAME_PATTERN = Pattern.compile("^(.*)\\\\((\\\\d+)\\\\)$", Pattern.CASE_INSENSITIVE);
        ILLEGAL_CHAR_PATTERN = Pattern.compile("[\\\\\\\\\\\\/\\\\:\\\\*\\\\?\\\\\\\"\\\\|\\\\<\\\\>]", Pattern.CASE_INSENSITIVE);
        mimeTypes = new HashMap();
        mimeTypes.put("flv", "video/flv");
        mimeTypes.put("rmvb", "video/rmvb");
    }
}

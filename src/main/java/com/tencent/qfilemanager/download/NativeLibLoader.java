/*
 * Loads native .so libraries by copying them from the APK assets folder libs/armeabi into the
 * app's private files/libs directory, then passing the copied file's absolute path to System.load.
 * loadLibrary drives the flow. When the library version stored in shared preferences differs from
 * LIBRARY_VERSION, it wipes the directory, extracts every library and records the version. A
 * library still missing after that is extracted on its own. Each copy is checked against an MD5
 * from the assets' manifest.ini and retried once, and loadBspatch is the public entry point for
 * the patch library.
 */
package com.tencent.qfilemanager.download;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.util2.IniParser;
import com.tencent.qfilemanager.util2.PackageKeyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import qrom.component.log.LogUtils;

public class NativeLibLoader {
    public static boolean loaded = false;
    private static boolean bspatchLoaded = false;
    private static boolean initialized = false;
    private static boolean extracted = false;
    private static boolean copied = false;
    private static boolean verified = false;

    private final Context context;
    private final File libsDir;
    public static final Object sLock = new Object();

    /**
     * Raising this number makes the next loadLibrary call delete and re-extract every library,
     * because the stored value then no longer matches.
     */
    private static final int LIBRARY_VERSION = 21;

    private NativeLibLoader(Context context) {
        this.context = context;
        this.libsDir = new File(context.getFilesDir(), "libs");
    }

    /**
     * Returns true or throws; it never returns false. Example: on first run the preference holds
     * the default 0, and 0 != 21, so all libraries are extracted and 21 is saved; later runs go
     * straight to the existence check.
     */
    private static boolean loadLibrary(Context context, String libName) {
        if (TextUtils.isEmpty(libName)) {
            throw new IllegalArgumentException("加载库名称为空");
        }
        NativeLibLoader loader = null;
        if (!isLibraryCurrent(context)) {
            loader = new NativeLibLoader(context);
            loader.clearLibsDir();
            loader.extractAllLibs();
            saveLibraryVersion(context, LIBRARY_VERSION);
        }
        File libsDir = new File(context.getFilesDir(), "libs");
        File libFile = new File(libsDir, libName);
        // A library removed from disk after the version was saved is restored by a single-file
        // extraction rather than a full reset.
        if (!libFile.exists()) {
            if (null == loader) {
                loader = new NativeLibLoader(context);
            }
            loader.extractLib(libName);
        }
        // Reached when both copy attempts failed verification and the file was deleted, or when
        // the asset could not be opened.
        if (!libFile.exists()) {
            throw new IllegalStateException("加载" + libName + "失败, 文件不存在");
        }
        System.load(libFile.getAbsolutePath());
        return true;
    }

    private static boolean isLibraryCurrent(Context context) {
        return getLibraryVersion(context) == LIBRARY_VERSION;
    }

    /**
     * A missing preference reads as 0, which never equals LIBRARY_VERSION, so a full extraction
     * follows.
     */
    private static int getLibraryVersion(Context context) {
        return context.getSharedPreferences("LIBRARY_VERSION", Context.MODE_PRIVATE).getInt("VERSION", 0);
    }

    private static void saveLibraryVersion(Context context, int version) {
        context.getSharedPreferences("LIBRARY_VERSION", Context.MODE_PRIVATE).edit().putInt("VERSION", LIBRARY_VERSION).commit();
    }

    /**
     * The flag is set only after loadLibrary returns, so if it throws, the next call tries again.
     */
    public static void loadBspatch() {
        if (!bspatchLoaded) {
            loadLibrary(FileManagerApplication.getInstance(), "libbspatch.so");
            bspatchLoaded = true;
        }
    }

    /**
     * An IOException from listing the asset folder ends extraction silently, while errors in
     * individual copies are printed and left to the verify-and-retry loop. Only names ending in
     * .so are copied.
     */
    private void extractAllLibs() {
        AssetManager assets = this.context.getAssets();
        String path = "libs" + File.separator + getAbi();
        if (!this.libsDir.exists()) {
            this.libsDir.mkdirs();
        }
        try {
            IniParser manifest = readManifest(assets, path + File.separator + "manifest.ini");
            String[] libs = assets.list(path);
            if ((libs == null) || (libs.length <= 0)) {
                return;
            }
            for (String so : libs) {
                InputStream is = null;
                FileOutputStream fos = null;
                if ((so == null) || (!so.endsWith(".so"))) {
                    continue;
                }
                File soFile = new File(this.libsDir, so);
                // Up to two attempts per library: a copy that fails the checksum is deleted and
                // written again, and if the second attempt also fails the file is deleted, leaving
                // nothing for that library.
                for (int i = 0; i < 2; i++) {
                    try {
                        is = assets.open(path + File.separator + so);
                        fos = new FileOutputStream(soFile);
                        copyStream(is, fos);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } finally {
                        if (null != is) {
                            try {
                                is.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (null != fos) {
                            try {
                                fos.close();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    if (verifyChecksum(soFile, manifest)) {
                        break;
                    }
                    soFile.delete();
                }
            }
        } catch (IOException ignore) {
        }
    }

    /**
     * 将指定的库从assets目录复制到应用的私有目录.
     *
     * @param libName the name of library to be copied
     */
    private void extractLib(String libName) {
        InputStream is = null;
        FileOutputStream fos = null;
        AssetManager assets = this.context.getAssets();
        String path = "libs" + File.separator + getAbi();
        IniParser manifest = readManifest(assets,
                path + File.separator + "manifest.ini");
        if (!this.libsDir.exists()) {
            this.libsDir.mkdirs();
        }
        File libFile = new File(this.libsDir, libName);
        // Same two-attempt copy-and-verify loop as extractAllLibs, for one named asset. An asset
        // that cannot be opened is logged, no output stream is created, and libFile stays absent.
        for (int i = 0; i < 2; i++) {
            try {
                is = assets.open(path + File.separator + libName);
                fos = new FileOutputStream(libFile);
                copyStream(is, fos);
            } catch (IOException ex) {
                LogUtils.error(NativeLibLoader.class.getName(), ex.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ex) {
                        LogUtils.error(NativeLibLoader.class.getName(), ex.getMessage());
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ex) {
                        LogUtils.error(NativeLibLoader.class.getName(), ex.getMessage());
                    }
                }
            }
            if (verifyChecksum(libFile, manifest)) {
                break;
            }
            libFile.delete();
        }
    }

    /**
     * Deletes only the entries directly inside libs before a full extraction, so libraries from an
     * older version are not left behind.
     */
    private void clearLibsDir() {
        if (this.libsDir.exists()) {
            File[] files = this.libsDir.listFiles();
            if ((null != files) && (files.length > 0)) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    private static String getAbi() {
        return "armeabi";
    }

    /**
     * Shared scratch buffer, so one instance should copy one stream at a time.
     */
    private final byte[] buffer = new byte[1024];

    /**
     * Copies in 1024-byte chunks until read returns -1, then closes both streams itself; the
     * callers' later close calls are repeats.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        for (; ; ) {
            int num = is.read(this.buffer);
            if (num == -1) {
                break;
            }
            os.write(this.buffer, 0, num);
        }
        is.close();
        os.flush();
        os.close();
    }

    /**
     * A missing manifest turns verification off and accepts any file. Otherwise the expected value
     * is looked up in the MD5 section by the file's bare name and lowercased. TextUtils.equals is
     * null-safe, so a name with no manifest entry passes only if the computed hash is also null.
     */
    private static boolean verifyChecksum(File file, IniParser manifest) {
        if (manifest == null) {
            return true;
        }
        if (file == null) {
            return false;
        }
        String expectedValue = manifest.get("MD5", file.getName());
        if (expectedValue != null) {
            expectedValue = expectedValue.toLowerCase();
        }
        String realValue = PackageKeyUtils.getFileMd5(file.getAbsolutePath());
        return TextUtils.equals(expectedValue, realValue);
    }

    /**
     * Returns null when the manifest asset cannot be opened or read, which verifyChecksum treats
     * as nothing to check.
     */
    private static IniParser readManifest(AssetManager manager, String path) {
        InputStream is = null;
        try {
            is = manager.open(path);
            IniParser m = new IniParser();
            m.load(is);
            return m;
        } catch (IOException ex) {
            LogUtils.error(NativeLibLoader.class.getName(), ex.getMessage());
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    LogUtils.error(NativeLibLoader.class.getName(), ex.getMessage());
                }
            }
        }
    }
}

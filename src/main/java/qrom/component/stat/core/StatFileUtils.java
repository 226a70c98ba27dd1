/*
 * Keeps stat counters as fixed-size binary files in a "stat" folder under the app's files
 * directory: saveStatFile writes a buffer through a temporary file, readStatFile returns a buffer
 * of the expected size, and the delete helpers clear the folder entirely or by name tag. File
 * names carry meaning: the part after the last "_" is the tag, and the part before it ends with
 * the byte width of each counter. It also answers whether a named activity of this package heads
 * or roots one of the latest running tasks, which the crash handler uses for the crash state.
 */
package qrom.component.stat.core;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import qrom.component.log.LogUtils;
import qrom.component.stat.util.StatDataUtil;

public final class StatFileUtils {
    /**
     * Returns "" when there is no context or files directory, which makes the save and delete
     * helpers do nothing; otherwise StatDataUtil.ensureDirectory is run on the path each time
     * before it is returned.
     */
    public static String getStatDir(Context context) {
        if (context == null || context.getFilesDir() == null || context.getFilesDir().getAbsolutePath() == null) {
            return "";
        }
        String statDir = context.getFilesDir().getAbsolutePath() + File.separator + "stat";
        StatDataUtil.ensureDirectory(statDir);
        return statDir;
    }

    /**
     * Only regular files directly in the folder go; subfolders and their contents stay.
     */
    public static void deleteAllFiles(Context context) {
        String statDir = getStatDir(context);
        LogUtils.info("StatFileUtils", "\u5220\u9664" + statDir + "\u8def\u5f84\u4e0b\u7684\u6240\u6709\u6587\u4ef6");
        deleteFilesIn(statDir);
    }

    /**
     * Nothing happens for an empty folder path or tag; with tag "abc", "day_4_abc" is deleted
     * while "day_4_abcd" and names without "_" are kept, since the suffix must equal the tag
     * exactly.
     */
    public static void deleteFilesByTag(Context context, String tag) {
        String statDir = getStatDir(context);
        if (!TextUtils.isEmpty(statDir)) {
            if (!TextUtils.isEmpty(tag)) {
                File file = new File(statDir);
                if (file.exists()) {
                    File[] listFiles = file.listFiles();
                    if (listFiles != null) {
                        for (File child : listFiles) {
                            if (child.isFile()) {
                                // the tag is the part of the file name after the last "_"
                                String suffix = null;
                                String name = child.getName();
                                // lastIndexOf gives -1 when there is no "_", so suffixStart is 0
                                // and the suffix stays null.
                                int suffixStart = name.lastIndexOf("_") + 1;
                                if (suffixStart > 0) {
                                    suffix = name.substring(suffixStart, name.length());
                                }
                                if (tag.equals(suffix)) {
                                    LogUtils.info("StatFileUtils", "\u5220\u9664\u7edf\u8ba1\u6587\u4ef6" + child.getName());
                                    child.delete();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Empties a directory at any depth but keeps the directory itself; a missing path or a plain
     * file is only logged. Each child directory is emptied first, then deleted.
     */
    public static void deleteRecursively(File file) {
        try {
            if (!file.exists()) {
                LogUtils.debug("StatFileUtils", file + " does not exist");
            } else if (!file.isDirectory()) {
                LogUtils.debug("StatFileUtils", file + " is not a directory");
            } else {
                File[] listFiles = file.listFiles();
                // listFiles returns null when the directory can't be read.
                if (listFiles == null) {
                    throw new IOException("Failed to list contents of " + file);
                }
                // keeps deleting the remaining entries and reports the last failure
                IOException lastException = null;
                for (File child : listFiles) {
                    try {
                        if (child.isDirectory()) {
                            deleteRecursively(child);
                            if (!child.delete()) {
                                throw new IOException("Unable to delete directory " + child + ".");
                            }
                        } else {
                            boolean exists = child.exists();
                            if (!child.delete()) {
                                if (!exists) {
                                    throw new FileNotFoundException("File does not exist: " + child);
                                }
                                throw new IOException("Unable to delete file: " + child);
                            }
                        }
                    } catch (IOException e) {
                        lastException = e;
                    }
                }
                if (lastException != null) {
                    throw lastException;
                }
            }
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves as the original throwable without a throws
            // clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike deleteRecursively, this stays on one level and reports nothing when a delete fails.
     */
    private static void deleteFilesIn(String dirPath) {
        if (!TextUtils.isEmpty(dirPath)) {
            File file = new File(dirPath);
            if (file.exists()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        if (child.isFile()) {
                            child.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or empty name is never on top; otherwise the single name goes through the list check.
     */
    public static boolean isTopActivity(Context context, int maxTasks, String activityName) {
        boolean isEmpty = activityName == null || activityName.length() == 0;
        if (isEmpty) {
            return false;
        }
        List arrayList = new ArrayList(1);
        arrayList.add(activityName);
        return isAnyActivityOnTop(context, maxTasks, arrayList);
    }

    private static boolean isAnyActivityOnTop(Context context, int maxTasks, List<String> activityNames) {
        // No context, no names or no package name gives false before the task list is asked for.
        if (context == null) {
            return false;
        }
        if (activityNames == null || activityNames.isEmpty()) {
            return false;
        }
        String packageName = context.getPackageName();
        boolean isEmpty = packageName == null || packageName.length() == 0;
        if (isEmpty) {
            return false;
        }
        // getRunningTasks returns at most maxTasks tasks, most recent first, so 1 checks only the
        // front task and 30 the latest thirty.
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(maxTasks);
        if (runningTasks == null || runningTasks.isEmpty()) {
            return false;
        }
        for (int i = 0; i < runningTasks.size(); i++) {
            String activityPackage;
            String activityClass;
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(i);
            // Tasks with no running activity are skipped; a task counts when its top or its base
            // activity belongs to this package and has a listed class name, so an activity at the
            // bottom of the front task also matches.
            if (runningTaskInfo != null && runningTaskInfo.numRunning > 0) {
                if (runningTaskInfo.topActivity == null) {
                    activityPackage = null;
                } else {
                    activityPackage = runningTaskInfo.topActivity.getPackageName();
                }
                if (packageName.equals(activityPackage)) {
                    if (runningTaskInfo.topActivity == null) {
                        activityClass = null;
                    } else {
                        activityClass = runningTaskInfo.topActivity.getClassName();
                    }
                    if (activityNames.contains(activityClass)) {
                        return true;
                    }
                }
                if (runningTaskInfo.baseActivity == null) {
                    activityPackage = null;
                } else {
                    activityPackage = runningTaskInfo.baseActivity.getPackageName();
                }
                if (packageName.equals(activityPackage)) {
                    if (runningTaskInfo.baseActivity == null) {
                        activityClass = null;
                    } else {
                        activityClass = runningTaskInfo.baseActivity.getClassName();
                    }
                    if (activityNames.contains(activityClass)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false without writing when the stat folder can't be located.
     */
    public static boolean saveStatFile(Context context, String fileName, byte[] data) {
        String statDir = getStatDir(context);
        if (TextUtils.isEmpty(statDir)) {
            return false;
        }
        // Logging only happens in debug mode and for a non-empty name and buffer; the file is
        // written in either case.
        if (StatRecorder.getConfig().DEBUG_MODE && !TextUtils.isEmpty(fileName) && data != null && data.length > 0) {
            // the value width in bytes is the part between the last two "_" of the file name
            String prefix = fileName.substring(0, fileName.lastIndexOf("_"));
            int valueSize = Integer.valueOf(prefix.substring(prefix.lastIndexOf("_") + 1));
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("buffer: ");
            if (data != null) {
                byte[] valueBytes = new byte[valueSize];
                for (int offset = 0; offset < data.length; offset += valueSize) {
                    System.arraycopy(data, offset, valueBytes, 0, valueSize);
                    // Widths other than 2, 4 and 8 log no values, only the file name and the
                    // buffer label.
                    switch (valueSize) {
                        case 2: {
                            short value = StatDataUtil.bytesToShort(valueBytes);
                            if (value > 0) {
                                stringBuffer.append("key=").append(offset / valueSize).append(",value=").append(value).append("; ");
                            }
                            break;
                        }
                        case 4: {
                            int value = StatDataUtil.bytesToInt(valueBytes);
                            if (value > 0) {
                                stringBuffer.append("key=").append(offset / valueSize).append(",value=").append(value).append("; ");
                            }
                            break;
                        }
                        case 8: {
                            long value = StatDataUtil.bytesToLong(valueBytes);
                            if (value > 0) {
                                stringBuffer.append("key=").append(offset / valueSize).append(",value=").append(value).append("; ");
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            LogUtils.info("StatFileUtils", "save file name:" + fileName);
            LogUtils.info("StatFileUtils", stringBuffer.toString());
        }
        return writeFileAtomically(statDir, fileName, data);
    }

    // writes to a temporary file first, then renames it over the target
    private static boolean writeFileAtomically(String dirPath, String fileName, byte[] data) {
        boolean written = false;
        // An empty path, name or buffer, or a name containing "unknown", writes nothing and
        // returns false.
        if (!TextUtils.isEmpty(dirPath) && !TextUtils.isEmpty(fileName) && data != null && data.length != 0
                && !fileName.contains("unknown")) {
            // The temporary name is the target name plus "_tmp", in the same folder, so the rename
            // stays within one directory.
            String tmpPath = dirPath + File.separator + fileName + "_tmp";
            String targetPath = dirPath + File.separator + fileName;
            File tmpFile = new File(tmpPath);
            File targetFile = new File(targetPath);
            OutputStream stream = null;
            try {
                stream = new FileOutputStream(tmpFile);
                stream.write(data);
                // An existing target is deleted first; if that delete fails, the rename is skipped
                // and the new bytes stay in the "_tmp" file.
                if (targetFile.exists()) {
                    if (targetFile.delete()) {
                        tmpFile.renameTo(targetFile);
                    }
                } else {
                    tmpFile.renameTo(targetFile);
                }
                // True means the write raised no IOException; the rename results don't change it.
                written = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return written;
    }

    // a file of another size is deleted and null is returned; a missing file gives an empty buffer
    public static byte[] readStatFile(Context context, String fileName, int size) {
        byte[] data = null;
        File file = new File(getStatDir(context) + File.separator + fileName);
        // Example: with size 16, a 16-byte file is read into the buffer, a 12-byte file is deleted
        // and null is returned, and no file gives 16 zero bytes.
        if (file.exists() && file.length() != size) {
            file.delete();
        } else {
            data = new byte[size];
            if (file.exists()) {
                InputStream stream = null;
                try {
                    stream = new FileInputStream(file);
                    // Read errors are printed and the buffer is still returned, with zeros where
                    // nothing was read.
                    stream.read(data);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return data;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

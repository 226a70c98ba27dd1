/*
 * Copies a list of file-system objects into one destination directory through FileUtils, renaming
 * any copy whose target name is already taken. run counts the sources, lists the destination once
 * into a set of taken paths, then copies each source in order, adding each new path to the set so
 * that later sources in the same batch also avoid it. Progress is reported through BaseCommand:
 * one start report, one report after each copy, and a final report when the loop ends. A caught
 * checked exception stops the batch, sends a single error report and logs every source path with
 * the destination.
 */
package com.tencent.qfilemanager.c.shell;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.command.BaseCommand;
import com.tencent.qfilemanager.command.CommandProgress;
import com.tencent.qfilemanager.command.OperationListener;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.core.exception.CacheException;
import com.tencent.core.exception.InitException;
import com.tencent.core.exception.ProtocolException;
import com.tencent.core.exception.ResultException;
import com.tencent.core.exception.SecurityException;
import com.tencent.core.exception.StateException;
import com.tencent.core.exception.StorageException;
import com.tencent.core.exception.TimeoutException;
import com.tencent.qfilemanager.util.FileStat;
import com.tencent.qfilemanager.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import qrom.component.log.LogUtils;

public class ShellCopyCommand
        extends BaseCommand {

    private static final String TAG = ShellCopyCommand.class.getSimpleName();

    /**
     * Every resolved target path is built from this directory's absolute path, so names from the
     * destination listing must use the same form to count as collisions.
     */
    private File destDir;

    public ShellCopyCommand(List<FileSystemObject> files, String paste, OperationListener listener) {
        super(7, listener);

        this.files = files;
        this.destDir = new File(paste);
    }

    @Override
    protected final void countTotal() {
        // copyFiles divides by totalCount for the progress fraction, so run must call this before
        // copyFiles.
        totalCount = files.size();
    }

    @Override
    public void run() {

        Exception e = null;
        try {
            countTotal();
            copyFiles();

            // This completion report is also sent when cancellation breaks out of the loop early,
            // because the loop ends normally.
            reportProgress(3, null);
        } catch (FileNotFoundException exp) {
            e = exp;
            exp.printStackTrace();
        } catch (StateException exp) {
            e = exp;
            exp.printStackTrace();
        } catch (IOException exp) {
            e = exp;
            exp.printStackTrace();
        } catch (SecurityException exp) {
            e = exp;
            exp.printStackTrace();
        } catch (ResultException exp) {
            e = exp;
            exp.printStackTrace();
        } catch (CacheException exp) {
            e = exp;
            exp.printStackTrace();
        } catch (StorageException exp) {
            e = exp;
            exp.printStackTrace();
        } catch (TimeoutException exp) {
            e = exp;
            exp.printStackTrace();
        } catch (InitException exp) {
            e = exp;
            exp.printStackTrace();
        } catch (ProtocolException exp) {
            e = exp;
            exp.printStackTrace();
        } finally {
            // Only the exceptions caught above set e, so an error report goes out only in those
            // cases, and then only once.
            if (e != null) {
                reportError(3, null);
                LogUtils.e(TAG, "ShellCopyCommand failed, " + ", exception: " + e.getMessage());
                LogUtils.d(TAG, "src: ");
                for (FileSystemObject file : files) {
                    LogUtils.d(TAG, "    " + file.getPath());
                }
                LogUtils.d(TAG, "dest: " + destDir.getAbsolutePath());
            }
        }
    }

    private void copyFiles() throws CacheException, SecurityException, TimeoutException, StateException,
            ResultException, StorageException, ProtocolException, InitException, IOException {

        FileManagerApplication application = FileManagerApplication.getInstance();

        // The destination is listed once, before any copy, and later collisions are checked
        // against this in-memory set rather than by listing again.
        List<FileStat> destFiles = FileUtils.listFiles(application, destDir.getAbsolutePath(), null);
        HashSet<String> destFilesGroup = new HashSet<String>();
        for (final FileStat file : destFiles) {
            destFilesGroup.add(file.path);
        }

        progress.current = 0;
        progress.total = files.size();
        progress.fraction = 0.0f;
        // The source list must not be empty, because get(0) would throw here before any copy
        // starts.
        progress.currentPath = files.get(0).getPath();
        reportProgress(1, new CommandProgress(progress));

        doneCount = 0;
        for (int i = 0; i < files.size(); i++) {
            // The current count advances before the cancellation check, so a cancelled run leaves
            // it one past the last copied file.
            progress.current = i + 1;

            if (cancelled) {
                break;
            }

            FileSystemObject src = files.get(i);
            String srcPath = src.getPath();
            String destPath = resolveDestPath(srcPath, destFilesGroup);
            FileUtils.copy(application, src.getPath(), destPath, null);
            // Recording the new path means a second "a.txt" from another folder in the same batch
            // resolves to "a.txt(1)" instead of overwriting the first copy.
            destFilesGroup.add(destPath);

            doneCount++;
            // Capped at 0.99 so only the final report signals completion: with 4 files, 2 done
            // gives 0.5, and 4 done gives 1.0, capped to 0.99.
            progress.fraction = Math.min((((float) doneCount) / totalCount), 0.99f);
            progress.currentPath = srcPath;
            reportProgress(2, new CommandProgress(progress));
        }

    }

    /**
     * Suffixes accumulate rather than replace and come after the extension: if "a.txt" and
     * "a.txt(1)" are both taken, the result is "a.txt(1)(2)".
     */
    private String resolveDestPath(String srcPath, HashSet<String> destFilesGroup) {
        String filename = getFileName(srcPath);
        StringBuilder name = new StringBuilder(destDir.getAbsolutePath());
        if (!name.toString().endsWith(File.separator)) {
            name.append(File.separatorChar);
        }

        name.append(filename);

        // append a numbered suffix while the target name is already taken
        int count = 1;
        while (destFilesGroup.contains(name.toString())) {
            name.append("(").append(count).append(")");
            count++;
        }

        return name.toString();
    }

    /**
     * Returns the text after the last separator, or the whole string if there is none; "/x/y.txt"
     * gives "y.txt", and a trailing separator gives an empty name.
     */
    private static String getFileName(String path) {
        int index = path.lastIndexOf(File.separatorChar);
        if (index >= 0) {
            path = path.substring(index + 1);
        }
        return path;
    }

}

/*
 * Creates one directory through FileUtils, picking a free name first when the requested one
 * already exists. run resolves the path and calls mkdir, then reports success with true. Any
 * listed checked exception instead sends one error report and logs the requested path.
 */
package com.tencent.qfilemanager.c.shell;

import android.text.TextUtils;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.command.BaseCommand;
import com.tencent.qfilemanager.command.OperationListener;
import com.tencent.core.exception.CacheException;
import com.tencent.core.exception.InitException;
import com.tencent.core.exception.ProtocolException;
import com.tencent.core.exception.ResultException;
import com.tencent.core.exception.SecurityException;
import com.tencent.core.exception.StateException;
import com.tencent.core.exception.StorageException;
import com.tencent.core.exception.TimeoutException;
import com.tencent.qfilemanager.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import qrom.component.log.LogUtils;

/**
 * 根据路径创建文件夹，并且自带重名避过处理
 */
public class ShellCreateDirCommand
        extends BaseCommand {

    private static final String TAG = ShellCreateDirCommand.class.getSimpleName();

    /**
     * This is the path as requested; the directory actually created may differ by its parent
     * prefix or by a numbered suffix.
     */
    private final String dirPath;

    public ShellCreateDirCommand(String dirPath, OperationListener listener) {
        super(11, listener);
        this.dirPath = dirPath;
    }

    @Override
    public void run() {

        Exception e = null;
        try {

            createDir();

            // Completion is reported with true only when mkdir returned without throwing.
            reportProgress(3, true);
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
            if (e != null) {
                reportError(3, null);
                LogUtils.e(TAG, "ShellCreateDirCommand(" + dirPath + ") failed, " + ", exception: " + e.getMessage());
            }
        }
    }

    private void createDir() throws CacheException, SecurityException, TimeoutException, StateException,
            ResultException, StorageException, ProtocolException, InitException, IOException {
        FileManagerApplication application = FileManagerApplication.getInstance();
        // The name must be resolved before mkdir, because mkdir is given only the final, possibly
        // suffixed path.
        String path = resolveDirPath(dirPath);
        FileUtils.mkdir(application, path, null);
    }

    private static String resolveDirPath(String dirPath) {
        FileManagerApplication application = FileManagerApplication.getInstance();
        StringBuilder path = new StringBuilder();

        File dirFile = new File(dirPath);
        String parent = dirFile.getParent();

        try {
            // The parent is resolved to its real path and the last name segment is rejoined onto
            // it. An empty result or any exception falls back to using dirPath unchanged.
            String parentPath = FileUtils.getRealPath(application, parent, null);
            if (!TextUtils.isEmpty(parentPath)) {
                path.append(parentPath);
                if (!parentPath.endsWith(File.separator)) {
                    path.append(File.separatorChar);
                }
                path.append(dirFile.getName());
            } else {
                path.append(dirPath);
            }
        } catch (Exception e) {
            path.append(dirPath);
        }

        // the stat call fails once the path is free; until then append a numbered suffix
        int count = 0;
        // At most ten stat checks are made, each adding the next suffix when the path exists: "d"
        // taken gives "d(1)", and if that is also taken, "d(1)(2)". After the tenth hit the path
        // ending in "(10)" is returned without being checked.
        while (count++ < 10) {
            try {
                // Any exception from stat, not only a missing path, ends the search and keeps the
                // current name.
                FileUtils.stat(application, path.toString(), false, null);
                path.append("(").append(count).append(")");
            } catch (Exception e) {
                break;
            }
        }

        return path.toString();
    }

}

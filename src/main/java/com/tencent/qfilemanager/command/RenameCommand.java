/*
 * Renames one path. It first checks that the source exists and the target does not, then calls
 * File.renameTo. Any failed check or a false result raises FileOperationException, which run
 * reports as error 2; otherwise the listener gets stage 3 with true.
 */
package com.tencent.qfilemanager.command;

import com.tencent.qfilemanager.model.FileOperationException;

import java.io.File;

import qrom.component.log.LogUtils;

public final class RenameCommand extends BaseCommand {
    private final String srcPath;
    private final String dstPath;

    public RenameCommand(String src, String dst, OperationListener l) {
        super(12, l);
        this.srcPath = src;
        this.dstPath = dst;
    }
    
    @Override
    public final void run() {
        try {
            renameFile();
        } catch (FileOperationException e) {
            reportError(2, null);
            e.printStackTrace();
            return;
        }

        reportProgress( 3, Boolean.valueOf(true));
    }

    /**
     * Checks run in order, so an existing target is refused before any rename is tried, and
     * renameTo is only reached with a present source and an absent target.
     */
    private void renameFile() throws FileOperationException {
        File src = new File(this.srcPath);
        File dst = new File(this.dstPath);
        String srcPath = src.getAbsolutePath();
        if (!src.exists()) {
            LogUtils.e("CopyCommand", "RenameCommand onException(), file !exists() srcPath: " + srcPath);
            throw new FileOperationException(this.srcPath);
        } else if (dst.exists()) {
            LogUtils.e("CopyCommand", "RenameCommand onException(), file exists() mDst: " + this.dstPath);
            throw new FileOperationException(this.dstPath);
        } else if (!src.renameTo(dst)) {
            LogUtils.e("CopyCommand", "RenameCommand onException(), !renameTo mDst: " + this.dstPath);
            throw new FileOperationException(this.dstPath);
        }
    }
    
    /**
     * Both getters build new File objects from the stored strings, whether or not the rename
     * happened.
     */
    public final File getSrcFile() {
        return new File(this.srcPath);
    }

    public final File getDstFile() {
        return new File(this.dstPath);
    }
}

/*
 * Moves selected entries into an existing directory by copying each one with copyTo and then
 * deleting the source with deleteRecursive. The loop stops at the first failure with one of three
 * exceptions, and run maps them to listener reports. When the loop ends without an exception, run
 * sends createdFiles as stage 3.
 */
package com.tencent.qfilemanager.command;

import com.tencent.qfilemanager.model.AbortException;
import com.tencent.qfilemanager.model.FileAccessException;
import com.tencent.qfilemanager.model.FileOperationException;
import com.tencent.qfilemanager.model.FileSystemObject;

import java.io.File;
import java.util.List;

import qrom.component.log.LogUtils;

public final class MoveCommand extends BaseCommand {
    
    private File dstDir;

    public MoveCommand(List files, String dst, OperationListener l) {
        super(8, l);
        this.files = files;
        this.dstDir = new File(dst);
    }
    
    @Override
    public final void run() {
        // Must precede moveFiles so totalCount and stage are set before copyRecursive computes
        // fractions.
        countTotal();
        try {
            moveFiles();
        } catch (FileOperationException e) {
            reportError(2, null);
            e.printStackTrace();
            return;
        } catch (AbortException e2) {
            reportError(3, null);
            e2.printStackTrace();
            return;
        } catch (FileAccessException e3) {
            e3.printStackTrace();
        }
        // A FileAccessException is only printed, so a same-folder move still ends with a stage 3
        // report of the files created so far.
        reportProgress(3, this.createdFiles);
    }
    
    private void moveFiles() throws FileAccessException, AbortException, FileOperationException {
        String dstPath = this.dstDir == null ? "" : this.dstDir.getAbsolutePath();
        if (this.dstDir.exists()) {
            this.progress.current = 0;
            this.progress.total = this.files.size();
            this.progress.fraction = 0.0f;
            // files must hold at least one entry here.
            this.progress.currentPath = this.files.get(0).getPath();
            reportProgress(1, new CommandProgress(this.progress));

            String dstParent = this.dstDir.getAbsolutePath();
            for (int i = 0; i < this.files.size(); i++) {
                CommandProgress commandProgress = this.progress;
                // current counts the item even when the cancel check below then ends the loop.
                commandProgress.current++;

                if (this.cancelled) {
                    break;
                }

                FileSystemObject s = this.files.get(i);
                File fs = new File(s.getPath());
                String srcPath = fs.getAbsolutePath();
                if (fs.exists()) {
                    // Moving into the folder the entry already sits in is rejected before any
                    // copying.
                    if (fs.getParent().equals(dstParent)) {
                        LogUtils.e("MoveCommand", "MoveCommand onException(), s.getParent() equals srcPath: " + srcPath + ", dstPath: " + dstPath);
                        throw new FileAccessException(fs.getPath());
                    } else if (copyTo(fs, this.dstDir, getBufferSize())) {
                        // The source is deleted only after its whole copy returned true. After a
                        // cancel both calls return true, so the step is reported while the source
                        // stays on disk.
                        if (deleteRecursive(fs, 0)) {
                            reportProgress(2, new CommandProgress(this.progress));
                        } else {
                            LogUtils.e("MoveCommand", "MoveCommand onException(), !deleteFolder srcPath: " + srcPath);
                            throw new AbortException();
                        }
                    } else {
                        LogUtils.e("MoveCommand", "MoveCommand onException(), copyRecursive srcPath: " + srcPath + ", dstPath: " + dstPath);
                        throw new AbortException();
                    }
                } else {
                    LogUtils.e("MoveCommand", "MoveCommand onException(), file !exists() 2 dstPath: " + dstPath);
                    throw new FileOperationException(s.getPath());
                }
            }
            return;
        }
        LogUtils.e("MoveCommand", "MoveCommand onException(), file !exists() dstPath: " + dstPath);
        throw new FileOperationException(this.dstDir.getPath());
    }
}

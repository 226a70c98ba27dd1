/*
 * Moves groups of files into per-group folders under dstDir. Each key of groups is a folder path,
 * and its value lists the files to move. Each file is copied into dstDir/<key folder name> with
 * copyFile, then its source is deleted. The key folder is removed once it is left empty. Progress
 * counts whole groups rather than files, and run reports createdFiles as stage 3 unless an error
 * report comes first.
 */
package com.tencent.qfilemanager.command;

import com.tencent.qfilemanager.model.AbortException;
import com.tencent.qfilemanager.model.FileAccessException;
import com.tencent.qfilemanager.model.FileOperationException;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qrom.component.log.LogUtils;

public final class MoveGroupCommand extends BaseCommand {
    /**
     * Keys are folder path Strings; values are Lists of FileSystemObject.
     */
    private HashMap groups;
    private File dstDir;

    public MoveGroupCommand(HashMap hashMap, String dst, OperationListener l) {
        super(8, l);
        this.groups = hashMap;
        this.dstDir = new File(dst);
    }
    
    @Override
    public final void run() {
        // Set directly instead of through countTotal, so the denominator is the group count.
        this.totalCount = this.groups.size();
        this.stage = 2;
        try {
            moveGroups();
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
        reportProgress(3, this.createdFiles);
    }
    
    private void moveGroups() throws FileAccessException, AbortException, FileOperationException {
        int i = 0;
        File f;
        String dstPath = this.dstDir == null ? "" : this.dstDir.getAbsolutePath();
        if (this.dstDir.exists()) {
            // HashMap iteration order is unspecified, so groups are moved and reported in no fixed
            // order.
            for (Map.Entry entry : (Set<Map.Entry>) this.groups.entrySet()) {
                if (i == 0) {
                    this.progress.current = 0;
                    this.progress.total = this.groups.size();
                    CommandProgress commandProgress = this.progress;
                    commandProgress.fraction = 0.0f;
                    commandProgress.currentPath = (String)entry.getKey();
                    reportProgress(1, new CommandProgress(this.progress));
                }
                CommandProgress commandProgress2 = this.progress;
                // After this, i is the 1-based number of the current group and is used below for
                // current and fraction.
                int i2 = i + 1;
                int index = i;
                i = i2;
                commandProgress2.current = index + 1;
                if (this.cancelled) {
                    break;
                }
                f = new File((String)entry.getKey());
                // Named after the last segment of the group key and created if missing, so
                // copyFile below always writes into a directory.
                File file = new File(this.dstDir.getAbsolutePath(), f.getName());
                if (!file.exists()) {
                    file.mkdir();
                }
                List<FileSystemObject> list = (List)entry.getValue();
                for (int i3 = 0; i3 < list.size(); i3++) {
                    if (this.cancelled) {
                        break;
                    }

                    FileSystemObject fso = (FileSystemObject)list.get(i3);
                    f = new File(fso.getPath());
                    if (f.exists()) {
                        // A source at or below dstDir throws FileAccessException, which run only
                        // prints before reporting stage 3.
                        if (FileUtils.isSameOrSubPath(f, this.dstDir)) {
                            throw new FileAccessException("");
                        }
                        // file is a directory, so copyFile writes into it under f's name and adds
                        // "(n)" on a clash. A failed copy aborts and keeps the source.
                        if (!copyFile(f, file, getBufferSize())) {
                            throw new AbortException();
                        }
                        // The source is removed only after copyFile returned true.
                        f.delete();
                        this.processedFiles.add(f);
                    } else {
                        throw new FileOperationException(fso.getPath());
                    }
                }

                f = new File((String)entry.getKey());
                File[] listFiles = f.listFiles();
                // Also runs after a cancel breaks the inner loop, removing the group folder only
                // if nothing is left in it.
                if (listFiles == null || listFiles.length == 0) {
                    f.delete();
                }
                // Example: with 4 groups the fraction is 2 / 4 = 0.5 after the second, and 1.0 is
                // capped to 0.99 after the last.
                this.progress.fraction = Math.min(((float)i) / ((float)this.totalCount), 0.99f);
                this.progress.currentPath = (String)entry.getKey();
                reportProgress(2, new CommandProgress(this.progress));
            }
            // Sent once more after the loop, including when a cancel ended it.
            reportProgress(2, new CommandProgress(this.progress));
            return;
        } else {
            LogUtils.e("MoveCommand", "MoveCommand onException(), file !exists() dstPath: " + dstPath);
            throw new FileOperationException(this.dstDir.getPath());
        }
    }
}

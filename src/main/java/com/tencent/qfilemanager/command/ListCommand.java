/*
 * Lists one path when run. scanFiles builds an entry for each child of a directory not filtered
 * out by FileUtils2.shouldHideFile, or for the path itself when it is a file. It marks entries
 * whose absolute path the data helper holds as favorites, then sorts them by sortOrder. The sorted
 * list goes to the listener as stage 3; a missing path is reported as error 2 instead.
 */
package com.tencent.qfilemanager.command;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.db.FileManagerDataHelper;
import com.tencent.qfilemanager.model.FileOperationException;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.FileUtils;
import com.tencent.qfilemanager.util2.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import qrom.component.log.LogUtils;

public final class ListCommand extends BaseCommand {
    private final String path;
    private final List results;
    private int sortOrder;

    public ListCommand(String s, int sort, OperationListener l) {
        super(1, l);
        this.path = s;
        this.results = new ArrayList();
        this.sortOrder = sort;
    }
    
    @Override
    public final void run() {
        try {
            scanFiles();
        } catch (FileOperationException e) {
            // The error carries no detail, and no stage 3 report follows.
            reportError(2, null);
            e.printStackTrace();
            return;
        }
        reportProgress(3, this.results);
    }
    
    private void scanFiles() throws FileOperationException {
        File file = new File(this.path);
        if (file.exists()) {
            FileSystemObject entry;
            FileManagerDataHelper dataHelper = FileManagerApplication.getInstance().getDataHelper();
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (!FileUtils2.shouldHideFile(FileManagerApplication.getInstance(), files[i])) {
                            // The description depends on sortOrder, and the isHidden flag is
                            // stored on the entry rather than used for filtering.
                            entry = FileUtils.createFileEntry(files[i], FileUtils.describeFile(files[i], this.sortOrder), files[i].isHidden());
                            if (dataHelper.containsPath(files[i].getAbsolutePath())) {
                                entry.setFavorite(true);
                            }
                            if (entry != null) {
                                this.results.add(entry);
                            }
                        }
                    }
                }
            } else if (!FileUtils2.shouldHideFile(FileManagerApplication.getInstance(), file)) {
                // A single file gets an empty description instead of one from describeFile.
                entry = FileUtils.createFileEntry(file, "", file.isHidden());
                if (dataHelper.containsPath(file.getAbsolutePath())) {
                    entry.setFavorite(true);
                }
                if (entry != null) {
                    this.results.add(entry);
                }
            }
            // Runs for the file case too, where the list holds at most one entry.
            FileUtils2.sortFileList(this.results, this.sortOrder);
            return;
        }
        LogUtils.e("ListCommand", "ListCommand onException(), file !exists() f: " + file.getAbsolutePath());
        throw new FileOperationException(this.path);
    }
}

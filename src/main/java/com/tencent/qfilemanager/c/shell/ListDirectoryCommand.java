/*
 * Builds a sorted list of FileSystemObject entries for one directory and hands it to the listener.
 * run calls listFiles, which fills the results field, then reports that list with code 3. Any of
 * the listed checked exceptions skips that report and leads to a single reportError(3, null) in
 * finally. listFiles takes raw FileStat records from the shell FileUtils and filters them. It
 * settles whether each entry is a directory, derives the display name and summary, tags favourites
 * through the data helper, then sorts results in place.
 */
package com.tencent.qfilemanager.c.shell;

import android.content.Context;

import com.tencent.core.exception.CacheException;
import com.tencent.core.exception.InitException;
import com.tencent.core.exception.ResultException;
import com.tencent.core.exception.SecurityException;
import com.tencent.core.exception.StateException;
import com.tencent.core.exception.StorageException;
import com.tencent.core.exception.TimeoutException;
import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.command.BaseCommand;
import com.tencent.qfilemanager.command.OperationListener;
import com.tencent.qfilemanager.db.FileManagerDataHelper;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util.FileStat;
import com.tencent.qfilemanager.util2.FileUtils;
import com.tencent.qfilemanager.util2.FileUtils2;
import qrom.component.log.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists one directory through the shell FileUtils. It drops entries that FileUtils2.shouldHideFile
 * rejects and links whose target cannot be stat'ed, marks stored paths as favourites, and sorts by
 * sortMode.
 */
public class ListDirectoryCommand extends BaseCommand {

    private static final String TAG = ListDirectoryCommand.class.getSimpleName();

    private final String path;

    /**
     * Filled only by listFiles and passed unchanged as the payload of progress code 3; nothing in
     * this class clears it.
     */
    private final List results;

    /**
     * Used twice per run: once per entry to build its summary and once at the end to order the
     * list.
     */
    private int sortMode;

    public ListDirectoryCommand(String path, int sortMode, OperationListener listener) {
        super(1, listener);
        this.path = path;
        results = new ArrayList();
        this.sortMode = sortMode;
    }

    @Override
    public void run() {
        // Holds whichever exception a catch branch took; it stays null on success, and that null
        // is the only thing the finally block tests.
        Object o = null;

        try {
            listFiles();
            // Runs only when listFiles returned normally, so for a checked failure the listener
            // gets the error report instead of a partial list.
            reportProgress(3, results);
        } catch (FileNotFoundException e) {
            o = e;
            ((Exception)o).printStackTrace();
        } catch (StateException e) {
            o = e;
            ((Exception)o).printStackTrace();
        } catch (IOException e) {
            o = e;
            ((Exception)o).printStackTrace();
        } catch (SecurityException e) {
            o = e;
            ((Exception)o).printStackTrace();
        } catch (ResultException e) {
            o = e;
            ((Exception)o).printStackTrace();
        } catch (CacheException e) {
            o = e;
            ((Exception)o).printStackTrace();
        } catch (StorageException e) {
            o = e;
            ((Exception)o).printStackTrace();
        } catch (TimeoutException e) {
            o = e;
            ((Exception)o).printStackTrace();
        } catch (InitException e) {
            o = e;
            ((Exception)o).printStackTrace();
        } catch (ParseException e) {
            o = e;
            ((Exception)o).printStackTrace();
        } finally {
            // a caught failure is reported once, here
            if (o != null) {
                LogUtils.e(TAG, "failed to list directory " + path + ", exception: " + ((Exception)o).getMessage());
                reportError(3, (Object) null);
            }
        }
    }

    private void listFiles() throws CacheException, SecurityException, TimeoutException, StateException, ResultException, StorageException, IOException, InitException, ParseException {
        Context context = FileManagerApplication.getInstance().getApplicationContext();
        // Each FileStat carries path, mtime and a kind character; 'd' and 'l' are the two kinds
        // this loop branches on.
        List result = com.tencent.qfilemanager.util.FileUtils.listFiles(context, path, null);
        FileManagerDataHelper dataHelper = FileManagerApplication.getInstance().getDataHelper();
        Iterator iterator = result.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            FileStat item = (FileStat)iterator.next();
            File vf = new File(item.path);
            if (!FileUtils2.shouldHideFile(FileManagerApplication.getInstance(), vf)) {
                // Starts from the entry's own kind; for 'l' entries the value is replaced below by
                // the kind getFileStat reports for the same path.
                boolean isDirectory = item.kind == 'd';
                if (item.kind == 'l') {
                    try {
                        // If this stat throws, the entry is skipped with a debug log rather than
                        // failing the whole listing.
                        FileStat stat = com.tencent.qfilemanager.util.FileUtils.getFileStat(context, item.path, null);
                        isDirectory = stat.kind == 'd';
                    } catch (Exception e) {
                        LogUtils.debug(TAG, "resolve link to " + item.path + " failed, " + "the file referred to may be deleted, " + "ignore");
                        // dangling links are left out of the listing
                        continue;
                    }
                }

                String path = item.path;
                // Example: for "/sdcard/a/b.txt" the last separator is at index 9, so the name is
                // "b.txt"; a path with no separator is used whole.
                int index = path.lastIndexOf(File.separatorChar);
                String displayName;
                if (index < 0) {
                    displayName = path;
                } else {
                    displayName = path.substring(index + 1);
                }

                // The hidden flag comes from java.io.File.isHidden, which on Unix-like systems
                // means the name starts with a dot.
                FileSystemObject file = FileUtils.createEntry(path, displayName, isDirectory, item.mtime, FileUtils.getFileSummary(item, sortMode), vf.isHidden());
                // Entries whose absolute path the data helper holds are marked favourite.
                if (dataHelper.containsPath(vf.getAbsolutePath())) {
                    file.setFavorite(true);
                }
                if (file != null) {
                    results.add(file);
                }
            }
        }
        // Sorting happens once after every entry is added; the listener sees results in sortMode
        // order.
        FileUtils2.sortFileList(results, sortMode);
    }
}

/*
 * Keeps the menu items for the special categories 12, 13 and 16, each a FileIconInfo with an icon,
 * a title and a "(n)" subtitle. It also builds the file list for category 16 from the residual
 * manager's items. FileCache writes counts into categories 12 and 13 through updateItemSummary.
 * The subtitle of category 16 is a fixed resource string that getItems applies again on every
 * call. All access to items goes through one lock.
 */
package com.tencent.qfilemanager.cache;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.FileIconInfo;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.FileUtils;
import com.tencent.qfilemanager.util2.FileUtils2;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public final class SpecialFileCategories {
    /**
     * Maps a category key to its FileIconInfo. SparseArray keeps its keys sorted ascending, so
     * getItems returns the items in the order 12, 13, 16.
     */
    private SparseArray items;
    private Object lock = new Object();

    public SpecialFileCategories() {
        init();
    }

    /**
     * Ignored when the category has no item, which is always the case after clear, and ignored for
     * an empty summary.
     */
    public final void updateItemSummary(int category, String summary) {
        synchronized (this.lock) {
            FileIconInfo fileIconInfo = (FileIconInfo) this.items.get(category);
            if (fileIconInfo != null && !TextUtils.isEmpty(summary)) {
                fileIconInfo.setSubtitle(summary);
            }
        }
    }

    /**
     * Re-applies the garbage subtitle and then copies the items into a new list, so callers may
     * change the list without affecting this object.
     */
    public final List getItems() {
        List linkedList = new LinkedList();
        synchronized (this.lock) {
            updateGarbageSummary();
            int size = this.items.size();
            for (int i = 0; i < size; i++) {
                linkedList.add(this.items.valueAt(i));
            }
        }
        return linkedList;
    }

    /**
     * Removes all items without rebuilding them. Later updates do nothing, and getItems returns an
     * empty list.
     */
    public final void clear() {
        synchronized (this.lock) {
            this.items.clear();
        }
    }

    /**
     * getItems calls this while already holding lock. Java monitors are reentrant, so the nested
     * lock in updateItemSummary cannot block.
     */
    private void updateGarbageSummary() {
        updateItemSummary(16, "(" + FileManagerApplication.getInstance().getResources().getString(R.string.tips_file_analysis_garbage) + ")");
    }

    /**
     * Only key 16 produces files. Each residual path is looked up across storages, and each hit is
     * tagged "appName | annoName", or just annoName when the app name is unknown. Any other key
     * returns an empty list, never null.
     */
    public static List getFilesForCategory(int category) {
        List linkedList = new LinkedList();
        switch (category) {
            case 16: {
                List residualItems = FileManagerApplication.getInstance().getResidualManager().getResiduals();
                if (residualItems != null) {
                    for (ResidualItem residualItem : (List<ResidualItem>) residualItems) {
                        if (residualItem != null) {
                            List files = FileUtils2.findInStorages(residualItem.fullPath);
                            if (files != null) {
                                for (File file : (List<File>) files) {
                                    FileSystemObject fileSystemObject = FileUtils.createFileEntry(file, "", file.isHidden());
                                    // When appName is null, only annoName is used; otherwise the
                                    // text is "appName | annoName".
                                    fileSystemObject.setExtraInfo(residualItem.appName == null ? residualItem.annoName : residualItem.appName + " | " + residualItem.annoName);
                                    linkedList.add(fileSystemObject);
                                }
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
        return linkedList;
    }

    /**
     * Creates the three items with the subtitle "(0)" and gives each item a position equal to its
     * key. The subtitle of category 16 is then replaced by its resource text.
     */
    private void init() {
        this.items = new SparseArray(3);
        Resources resources = FileManagerApplication.getInstance().getResources();
        FileIconInfo fileIconInfo = new FileIconInfo(resources.getDrawable(R.drawable.ic_big_file), resources.getString(R.string.big_file), "(0)");
        fileIconInfo.setPosition(12);
        this.items.put(12, fileIconInfo);
        FileIconInfo fileIconInfo2 = new FileIconInfo(resources.getDrawable(R.drawable.ic_empty_folder), resources.getString(R.string.empty_dir), "(0)");
        fileIconInfo2.setPosition(13);
        this.items.put(13, fileIconInfo2);
        FileIconInfo fileIconInfo3 = new FileIconInfo(resources.getDrawable(R.drawable.ic_garbage_files), resources.getString(R.string.garbages_files), "(0)");
        fileIconInfo3.setPosition(16);
        this.items.put(16, fileIconInfo3);
        updateGarbageSummary();
    }
}

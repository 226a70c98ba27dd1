/*
 * Classifies a file entry by running every registered filter and collecting the ids of those that
 * match. Filters are kept in a SparseArray keyed by id. Adding a second filter with the same id
 * replaces the first.
 */
package com.tencent.qfilemanager.classifier;

import android.util.SparseArray;

import com.tencent.qfilemanager.filescanner.FileEntry;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public final class FileClassifier {

	public FileClassifier() {
		filters = new SparseArray(16);
	}
	
	public final void addFilter(Filter filter) {
		filters.put(filter.getId(), filter);
    }
	/**
	 * SparseArray keeps its keys sorted, so the ids come out in ascending order. For example, an
	 * apk file larger than 5,242,880 bytes gives [6, 12]. An entry no filter matches gives an
	 * empty list.
	 */
	public final List classify(FileEntry entry) {
        List resultList = new LinkedList();
        int size = filters.size();
        for (int i = 0; i < size; i++) {
            Filter filter = (Filter) filters.valueAt(i);
            if (filter.matches(entry)) {
                resultList.add(Integer.valueOf(filters.keyAt(i)));
            }
        }
        return resultList;
    }

	public final List classifyPath(String name) {
        
        return classify(new FileEntry(new File(name)));
    }
	private SparseArray filters;
}

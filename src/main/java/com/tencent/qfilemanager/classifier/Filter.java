/*
 * Contract for a classifier filter: an id to report and a test on one file entry.
 */
package com.tencent.qfilemanager.classifier;

import com.tencent.qfilemanager.filescanner.FileEntry;

public abstract interface Filter {
	public abstract int getId();
	public abstract boolean matches(FileEntry entry);
}

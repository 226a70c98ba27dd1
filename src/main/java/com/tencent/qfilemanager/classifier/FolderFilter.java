/*
 * Matches only empty directories and always reports id 13.
 */
package com.tencent.qfilemanager.classifier;

import com.tencent.qfilemanager.filescanner.FileEntry;

public final class FolderFilter extends CategoryFilter {
	public FolderFilter(){
		super(13);
	}
	@Override
    public final boolean matches(FileEntry entry) {
        return entry.isEmptyDirectory();
    }
}

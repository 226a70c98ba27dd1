/*
 * Matches non-directory entries whose extension is in a fixed set copied from the given list. The
 * match is an exact string lookup on whatever getExtension returns.
 */
package com.tencent.qfilemanager.classifier;

import com.tencent.qfilemanager.filescanner.FileEntry;

import java.util.HashSet;
import java.util.List;

public final class ExtensionFilter extends CategoryFilter {
	public ExtensionFilter(int id, List list) {
		super(id);
		extensions = new HashSet();
		// The list is copied into a HashSet, so duplicates collapse and each lookup is a hash
		// check.
		extensions.addAll(list);
	}

	@Override
	public final boolean matches(FileEntry entry) {
		return !entry.isDirectory()
				&& extensions.contains(entry.getExtension());
	}

	private HashSet extensions;
}

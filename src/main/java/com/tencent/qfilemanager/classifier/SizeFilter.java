/*
 * Matches entries whose size is strictly greater than the given minimum.
 */
package com.tencent.qfilemanager.classifier;

import com.tencent.qfilemanager.filescanner.FileEntry;

public final class SizeFilter extends CategoryFilter {
	public SizeFilter(int id, long minSize) {
		super(id);
		this.minSize = minSize;
	}
	@Override
    public final boolean matches(FileEntry entry) {
        // The comparison is strict: with the classifier's 5,242,880-byte limit, a file of exactly
        // that size does not match.
        return entry.getSize() > minSize;
    }
	 private long minSize;
}

/*
 * Orders path strings case-insensitively, so that a parent path sorts just before the paths that
 * extend it.
 */
package com.tencent.qfilemanager.cache;

import java.util.Comparator;

final class PathNameComparator implements Comparator {
    final FullPathReporter reporter;

    PathNameComparator(FullPathReporter fullPathReporter) {
        this.reporter = fullPathReporter;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Casts both arguments to String.
        return ((String) obj).compareToIgnoreCase((String) obj2);
    }
}

/*
 * Holds the memoised visible-file count for one category together with the hidden-file setting and
 * size threshold it was computed under. FileCache.getCount recomputes the count when the dirty
 * flag is set or either setting differs.
 */
package com.tencent.qfilemanager.cache;

final class CacheStats {
    private boolean showHidden = false;
    private long visibleSize = 0;
    /**
     * markStatsDirty sets this after removals. getCount clears it once it has recomputed the
     * count.
     */
    private boolean dirty = false;
    private int count = 0;

    public final boolean isShowHidden() {
        return this.showHidden;
    }

    public final void setShowHidden(boolean showHidden) {
        this.showHidden = showHidden;
    }

    public final long getVisibleSize() {
        return this.visibleSize;
    }

    public final void setVisibleSize(long visibleSize) {
        this.visibleSize = visibleSize;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}

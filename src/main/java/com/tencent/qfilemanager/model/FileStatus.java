package com.tencent.qfilemanager.model;

/**
 * Defaults are not hidden, enabled, size 0, not a favourite and sort order 0. Every field is a plain
 * mutable flag or counter with no range checks.
 */
public final  class FileStatus {

    private boolean hidden = false;

    private boolean enabled = true;

    private long size = 0l;

    private boolean favorite;

    private int sortOrder = 0;

    public final boolean isHidden() {
        return hidden;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final long getSize() {
        return size;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final boolean isFavorite() {
        return favorite;
    }

    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public final int getSortOrder() {
        return sortOrder;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

}

/*
 * Holds one row of a displayed list or tree: a title, a path and a nesting depth set by the
 * constructor, plus selected and expanded flags that setters change.
 */
package com.tencent.qfilemanager.model;

/**
 * Displayed item bean
 */
public final   class DisplayItem {

    private boolean expanded;

    private String path;

    /**
     * Nesting level exactly as given: no range is enforced, so callers decide what zero or a
     * negative value means.
     */
    private int depth;

    private boolean selected;

    private String title;

    public final String getPath() {
        return path;
    }

    public final int getDepth() {
        return depth;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Items start collapsed, and setExpanded marks them open. Title, path and depth cannot change
     * afterwards.
     */
    public DisplayItem(String title, String item, int depth, boolean selected) {
        // The item argument becomes the path, with no null check on it or range check on depth.
        this.path = item;
        this.depth = depth;
        this.selected = selected;
        this.expanded = false;
        this.title = title;
    }

}

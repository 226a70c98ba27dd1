package com.tencent.qfilemanager.model;

/**
 * Displayed item bean
 */
public final   class DisplayItem {

    private boolean visible;

    private String path;

    private int priority;

    private boolean readOnly;

    private String title;

    public final String getPath() {
        return path;
    }

    public final int getPriority() {
        return priority;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isReadOnly() {
        return readOnly;
    }

    public final void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Items start hidden, and setVisible must be called to show them. Title, path and priority
     * cannot change afterwards.
     */
    public DisplayItem(String title, String item, int priority, boolean readOnly) {
        this.path = item;
        this.priority = priority;
        this.readOnly = readOnly;
        this.visible = false;
        this.title = title;
    }

}

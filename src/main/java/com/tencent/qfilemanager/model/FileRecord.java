package com.tencent.qfilemanager.model;

/**
 * Mutable holder; all fields are public and set directly by callers, with no validation.
 */
public final  class FileRecord {

    public String path;

    public int fileType;

    public String name;

    public String label;

    public boolean hidden;

    public boolean selected;

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FileRecord) {
            return ((FileRecord) obj).path == this.path
                    || (this.path != null && this.path.equals(((FileRecord) obj).path));
        } else {
            return super.equals(obj);
        }
    }

}

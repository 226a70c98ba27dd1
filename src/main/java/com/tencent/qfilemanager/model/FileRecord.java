/*
 * Plain mutable record of a file's path, name, count, thumbnail path, and selection and favourite
 * flags.
 */
package com.tencent.qfilemanager.model;

public final  class FileRecord {

    public String path;

    public int count;

    public String name;

    public String thumbnailPath;

    public boolean selected;

    public boolean favorite;

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FileRecord) {
            // Only path matters: records whose paths are the same reference, both null or equal
            // strings are equal, whatever their other fields hold.
            return ((FileRecord) obj).path == this.path
                    || (this.path != null && this.path.equals(((FileRecord) obj).path));
        } else {
            return super.equals(obj);
        }
    }

}

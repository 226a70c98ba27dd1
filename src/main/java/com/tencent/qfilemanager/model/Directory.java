/*
 * Directory entry: a FileSystemObject that replaces the default unknown-file icon with the folder
 * icon when it is built, and prefixes its string form.
 */
package com.tencent.qfilemanager.model;

import com.tencent.qfilemanager.R;

import java.util.Date;

public final   class Directory extends FileSystemObject {

    public Directory(String name, String path, String extraInfo, Date lastModifiedTime, boolean hidden) {
        super(name, path, extraInfo, lastModifiedTime, hidden);
        // Runs after the superclass constructor has set the unknown-file icon, so it overrides
        // that default.
        this.setFolderIcon(R.drawable.ic_folder_default);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Directory [type=");
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }

}

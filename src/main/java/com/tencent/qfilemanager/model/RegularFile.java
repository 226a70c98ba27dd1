/*
 * Plain file entry: a FileSystemObject that keeps the default unknown-file icon and only prefixes
 * its string form.
 */
package com.tencent.qfilemanager.model;

import java.util.Date;

public final   class RegularFile extends FileSystemObject {

    public RegularFile(String name, String path, String extraInfo, Date lastModifiedTime, boolean hidden) {
        super(name, path, extraInfo, lastModifiedTime, hidden);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Wraps the base description, giving "RegularFile [type=FileSystemObject [...]]".
        sb.append("RegularFile [type=");
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }

}

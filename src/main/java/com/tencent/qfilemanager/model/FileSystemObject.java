/*
 * Abstract base that carries a file or directory's name, path, alias, extra info, modification
 * date, icon resource id, list index and a FileStatus. The constructor creates a fresh FileStatus
 * and seeds it with the hidden flag, and the favourite getter and setter forward to that object.
 * equals looks at the path alone, hashCode mixes name and path, and compareTo casts its argument
 * and delegates to compareByPath.
 */
package com.tencent.qfilemanager.model;

import com.tencent.qfilemanager.R;

import java.io.Serializable;
import java.util.Date;

/**
 * Base for files and directories; natural order sorts by full path only.
 */
public abstract class FileSystemObject implements Serializable, Comparable
{

    private FileStatus state;

    private String name;

    private String path;

    /**
     * Optional display name: null until setAlias is called, and it plays no part in equality,
     * hashing or ordering.
     */
    private String alias;

    private String extraInfo;

    private Date lastModified;

    private int iconResId;

    /**
     * Position set by callers through setIndex: 0 until then, and ignored by equality and
     * ordering.
     */
    private int index;

    public FileSystemObject(String name, String path, String extraInfo, Date lastModifiedTime, boolean hidden)
    {
        this.state = new FileStatus();
        this.name = name;
        this.path = path;
        this.extraInfo = extraInfo;
        this.lastModified = lastModifiedTime;
        // Every object starts with the unknown-file icon; subclasses such as Directory replace it
        // through setFolderIcon once this constructor returns.
        this.iconResId = R.drawable.ic_file_unknown;
        this.state.setHidden(hidden);
    }

    public int compareTo(Object another)
    {
        // The cast throws ClassCastException for any argument that is not a FileSystemObject.
        return this.compareByPath((FileSystemObject) another);
    }

    public final FileStatus getState()
    {
        return this.state;
    }

    public final String getName()
    {
        return this.name;
    }

    public final String getPath()
    {
        return this.path;
    }

    public final String getAlias()
    {
        return this.alias;
    }

    public final void setAlias(String d)
    {
        this.alias = d;
    }

    public final String getExtraInfo()
    {
        return this.extraInfo;
    }

    public final void setExtraInfo(String d)
    {
        this.extraInfo = d;
    }

    public final Date getLastModified()
    {
        return this.lastModified;
    }

    public final boolean isFavorite()
    {
        return state.isFavorite();
    }

    public final void setFavorite(boolean favorite)
    {
        this.state.setFavorite(favorite);
    }

    protected final void setFolderIcon(int id)
    {
        this.iconResId = id;
    }

    public final int getIndex()
    {
        return this.index;
    }

    public final void setIndex(int index)
    {
        this.index = index;
    }

    public final int compareByPath(FileSystemObject that)
    {
        // A null path on either side throws NullPointerException.
        return this.getPath().compareTo(that.getPath());
    }

    @Override
    public int hashCode()
    {
        // Combines name and path with the usual 31 multiplier; a null field contributes 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.path == null) ? 0 : this.path.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof FileSystemObject))
            return false;
        final FileSystemObject other = (FileSystemObject) obj;
        // Only paths are compared. A null path on this object throws NullPointerException, while a
        // null path on the other object just makes them unequal.
        if (!this.path.equals(other.path))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        // Debug text only: alias, index and the FileStatus flags are left out.
        return "FileSystemObject [mResourceIconId=" + iconResId + ", mName=" + name + ", mPath=" + path
                + ", extraInfoo=" + extraInfo + ", mLastModifiedTime=" + lastModified
                + "]";
    }

}

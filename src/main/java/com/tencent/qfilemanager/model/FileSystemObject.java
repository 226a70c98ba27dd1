package com.tencent.qfilemanager.model;

import com.tencent.qfilemanager.R;

import java.io.Serializable;
import java.util.Date;

/**
 * Base for files and directories; natural order sorts by parent path only.
 */
public abstract class FileSystemObject implements Serializable, Comparable
{

    private FileStatus state;

    private String name;

    private String parent;

    private String alias;

    private String extraInfo;

    private Date lastModified;

    private int iconResId;

    private int index;

    public FileSystemObject(String name, String parent, String extraInfo, Date lastModifiedTime, boolean expanded)
    {
        this.state = new FileStatus();
        this.name = name;
        this.parent = parent;
        this.extraInfo = extraInfo;
        this.lastModified = lastModifiedTime;
        // Default icon; Directory replaces it after construction.
        this.iconResId = R.drawable.ic_file_unknown;
        // The status object must exist before this call, which is why it is created first.
        this.state.setExpanded(expanded);
    }

    public int compareTo(Object another)
    {
        // Throws ClassCastException if another is not a FileSystemObject.
        return this.compareByParent((FileSystemObject) another);
    }

    /**
     * Returns the live status object; changes made through it affect this entry.
     */
    public final FileStatus getState()
    {
        return this.state;
    }

    public final String getName()
    {
        return this.name;
    }

    public final String getParent()
    {
        return this.parent;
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

    public final boolean isLocked()
    {
        return state.isLocked();
    }

    public final void setLocked(boolean isLocked)
    {
        this.state.setLocked(isLocked);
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

    public final int compareByParent(FileSystemObject that)
    {
        // A null parent on either side throws NullPointerException.
        return this.getParent().compareTo(that.getParent());
    }

    @Override
    public int hashCode()
    {
        // Combines name and parent with the usual 31 multiplier; a null field contributes 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.parent == null) ? 0 : this.parent.hashCode());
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
        if (!this.parent.equals(other.parent))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        return "FileSystemObject [mResourceIconId=" + iconResId + ", mName=" + name + ", mParent=" + parent
                + ", extraInfoo=" + extraInfo + ", mLastModifiedTime=" + lastModified
                + "]";
    }

}

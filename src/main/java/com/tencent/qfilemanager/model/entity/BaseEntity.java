/*
 * Parcelable descriptor of a browsable location: a data type, a path, a name, an extra type and
 * info, plus tab id, position and nesting level. getData uses the data type as the key for looking
 * up files in a FileCache. writeToParcel and the Parcel constructor, which EntityCreator calls,
 * must keep the same field order. Equality compares paths after a trailing slash is added and also
 * requires the same level.
 */
package com.tencent.qfilemanager.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qfilemanager.cache.FileCache;

import java.util.List;

public class BaseEntity implements Parcelable {

    protected int type;

    protected String mExtraInfo;

    protected String mExtraPath;

    protected String mExtraName;

    protected int mExtraType;

    protected int mTabId;

    protected int mPosition;

    protected int mLevel;

    public BaseEntity(int type, String filePath) {
        this.type = type;
        // The filePath argument goes into mExtraName, and mExtraPath stays null. Until
        // setExtraPath is called, equals returns false against every other instance.
        this.mExtraName = filePath;
    }

    public BaseEntity(BaseEntity base) {
        this.type = base.type;
        this.mExtraType = base.mExtraType;
        this.mExtraInfo = base.mExtraInfo;
        this.mExtraName = base.mExtraName;
        this.mExtraPath = base.mExtraPath;
        this.mPosition = base.mPosition;
        this.mLevel = base.mLevel;
    }

    public BaseEntity(Parcel d) {
        // Reads in exactly the order writeToParcel writes: int, string, int, string, string, then
        // three ints. Changing one side without the other shifts every later field.
        type = d.readInt();
        mExtraPath = d.readString();
        mExtraType = d.readInt();
        mExtraName = d.readString();
        mExtraInfo = d.readString();
        mTabId = d.readInt();
        mPosition = d.readInt();
        mLevel = d.readInt();
    }

    /**
     * @return File data type used to look up cached files
     */
    public int getFileDataType() {
        return this.type;
    }

    public String getExtraPath() {
        return mExtraPath;
    }

    public void setExtraPath(String extra) {
        mExtraPath = extra;
    }

    public String getExtraName() {
        return mExtraName;
    }

    public int getExtraType() {
        return mExtraType;
    }

    public void setExtraType(int type) {
        mExtraType = type;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(String info) {
        mExtraInfo = info;
    }

    public int getTabId() {
        return this.mTabId;
    }

    public void setTabId(int tabId) {
        this.mTabId = tabId;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public int getPosition() {
        return this.mPosition;
    }

    public List getData(FileCache cache) {
        List info = null;
        if (cache != null) {
            // Returns null when cache is null; otherwise it returns whatever the cache holds for
            // this entity's data type.
            info = cache.getFiles(this.getFileDataType());
        }
        return info;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof BaseEntity)) {
            return false;
        }

        BaseEntity tmp = (BaseEntity) o;
        // An empty or null path on either side makes the two unequal, so only the same instance
        // can match.
        if (TextUtils.isEmpty(mExtraPath) || TextUtils.isEmpty(tmp.mExtraPath)) {
            return false;
        }
        // Adds a trailing slash so that "/a/b" and "/a/b/" both become "/a/b/" and match; doubled
        // slashes or other spelling differences still count as different.
        String srcPath = new String(mExtraPath);
        if (srcPath.endsWith("/") == false) {
            srcPath = srcPath + "/";
        }

        String dstPath = new String(tmp.mExtraPath);
        if (dstPath.endsWith("/") == false) {
            dstPath = dstPath + "/";
        }
        // Level must match too, so the same folder at two nesting levels counts as two separate
        // entries.
        return srcPath.equals(dstPath) && (mLevel == tmp.mLevel);
    }

    @Override
    public String toString() {
        String format = "entity info: type=%d, mExtraPath=%s, mExtraType=%d, mExtraName=%s, " +
                "mExtraInfo=%s, mTabId=%d, mPosition=%d, mLevel=%d";
        return String.format(format, this.type, mExtraPath, mExtraType, mExtraName, mExtraInfo,
                mTabId, mPosition, mLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the layout the Parcel constructor reads back.
        dest.writeInt(type);
        dest.writeString(mExtraPath);
        dest.writeInt(mExtraType);
        dest.writeString(mExtraName);
        dest.writeString(mExtraInfo);
        dest.writeInt(mTabId);
        dest.writeInt(mPosition);
        dest.writeInt(mLevel);
    }

    /**
     * The creator the framework uses to rebuild entities from a Parcel; it always produces a plain
     * BaseEntity, never a subclass.
     */
    public static final Parcelable.Creator CREATOR = new EntityCreator();
}

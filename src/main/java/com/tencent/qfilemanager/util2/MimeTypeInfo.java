/*
 * Holds the category, MIME type and icon drawable name for one extension in MimeTypeHelper's
 * table, with value equality over all three fields.
 */
package com.tencent.qfilemanager.util2;

final class MimeTypeInfo {
    public FileCategory category;
    public String drawable;
    public String mimeType;

    MimeTypeInfo() {
    }

    @Override
    public final int hashCode() {
        // This gives the same result as the usual 31-based hash seeded with 1: (c + 31) * 31
        // equals 31 * (31 + c), and the drawable and MIME hashes are then folded in. Null fields
        // count as 0.
        int hashCode = ((this.category == null ? 0 : this.category.hashCode()) + 31) * 31;
        return ((((this.drawable == null ? 0 : this.drawable.hashCode()) + hashCode) * 31) + (this.mimeType == null ? 0 : this.mimeType.hashCode()));
    }

    @Override
    public final boolean equals(Object obj) {
        // Fields are compared in order: category by identity, since enum constants are single
        // instances, then drawable, then MIME type. Two nulls count as equal.
        boolean z = true;
        if (this != obj) {
            if (obj == null) {
                z = false;
            } else if (getClass() != obj.getClass()) {
                z = false;
            } else {
                MimeTypeInfo mimeTypeInfo = (MimeTypeInfo) obj;
                if (this.category != mimeTypeInfo.category) {
                    z = false;
                } else if (this.drawable == null) {
                    if (mimeTypeInfo.drawable != null) {
                        return false;
                    }
                } else if (!this.drawable.equals(mimeTypeInfo.drawable)) {
                    return false;
                }
                if (this.mimeType == null) {
                    if (mimeTypeInfo.mimeType != null) {
                        z = false;
                    }
                } else if (!this.mimeType.equals(mimeTypeInfo.mimeType)) {
                    z = false;
                }
            }
        }
        return z;
    }

    @Override
    public final String toString() {
        return "MimeTypeInfo [mCategory=" + this.category + ", mMimeType=" + this.mimeType + ", mDrawable=" + this.drawable + "]";
    }
}

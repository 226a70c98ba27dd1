/*
 * Answers file-type questions from the MIME type or category that MimeTypeHelper maps from a
 * file's extension, so file contents are never read.
 */
package com.tencent.qfilemanager.util2;

import android.content.Context;

import com.tencent.qfilemanager.model.FileSystemObject;

public final class FileTypeChecker {
    public static boolean isApkFile(Context context, FileSystemObject fileSystemObject) {
        // A null MIME type, as for folders, gives false here.
        return "application/vnd.android.package-archive".equals(MimeTypeHelper.getMimeType(context, fileSystemObject));
    }

    public static boolean isApkFileName(Context context, String str) {
        return "application/vnd.android.package-archive".equals(MimeTypeHelper.getMimeTypeByExt(context, str));
    }

    public static boolean isImageFile(Context context, FileSystemObject fileSystemObject) {
        // compareTo on an enum is 0 only for the same constant, so this is an equality test;
        // folders map to NONE and are never images.
        return MimeTypeHelper.getCategory(context, fileSystemObject).compareTo(FileCategory.IMAGE) == 0;
    }
}

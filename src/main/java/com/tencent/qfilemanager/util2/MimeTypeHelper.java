/*
 * Maps file extensions to a MIME type, a FileCategory and an icon drawable name, using a table
 * read once from the raw mime_types properties resource. Lookups load the table on first use, then
 * search for the extension lowercased with the default locale. Folders are handled before the
 * table is consulted. The table is held in a volatile field that loadMimeTypes fills under a lock
 * after rechecking it, so concurrent first callers load it only once and readers see only a fully
 * built map.
 */
package com.tencent.qfilemanager.util2;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.model.Directory;
import com.tencent.qfilemanager.model.FileSystemObject;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public final class MimeTypeHelper {
    /**
     * Null until the first successful load; it stays null if the resource cannot be read, so the
     * next lookup tries again.
     */
    private static volatile Map mimeTypes;

    public static final String getIconName(Context context, FileSystemObject fileSystemObject) {
        if (mimeTypes == null) {
            loadMimeTypes(context);
        }
        if (fileSystemObject instanceof Directory) {
            File[] listFiles = new File(fileSystemObject.getPath()).listFiles();
            // A folder gets the empty-folder icon only when listing succeeds with zero entries; an
            // unreadable folder, whose listing is null, gets the default folder icon.
            return (listFiles == null || listFiles.length != 0) ? "ic_folder_default" : "ic_empty_folder";
        } else {
            String fileExtension = FileUtils.getFileExtension(fileSystemObject);
            if (fileExtension != null) {
                // Lowercasing lets PNG and png find the same entry, but only when the table's own
                // keys are lowercase, since they are stored exactly as written.
                MimeTypeInfo mimeTypeInfo = (MimeTypeInfo) mimeTypes.get(fileExtension.toLowerCase(Locale.getDefault()));
                if (mimeTypeInfo != null) {
                    if (!TextUtils.isEmpty(mimeTypeInfo.drawable)) {
                        return mimeTypeInfo.drawable;
                    }
                    qrom.component.log.LogUtils.w("MimeTypeHelper", String.format("Something was wrong with the drawable of the fso:%s, mime: %s", new Object[]{fileSystemObject.toString(), mimeTypeInfo.toString()}));
                }
            }
            // Reached for files with no extension, an unknown extension, or an entry whose
            // drawable is blank.
            return "ic_file_unknown";
        }
    }

    public static final String getMimeType(Context context, FileSystemObject fileSystemObject) {
        // Folders have no MIME type, so they never match a MIME test such as the APK check.
        if (FileUtils.isFolder(fileSystemObject)) {
            return null;
        }
        return getMimeTypeByExt(context, FileUtils.getFileExtension(fileSystemObject));
    }

    public static final String getMimeTypeByExt(Context context, String str) {
        if (str == null) {
            return null;
        }
        if (mimeTypes == null) {
            loadMimeTypes(context);
        }
        MimeTypeInfo mimeTypeInfo = (MimeTypeInfo) mimeTypes.get(str.toLowerCase(Locale.getDefault()));
        return mimeTypeInfo == null ? null : mimeTypeInfo.mimeType;
    }

    private static FileCategory getCategoryByExt(Context context, String str) {
        // Without a context the table cannot be loaded, so an unloaded table yields NONE rather
        // than failing.
        if (context == null && mimeTypes == null) {
            return FileCategory.NONE;
        }
        if (mimeTypes == null) {
            loadMimeTypes(context);
        }
        if (str != null) {
            MimeTypeInfo mimeTypeInfo = (MimeTypeInfo) mimeTypes.get(str.toLowerCase(Locale.getDefault()));
            if (mimeTypeInfo != null) {
                return mimeTypeInfo.category;
            }
        }
        return FileCategory.NONE;
    }

    public static final FileCategory getCategory(Context context, FileSystemObject fileSystemObject) {
        if (context == null && mimeTypes == null) {
            return FileCategory.NONE;
        }
        if (mimeTypes == null) {
            loadMimeTypes(context);
        }
        // Folders are NONE whatever their name, so a folder named x.jpg is not counted as an
        // image.
        return FileUtils.isFolder(fileSystemObject) ? FileCategory.NONE : getCategoryByExt(context, FileUtils.getFileExtension(fileSystemObject));
    }

    /**
     * The field is rechecked inside the lock because another thread may have finished loading
     * while this one waited.
     */
    private static synchronized void loadMimeTypes(Context context) {
        if (mimeTypes == null) {
            try {
                Properties properties = new Properties();
                InputStream openRawResource = context.getResources().openRawResource(R.raw.mime_types);
                properties.load(openRawResource);
                openRawResource.close();
                Map hashMap = new HashMap(properties.size());
                Enumeration keys = properties.keys();
                while (keys.hasMoreElements()) {
                    try {
                        String str = (String) keys.nextElement();
                        // Each value has the form CATEGORY|mime|drawable, split on the literal bar
                        // and trimmed: IMAGE | image/png | ic_image gives category IMAGE, MIME
                        // type image/png and drawable ic_image. Any extra fields are ignored.
                        String[] split = properties.getProperty(str).split("\\|");
                        MimeTypeInfo mimeTypeInfo = new MimeTypeInfo();
                        // valueOf throws for a name that is not a FileCategory constant, and fewer
                        // than three fields throws on indexing; either way the inner catch drops
                        // only that entry.
                        mimeTypeInfo.category = FileCategory.valueOf(split[0].trim());
                        mimeTypeInfo.mimeType = split[1].trim();
                        mimeTypeInfo.drawable = split[2].trim();
                        hashMap.put(str, mimeTypeInfo);
                    } catch (Exception e) {
                        // malformed entries are skipped
                    }
                }
                mimeTypes = hashMap;
            } catch (Exception e2) {
                qrom.component.log.LogUtils.e("MimeTypeHelper", "Fail to load mime types raw file." + e2);
            }
        }
    }
}

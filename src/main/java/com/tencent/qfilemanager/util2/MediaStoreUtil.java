package com.tencent.qfilemanager.util2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Looks a file up in the media store.
 */
public final class MediaStoreUtil {

	/**
	 * The content:// uri of the media store row whose _data is the file's path, or null when there
	 * is none.
	 */
	public static Uri getMediaStoreUri(ContentResolver resolver, File file) {
		Uri filesUri = MediaStore.Files.getContentUri("external");
		Cursor cursor = null;
		try {
			cursor = resolver.query(filesUri, new String[] { "_id" }, "_data = ?",
					new String[] { file.getAbsolutePath() }, null);
			if (cursor != null && cursor.moveToFirst()) {
				return ContentUris.withAppendedId(filesUri, cursor.getLong(0));
			}
		} catch (Exception e) {
			qrom.component.log.LogUtils.e("MediaStoreUtil", "" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}

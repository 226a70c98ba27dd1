/*
 * Holds fixed storage paths: the external storage root, its Download folder, and a Camera path
 * under DCIM.
 */
package com.tencent.qfilemanager.util2;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {
	public static final String EXTERNAL_STORAGE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public static final String DOWNLOAD_PATH = EXTERNAL_STORAGE_PATH
			+ File.separator + "Download";

	/**
	 * This path is relative, since DIRECTORY_DCIM is a folder name and not an absolute path.
	 */
	public static final String CAMERA_PATH = Environment.DIRECTORY_DCIM
			+ File.separator + "Camera";
	
	public static boolean initialized = false;
}

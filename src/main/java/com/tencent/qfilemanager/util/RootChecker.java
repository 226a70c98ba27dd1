/*
 * Decides whether the device is rooted and caches the answer in a static status. Being rooted
 * needs an SDK level of at least Ice Cream Sandwich and an executable su file at one of several
 * fixed paths. initialize detects eagerly and enables root mode when rooted; isRooted detects
 * lazily if no status is cached yet.
 */
package com.tencent.qfilemanager.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.tencent.cache.CacheFactory;

import java.io.File;

public class RootChecker {
	private final static String TAG = RootChecker.class.getSimpleName();

	private final static int STATUS_UNKNOWN = -1;
	private final static int STATUS_NOT_ROOTED = 0;
	private final static int STATUS_ROOTED = 1;
	/**
	 * Nothing here sets this back to unknown, so a detected status is reused.
	 */
	private static int rootStatus = STATUS_UNKNOWN;

	private static final String[] ROOT_BINARY_PATHS = {
		"/system/bin/cat",
		"/system/bin/chmod",
		"/system/bin/chown",
		"/system/bin/dd",
		"/system/bin/df",
		"/system/bin/gzip",
		"/system/bin/id",
		"/system/bin/kill",
		"/system/bin/ln",
		"/system/bin/ls",
		"/system/bin/mkdir",
		"/system/bin/mount",
		"/system/bin/mv",
		"/system/bin/ps",
		"/system/bin/rm",
		"/system/bin/sh",
		"/system/xbin/awk",
		"/system/xbin/bunzip2",
		"/system/xbin/busybox",
		"/system/xbin/bzip2",
		"/system/xbin/cp",
		"/system/xbin/cut",
		"/system/xbin/dirname",
		"/system/xbin/echo",
		"/system/xbin/find",
		"/system/xbin/grep",
		"/system/xbin/groups",
		"/system/xbin/gunzip",
		"/system/xbin/pwd",
		"/system/xbin/readlink",
		"/system/xbin/stat",
		"/system/xbin/su",
		"/system/xbin/tar",
		"/system/xbin/xargs",
		"/system/xbin/md5sum",
		"/system/xbin/sha1sum",
	};

	public static void initialize(final Context context) {
		// Always re-runs detection and overwrites any cached status; a non-rooted result leaves
		// root mode as it was rather than disabling it.
		rootStatus = detectRootStatus();
		if (rootStatus == STATUS_ROOTED) {
			RootMode.setEnabled(context, true);
		}
	}

	public static void release() {
		CacheFactory.reset();
	}

	public static boolean isRooted() {
		if (rootStatus == STATUS_UNKNOWN) {
			rootStatus = detectRootStatus();
		}
		return rootStatus == STATUS_ROOTED;
	}

	private static int detectRootStatus() {
		// Short-circuits, so below Ice Cream Sandwich the su search is skipped and the device
		// counts as not rooted.
		if (isSdkSupported() && hasSuBinary()) {
			return STATUS_ROOTED;
		} else {
			return STATUS_NOT_ROOTED;
		}
	}

	private static boolean isSdkSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * Looks for an executable su binary in the usual locations.
	 */
	@SuppressLint("NewApi")
	private static boolean hasSuBinary() {
		final String[] paths = {
			"/system/xbin/su",
			"/system/bin/su",
			"/sbin/su",
			"/data/local/xbin/su",
			"/data/local/bin/su",
			"/system/sd/xbin/su",
			"/system/bin/failsafe/su",
			"/data/local/su"
		};
		for (String path : paths) {
			File file = new File(path);
			// A directory or a non-executable file at a path does not count; the first match ends
			// the search.
			boolean valid = file.exists() && file.isFile() && file.canExecute();
			if (valid) {
				return true;
			}
		}
		return false;
	}
}

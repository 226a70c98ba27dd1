package com.tencent.qfilemanager.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;

import com.tencent.qfilemanager.FileManagerApplication;

import qrom.component.log.LogUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Facts about the device: CPU count, screen class and installed packages.
 */
public final class FileConfig {
	/** Set by initConfig from the screen size class: large or bigger. */
	public static boolean isTablet;
	/** Set by initConfig from the screen size class: normal. */
	public static boolean isPhone;

	public static int getThreadCount() {
		return Runtime.getRuntime().availableProcessors();
	}

	public static void initConfig() {
		Configuration config = FileManagerApplication.getInstance().getResources().getConfiguration();
		int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		isTablet = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		isPhone = size == Configuration.SCREENLAYOUT_SIZE_NORMAL;
	}

	/** The installed packages, or null when the package manager fails. */
	public static List<PackageInfo> getInstalledPackages(int flags) {
		try {
			return FileManagerApplication.getInstance().getPackageManager().getInstalledPackages(flags);
		} catch (Exception e) {
			LogUtils.e("FileConfig", "getInstalledPackages error, " + e.getMessage());
			return null;
		}
	}

	/** Lower-case names of the installed packages; empty when they cannot be read. */
	public static HashSet getInstalledPackageNames(Context context) {
		HashSet<String> names = new HashSet<String>();
		HashSet<String> installed = getAllowedNames(context);
		if (installed != null) {
			for (String name : installed) {
				names.add(name.toLowerCase(Locale.US));
			}
		}
		return names;
	}

	/** Names of the installed packages, or null (no filter) when they cannot be read. */
	public static HashSet getAllowedNames(Context context) {
		List<PackageInfo> packages = getInstalledPackages(0);
		if (packages == null) {
			return null;
		}
		HashSet<String> names = new HashSet<String>();
		for (PackageInfo info : packages) {
			names.add(info.packageName);
		}
		return names;
	}
}

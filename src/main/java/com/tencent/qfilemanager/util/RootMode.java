package com.tencent.qfilemanager.util;

import android.content.Context;

/**
 * Whether the shell file helper uses the root console (su) instead of the plain one (sh); kept
 * as a preference.
 */
public final class RootMode {
	private static final String PREFS = "root_mode";
	private static final String KEY = "enabled";

	public static void setEnabled(Context context, boolean enabled) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY, enabled).commit();
	}

	public static boolean isEnabled(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY, false);
	}
}

package com.tencent.qlauncher.bspatch;

import com.tencent.qfilemanager.download.NativeLibLoader;

public class BsPatchManager {
	/**
	 * Loads the bspatch native library before the native call.
	 * @return the native status, 0 when the new apk was written
	 */
	public static int applyPatch(String pOldApkPath, String pNewApkPath, String pPatchPath) {
		NativeLibLoader.loadBspatch();
		return nativeApplyPatch(pOldApkPath, pNewApkPath, pPatchPath);
	}
	private static native int nativeApplyPatch(String oldApkPath, String newApkPath, String patchPath);
}

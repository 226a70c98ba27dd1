package com.tencent.qlauncher.bspatch;

import com.tencent.qfilemanager.download.NativeLibLoader;

public class BsPatchManager {
	/**
	 * Loads the bspatch native library before the native call; the returned int is ignored.
	 */
	public static void applyPatch(String pOldApkPath, String pNewApkPath, String pPatchPath) {
		NativeLibLoader.loadBspatch();
		nativeApplyPatch(pOldApkPath, pNewApkPath, pPatchPath);
	}
	private static native int nativeApplyPatch(String oldApkPath, String newApkPath, String patchPath);
}

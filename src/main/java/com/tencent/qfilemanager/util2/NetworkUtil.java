/*
 * Reports whether the application's active network is connected, giving false when the context is
 * null, no network is active, or the connectivity lookup throws.
 */
package com.tencent.qfilemanager.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qfilemanager.FileManagerApplication;

public final class NetworkUtil {
	private static boolean isConnected(Context context) {
		if (context != null) {
			final NetworkInfo info = getActiveNetworkInfo(context);
			return info == null ? false : info.isConnected();
		}
		return false;
	}

	// 获取活动的网络连接状态
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		final ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = null;
		try {
			// Any exception here, including one from a null service, is printed and treated as no
			// network.
			networkInfo = connectivity.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return networkInfo;
	}

	public static boolean isNetworkAvailable() {

		return isConnected(FileManagerApplication.getInstance());
	}

}

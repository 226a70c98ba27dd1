/*
 * Sends the stored directory paths through FileManagerWupManager, but only while on Wi-Fi, and
 * keeps only the deepest paths of each nested chain. A counter preference gates attempts: the
 * reply handlers set it to 3 on success or add 1 on failure. reportFullPaths does nothing once the
 * counter reaches 3, so a success or three failures end reporting.
 */
package com.tencent.qfilemanager.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.db.FileManagerDataHelper;
import com.tencent.qfilemanager.wup.FileManagerWupManager;
import com.tencent.qfilemanager.wup.WupDataFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import qrom.component.log.LogUtils;

public final class FullPathReporter {
    public final void reportFullPaths() {
        if (FileManagerApplication.getInstance().getDataHelper().getInt("key_reported_full_path", 0) >= 3) {
            LogUtils.debug("ReportManager", "全路径到后台已上报，不再重复上报.");
        } else if (!isWifiConnected(FileManagerApplication.getInstance())) {
            LogUtils.info("ReportManager", "非wifi网络下，不上报。");
        } else {
            List dirPaths = loadDirPaths();
            Collections.sort(dirPaths, new PathNameComparator(this));
            ArrayList reportPaths = new ArrayList();
            if (dirPaths != null && !dirPaths.isEmpty()) {
                int size = dirPaths.size();
                // A path is skipped when the next sorted path lies inside it.
                for (int i = 0; i < size; i++) {
                    // For example, the sorted list ["/a", "/a/b", "/c"] drops "/a" because "/a/b"
                    // starts with "/a/", so ["/a/b", "/c"] is reported. The trailing slash keeps
                    // "/ab" from counting as inside "/a". The last path is always kept.
                    String str = ((String) dirPaths.get(i)) + "/";
                    if (i >= size - 1 || !((String) dirPaths.get(i + 1)).startsWith(str)) {
                        reportPaths.add(dirPaths.get(i));
                    }
                }
            }
            if (reportPaths.isEmpty()) {
                LogUtils.debug("ReportManager", "上报全路径到后台：无数据上报.");
                return;
            }
            FileManagerWupManager.getInstance().send(3, 3, WupDataFactory.buildFullPathRequest(FileManagerWupManager.getInstance().getUserInfo(), reportPaths));
            LogUtils.debug("ReportManager", "上报全路径到后台：完成.");
        }
    }

    private static List loadDirPaths() {
        return FileManagerApplication.getInstance().getDataHelper().getDirPaths();
    }

    /**
     * Only an active network of type Wi-Fi counts. Having no active network returns false.
     */
    private static boolean isWifiConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Storing 3 meets the check in reportFullPaths, so no further reports are sent.
     */
    public static void onReportSuccess(int requestType, byte[] response) {
        FileManagerApplication.getInstance().getDataHelper().putValue("key_reported_full_path", "3");
    }

    /**
     * Each failure adds 1, so the third failure also stops reporting.
     */
    public static void onReportFailure(int requestType, int errorCode, String message) {
        FileManagerDataHelper dataHelper = FileManagerApplication.getInstance().getDataHelper();
        dataHelper.putValue("key_reported_full_path", String.valueOf(dataHelper.getInt("key_reported_full_path", 0) + 1));
    }
}

package com.tencent.remote.wup.crypto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Arrays;

/**
 * The current network as the WUP code reads it, refreshed on each connectivity change.
 * Network type: 0 none, 1 mobile, 4 Wi-Fi. APN index: the place of the APN name in APN_NAMES
 * (6 is Wi-Fi), -1 when not connected or unknown. The APN name is "N/A" when not known.
 */
public final class NetUtil {

    private static final String[] APN_NAMES = {"cmwap", "cmnet", "uniwap", "uninet", "3gwap", "3gnet", "wifi", "ctwap", "ctnet"};

    private static int networkType = 0;
    private static int apnIndex = -1;
    private static String apnName = "N/A";

    public static synchronized void refreshNetwork(Context context) {
        NetworkInfo info = null;
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            info = cm.getActiveNetworkInfo();
        }
        if (info == null || !info.isConnected()) {
            networkType = 0;
            apnIndex = -1;
            apnName = "N/A";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = 4;
            apnIndex = 6;
            apnName = "N/A";
        } else {
            networkType = 1;
            apnName = StringUtil.isEmpty(info.getExtraInfo()) ? "N/A" : info.getExtraInfo().toLowerCase();
            apnIndex = Arrays.asList(APN_NAMES).indexOf(apnName);
        }
    }

    public static synchronized int getNetworkType() {
        return networkType;
    }

    public static synchronized String getApnName() {
        return apnName;
    }

    public static synchronized int getApnIndex() {
        return apnIndex;
    }

    public static synchronized boolean isConnected() {
        return networkType != 0;
    }

    public static String getWifiBssid(Context context) {
        WifiManager wifi = context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }
}

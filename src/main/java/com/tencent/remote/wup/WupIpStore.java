/*
 * Keeps two values in the private "wup_ip_store" preferences; each setter commits synchronously
 * before returning, and clear removes both keys at once.
 */
package com.tencent.remote.wup;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when the proxy IP list was last fetched and on which Wi-Fi (BSSID).
 */
public final class WupIpStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("wup_ip_store", Context.MODE_PRIVATE);
    }

    public static String getLastBssid(Context context) {
        // Returns "" rather than null when no BSSID was ever stored.
        return prefs(context).getString("bssid", "");
    }

    public static void setLastBssid(Context context, String bssid) {
        prefs(context).edit().putString("bssid", bssid).commit();
    }

    public static void setLastUpdateTime(Context context, long time) {
        prefs(context).edit().putLong("update_time", time).commit();
    }

    public static void clear(Context context) {
        // Clears the whole preferences file, so the BSSID and the update time go together.
        prefs(context).edit().clear().commit();
    }
}

package com.tencent.remote.wup.crypto;

import android.content.Context;

public final class ProxyUtil {

    /**
     * The WUP proxy list is used unless the system sets an HTTP proxy of its own.
     */
    public static boolean isProxyEnabled(Context context) {
        return StringUtil.isEmpty(System.getProperty("http.proxyHost"));
    }

    /**
     * "host:port" from the IP list becomes "http://host:port"; null when there is no numeric port.
     */
    public static String convertProxyUrl(String ipPort) {
        int colon = ipPort.lastIndexOf(':');
        if (colon <= 0 || !ipPort.substring(colon + 1).matches("\\d+")) {
            return null;
        }
        return ipPort.startsWith("http://") ? ipPort : "http://" + ipPort;
    }
}

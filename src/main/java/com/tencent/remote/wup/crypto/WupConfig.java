package com.tencent.remote.wup.crypto;

/**
 * WUP switches and the default GUID (16 zero bytes) that stands in until the server gives one.
 */
public final class WupConfig {
    public static boolean debugMode = false;
    public static boolean testMode = false;
    public static boolean defaultTestMode = false;
    public static byte[] defaultGuid = new byte[16];
}

package com.tencent.remote.wup;

/**
 * Holds the WUP environment; 1 sends every request to the test address.
 */
public final class WupHelper {

    public int wupEnv = 0;
}

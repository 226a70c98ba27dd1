package com.tencent.remote.wup.task;

/**
 * What a WupTask reports while it runs. sync tells a synchronous task from an asynchronous one.
 */
public interface WupRequestCallback {

    void onAddTimeout(boolean sync, WupRequest request);

    void onRequestFailed(boolean sync, WupRequest request, int errorCode, String description);

    void onRequestSucceeded(boolean sync, WupRequest request, byte[] data);
}

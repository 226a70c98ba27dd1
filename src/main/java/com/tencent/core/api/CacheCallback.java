package com.tencent.core.api;

/**
 * Gives the failure of a request that ran asynchronously, or null.
 */
public interface CacheCallback {
    Exception getError();
}

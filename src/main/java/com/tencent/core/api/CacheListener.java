package com.tencent.core.api;

/**
 * Marks a console that takes requests (implemented by AbstractCache).
 */
public interface CacheListener {
}

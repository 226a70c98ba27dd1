package com.tencent.core.api;

/**
 * Marks a console that reports on its requests (implemented by AbstractCache).
 */
public interface CacheObserver {
}

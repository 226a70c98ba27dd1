/*
 * Local engine: hands a new PlainTransport to the CacheEngine constructor and reports itself not
 * secure; CacheFactory sets its buffer size and opens it for getLocal.
 */
package com.tencent.cache.impl;

import com.tencent.core.api.transport.PlainTransport;
import com.tencent.core.exception.InitException;

import java.io.IOException;

/**
 * 本地缓存引擎封装。
 * 
 */
public final class LocalCacheEngine extends CacheEngine {

    /**
     * 创建本地缓存引擎。
     * 
     * @throws InitException
     *             本地缓存初始化失败。
     * @throws IOException
     */
    public LocalCacheEngine() throws InitException, IOException {

        super(new PlainTransport());
    }

    @Override
    public final boolean isSecure() {

        return false;
    }
}

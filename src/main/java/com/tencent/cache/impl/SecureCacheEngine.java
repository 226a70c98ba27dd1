/*
 * Secure engine: hands a new SecureTransport to the CacheEngine constructor and reports itself
 * secure; CacheFactory keeps it only when its session's result code is zero.
 */
package com.tencent.cache.impl;

import com.tencent.core.api.transport.SecureTransport;
import com.tencent.core.exception.InitException;

import java.io.IOException;

/**
 * 安全缓存引擎封装
 * 
 */
public final class SecureCacheEngine extends CacheEngine {

    /**
     * 创建安全缓存引擎。
     * 
     * @throws InitException
     *             安全缓存初始化异常。
     * @throws IOException
     */
    public SecureCacheEngine() throws InitException, IOException {

        super(new SecureTransport());
    }

    @Override
    public final boolean isSecure() {

        return true;
    }
}

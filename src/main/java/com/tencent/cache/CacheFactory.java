/*
 * Lazily builds one shared secure engine and one shared local engine, each wrapped in a
 * CacheHolder and guarded by a single static lock. getDefault and getLocal create their engine on
 * the first call or after reset, set its buffer size and open it, then return that same instance
 * on later calls. reset closes both held engines and clears the holders, so the next call builds
 * fresh ones. Checked exceptions from building the secure engine escape unchecked through
 * sneakyThrow.
 */
package com.tencent.cache;

import com.tencent.core.exception.InitException;
import com.tencent.core.exception.SecurityException;
import com.tencent.core.exception.StateException;
import com.tencent.cache.impl.LocalCacheEngine;
import com.tencent.cache.impl.SecureCacheEngine;

import java.io.IOException;

/**
 * 缓存创建工厂类。此类同时缓存了{@link LocalCacheEngine}和{@link SecureCacheEngine}的实例。
 * 
 */
public final class CacheFactory {

    /**
     * One monitor is shared by both getters and reset, so creating, returning and clearing either
     * holder never interleave.
     */
    private static final Object lock = new Object();
    /**
     * Read at each creation, so a new value applies only to engines built afterwards; both engine
     * types get it, 4096 unless changed.
     */
    private static int bufferSize = 4096;

    private static CacheHolder checkedHolder;
    private static CacheHolder plainHolder;

    /**
     * 获取缺省缓存（{@link SecureCacheEngine}），首次调用时创建。
     * 
     * @return 返回静态实例。
     */
    public static AbstractCache getDefault() {
        return getCached(true);
    }

    private static AbstractCache getCached(boolean check) {

        synchronized (lock) {
            // Rebuilds when no holder exists or the holder holds null, for example after reset has
            // set checkedHolder to null.
            if ((checkedHolder == null) || (checkedHolder.getCache() == null)) {
                checkedHolder = new CacheHolder(createSecureDefault());
            }
            return checkedHolder.getCache();
        }
    }

    /**
     * 获取本地缓存（{@link LocalCacheEngine}），首次调用时创建。
     * 
     * @return 返回静态实例。
     * @throws SecurityException
     * @throws InitException
     * @throws IOException
     */
    public static AbstractCache getLocal() throws SecurityException, InitException, IOException {

        return getLocalCached(true);
    }

    private static AbstractCache getLocalCached(boolean check) throws SecurityException, InitException, IOException {

        synchronized (lock) {
            if ((plainHolder == null) || (plainHolder.getCache() == null)) {
                plainHolder = new CacheHolder(createPlain());
            }
            return plainHolder.getCache();
        }
    }

    /**
     * 重置工厂创建的所有实例。
     */
    public static void reset() {

        synchronized (lock) {
            // An exception releasing the first holder skips releasing the second, but both fields
            // are still cleared below.
            try {
                if (checkedHolder != null) {
                    checkedHolder.release();
                }
                if (plainHolder != null) {
                    plainHolder.release();
                }
            } catch (Exception e) {
                // ignore
            }
            plainHolder = null;
            checkedHolder = null;
        }
    }

    /**
     * 创建本地缓存实例，不缓存此实例的引用。
     * 
     * @throws InitException
     * @throws SecurityException
     * @throws IOException
     */
    private static AbstractCache createPlain() throws SecurityException, InitException, IOException {

        final int bufferSize = CacheFactory.bufferSize;
        final LocalCacheEngine cache = new LocalCacheEngine();
        cache.setBufferSize(bufferSize);
        // Opened here, so callers of getLocal receive an engine that is already open.
        cache.open();
        return cache;
    }

    /**
     * 创建安全缓存实例，不缓存此实例的引用。创建过程中的受检异常以非受检方式抛出。
     */
    private static AbstractCache createSecure() {

        try {
            final SecureCacheEngine cache = new SecureCacheEngine();
            cache.setBufferSize(bufferSize);
            cache.open();

            // 检查返回结果，非0时关闭引擎并抛出状态异常。
            if (cache.getSession().getResult().getCode() != 0) {
                try {
                    cache.close();
                } catch (Throwable e) {
                    // Ignore
                }
                throw new StateException(null);
            }
            return cache;
        } catch (Throwable e) {
            // Rethrows any failure, including the StateException above, unwrapped, even though
            // this method declares no checked exceptions.
            throw sneakyThrow(e);
        }
    }

    private static AbstractCache createSecureDefault() {

        return createSecureUnchecked(true);
    }

    private static AbstractCache createSecureUnchecked(boolean allowFail) {

        return createSecure();
    }

    /**
     * 以非受检方式重新抛出异常。
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}

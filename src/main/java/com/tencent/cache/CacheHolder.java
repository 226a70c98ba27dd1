/*
 * Holds one AbstractCache so it can be closed through release or when the holder is finalized;
 * release skips a null cache and swallows any Exception from close.
 */
package com.tencent.cache;

public final class CacheHolder {

    private final AbstractCache cache;

    public CacheHolder(final AbstractCache cache) {

        this.cache = cache;
    }

    @Override
    protected final void finalize() throws Throwable {

        release();
        super.finalize();
    }

    public final AbstractCache getCache() {

        return this.cache;
    }

    public final void release() {

        try {
            if (cache != null) {
                cache.close();
            }
        } catch (Exception e) {
            // ignore.
        }
    }
}

package com.tencent.qfilemanager.memory;

import android.support.v4.util.LruCache;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Memory Lru cache
 * 
 */
public class DrawableMemoryLruCache extends LruCache<String, RecyclingBitmapDrawable> {
	
	/**
	 * 线程锁; 避免并发引起的数据紊乱
	 */
	private final Object lock = new Object();
	
	/**
	 * Size of each drawable as first measured, so removal subtracts what was added
	 */
	private final Map<RecyclingBitmapDrawable, Integer> sizes = new WeakHashMap<RecyclingBitmapDrawable, Integer>();
	
	/**
	 * @param maxSize maximum cache size in bytes
	 */
	protected DrawableMemoryLruCache(int maxSize) {
		super(maxSize);
	}
	
	/**
	 * 移除缓存; 且通知回收
	 */
	protected void entryRemoved(boolean evicted, String key, RecyclingBitmapDrawable oldValue, RecyclingBitmapDrawable newValue) {
		// LruCache calls this on eviction, on remove and on replacement by put.
		releaseReplaced(evicted, key, oldValue, newValue);
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int sizeOf(String key, RecyclingBitmapDrawable value) {
		// Must use the same unit as maxSize, which is bytes. A missing or recycled bitmap counts
		// as 0 when first measured; later calls return the recorded size.
		Integer size = sizes.get(value);
		if (size == null) {
			size = sizeInBytes(key, value);
			sizes.put(value, size);
		}
		return size;
	}
	
	/**
	 * Put Drawable
	 * @param key key
	 * @param drawable drawable
	 * @return the previous drawable for the key, or null
	 */
	protected final RecyclingBitmapDrawable putDrawable(String key, RecyclingBitmapDrawable drawable) {
		synchronized (lock) {
			RecyclingBitmapDrawable old = null;
			
			// A null drawable is never stored and returns null.
			if (drawable != null) {
				// Keep a reference to the drawable 
				// So that it's not recycled while it's still used by the field cache
				drawable.setRetained(true);
				
				// Retained is set before put, so the drawable is never recycled while it is
				// cached, even if every view unbinds it.
				old = put(key, drawable);
			}
			
			return old;
		}
	}
	
	/**
	 * Get Drawable
	 * @param key drawable key
	 * @return the cached drawable, or null if absent or its bitmap is no longer valid
	 */
	protected final RecyclingBitmapDrawable getDrawable(String key) {
		synchronized (lock) {
			RecyclingBitmapDrawable drawable = super.get(key);
			
			if (drawable != null) {
				// Check Validation
				if (!drawable.hasValidBitmap()) {
					// remove triggers entryRemoved, which clears the retained flag.
					remove(key);
					
					drawable = null;
				}
			}
			
			return drawable;
		}
	}
	
	/**
	 * Released replaced element
	 * @param evicted
	 * @param key key
	 * @param oldValue old value
	 * @param newValue new value
	 */
	private static void releaseReplaced(boolean evicted, String key, RecyclingBitmapDrawable oldValue, RecyclingBitmapDrawable newValue) {
		// Putting the same drawable again under its key keeps it retained.
		if (oldValue != newValue) {
			// No longer retained by the cache
			oldValue.setRetained(false);
		}
	}
	
	/**
	 * Size in bytes
	 * @param key key
	 * @param drawable drawable
	 * @return byte count of the drawable's bitmap
	 */
	private static int sizeInBytes(String key, RecyclingBitmapDrawable drawable) {
		return drawable.byteCount();
	}
}

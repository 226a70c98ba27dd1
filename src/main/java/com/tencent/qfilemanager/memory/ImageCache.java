package com.tencent.qfilemanager.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;

/**
 * 内存/磁盘缓存控制类;
 * 
 * 所有对内存/磁盘进行读/写操作时，应通过此类直接进行处理;
 * 
 * 避免缓存体未有统一管理;
 * 
 */
public final class ImageCache {
	
	/** ImageCache instance */
	private static ImageCache instance = null;
	
	/** memory class */
	private static int memoryClass = -1;

	/**
	 * 图片对象内存缓存
	 * 图片Drawable缓存
	 */
	private DrawableMemoryLruCache memoryCache;
	
	/**
	 * lock
	 */
	private final Object lock = new Object();

	/**
	 * 初始化
	 * 
	 * @param maxMemory maxMemory
	 */
	private ImageCache(int maxMemory) {
		memoryCache = new DrawableMemoryLruCache(maxMemory);
	}

	/**
	 * 获取当前实例
	 * @param context context
	 * @return image cache
	 */
	public static ImageCache getInstance(Context context) {
		if (instance == null) {
			// The memory class is in MB, and the cache gets a third of it in bytes. For 64 MB,
			// integer division gives 21, so 21 * 1024 * 1024 = 22020096.
			instance = new ImageCache(getMemoryClass(context) / 3 * 1024 * 1024);
		}

		return instance;
	}
	
	public static ImageCache getInstanceWithRatio(Context context, float ratio) {
		if (instance == null) {
			// A ratio outside (0, 1) falls back to 1/3. Once an instance exists, its size is fixed
			// and later ratios are ignored.
			if (ratio <= 0 || ratio >= 1) {
				// Set as the default Cache Ratio: 1/3
				instance = new ImageCache(getMemoryClass(context) / 3 * 1024 * 1024);
			} else {
				instance = new ImageCache((int)(getMemoryClass(context) * 1024 * 1024 * ratio));
			}
		}

		return instance;
	}
	
	/**
	 * @param context context
	 * @return memory class of the device in megabytes
	 */
	private static int getMemoryClass(Context context) {
        // -1 means not yet fetched. The memory class is read once and kept for the life of the
        // process.
        if (memoryClass == -1) {
            memoryClass = ((ActivityManager) context.getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE)).getMemoryClass();
        }
        return memoryClass;
    }

	/**
	 * 添加到缓存
	 * @param key
	 * @param drawable
	 */
	public final void putBitmap(String key, RecyclingBitmapDrawable drawable) {
		if (key != null && drawable != null) {
			if (memoryCache != null) {
				memoryCache.putDrawable(key, drawable);
			}
		}
	}

	/**
	 * fetch data from cache
	 * 从缓存中获取数据
	 *
	 * @param data data;
	 * @return data
	 */
	public final RecyclingBitmapDrawable getCachedDrawable (ImageOptions data) {
		RecyclingBitmapDrawable drawable = null;
		
		// try fetch bitmap from cache
		if (memoryCache != null && data != null) {
			// try the size-specific key first
			String key = null;
			// The size-specific key is used only when both dimensions are non-zero, e.g.
			// "a.png_100*200". Otherwise the lookup falls back to the plain url key.
			if (data.reqWidth != 0 && data.reqHeight != 0) {
				key = data.url + "_" + data.reqWidth + "*" + data.reqHeight;
				
				// getDrawable drops entries whose bitmap was recycled, so this can be null even
				// after a put.
				drawable = memoryCache.getDrawable(hashKey(key));
				
				if (drawable != null) {
					return drawable;
				}
			}
			
			key = data.url;
			
			drawable = memoryCache.getDrawable(hashKey(key));
		}

		return drawable;
	}

	/**
	 * 从磁盘缓存中获取图片缓存
	 * @param cacheDir 缓存地址
	 * @param data data
	 * @return 缓存图片
	 */
	public final synchronized Bitmap loadFromDisk(String cacheDir, ImageOptions data) {
		Bitmap bitmap = null;
		
		// data must be non-null.
		if (!TextUtils.isEmpty(data.url)) {
			synchronized (lock) {
				File cacheFile = null;
				
				// Scale 1 means the url is a local path. Other scales read the MD5-named file that
				// ImageFetcher writes into cacheDir.
				if (data.scale == 1) {
					// Load file from local
					cacheFile = new File(data.url);
				} else {
					String lstrKey = hashKey(data.url);
					
					cacheFile = new File(cacheDir + File.separator + lstrKey);
				}

				if (cacheFile != null && cacheFile.exists()) {
					bitmap = ImageLoader.decodeFile(cacheFile.getAbsolutePath(), data);
					
					// A cache file that cannot be decoded is deleted so later loads do not retry it;
					// a local picture (scale 1) is the user's own file and stays.
					if (bitmap == null && data.scale != 1) {
						// check if the cache file can not support to generate a new Bitmap
						cacheFile.delete();
					}
				}
			}
		}

		return bitmap;
	}
	
	/**
	 * 清除缓存
	 */
	public final void clear() {
		if (memoryCache != null) {
			// evictAll only clears retention on each entry. Bitmaps are recycled later, when their
			// last view unbinds.
			memoryCache.evictAll();
			memoryCache = null;
		}
		
		// The next getInstance call builds a fresh cache.
		instance = null;
	}

	/** 用于生成MD5校验因子 **/
	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	/**
	 * get md5 checksum factor
	 * @param url url
	 * @return checksum factor
	 */
	public static String hashKey(String url) {
		String cacheKey;
		
		try {
			// MD5 gives 32 hex characters. If MD5 fails, the fallback is the decimal
			// String.hashCode, which may be negative. url must not be null, and its bytes use the
			// platform default charset.
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			
			mDigest.update(url.getBytes());
			
			cacheKey = toHex(mDigest.digest());
		} catch (Exception e) {
			cacheKey = String.valueOf(url.hashCode());
		}
		
		return cacheKey;
	}
	
	private static String toHex(byte[] bytes) {
		final int size = bytes.length;
		
		final char[] hexChars = new char[size * 2];
		
		int index = 0;
		
        for (int i = 0; i < size; i++) {
            int item = bytes[i];
            // The byte is sign-extended, and masking with 0xf keeps only the nibble, e.g. byte -85
            // (0xAB) becomes "ab".
            hexChars[index++] = hexDigits[item >>> 4 & 0xf];
            hexChars[index++] = hexDigits[item & 0xf];
        }
        
        return new String(hexChars);
    }
}

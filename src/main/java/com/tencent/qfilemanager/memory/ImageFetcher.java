/*
 * Produces bitmaps for ImageLoader according to the option's scale. Scale 2 parses the url as a
 * resource id and decodes that resource. Scale 3 decodes an asset path. Scale 0 downloads the url
 * into the cache directory and decodes the resulting file. A download is streamed into a temporary
 * file, which is renamed to the url's hash key only when the byte count matches the announced
 * content length.
 */
package com.tencent.qfilemanager.memory;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageFetcher extends ImageLoader {
	
	/**
	 * Both locks are static, so every fetcher shares them. downloadLock guards creating and
	 * renaming the keyed cache file, and decodeLock serializes decoding of downloaded files.
	 */
	private static final Object downloadLock = new Object();
	private static final Object decodeLock = new Object();

	public ImageFetcher(Context context, File cachePath) {
		super(context, cachePath);
	}

	@Override
	protected final Bitmap loadBitmap(Object data) {
		Bitmap bitmap = null;

		ImageOptions options = (ImageOptions) data;
		
		// For any scale other than 0, 2 or 3, bitmap stays null.
		switch (options.scale) {
		case 2:
			// Resource id
			if (!TextUtils.isEmpty(options.url)) {
				bitmap = decodeResource(resources,Integer.parseInt(options.url), options);
			}
			break;
		case 3:
			// Asset path
			if (!TextUtils.isEmpty(options.url)) {
				bitmap = decodeAsset(appContext, options.url, options);
			}
			break;
		case 0:
			// Remote url
			File remoteFile = downloadFile(options);
			if (remoteFile != null && remoteFile.exists()) {
				synchronized (decodeLock) {
					bitmap = decodeFile(remoteFile.getAbsolutePath(), options);
				}
			}

			break;
		}

		return bitmap;
	}
	
	private File downloadFile(ImageOptions options) {
		HttpURLConnection httpUrlConnection = null;

		InputStream httpInputStream = null;
		FileOutputStream httpOutputStream = null;
		
		File httpCacheFile = null;
		File httpCurrentFile = null;
		
		// The MD5 hex of the url is the same file name that ImageCache.loadFromDisk looks up in
		// the cache directory when scale is not 1.
		String key = ImageCache.hashKey(options.url);
		
		final int bufferLength = 8 * 1024;
		
		int contentLength = -1;
		int totalreadBytes = 0;

		try {
			httpUrlConnection = (HttpURLConnection) new URL(options.url).openConnection();
			httpUrlConnection.setConnectTimeout(15000);
			httpUrlConnection.setReadTimeout(15000);
			httpUrlConnection.setRequestProperty("Accept-Encoding", "identity");
			httpInputStream = httpUrlConnection.getInputStream();
			contentLength = httpUrlConnection.getContentLength();
			
			// Naming by time and thread id keeps concurrent downloads of one url out of each
			// other's file.
			httpCacheFile = new File(cacheDir + File.separator + System.currentTimeMillis() + "_" + Thread.currentThread().getId());
			
			if (!httpCacheFile.exists()) {
				httpCacheFile.createNewFile();
			}
			
			
			httpOutputStream = new FileOutputStream(httpCacheFile);
			
			byte[] bytes = new byte[bufferLength];
	    	
	    	int currentReadBytes = 0;
	    	
	    	while ((currentReadBytes = httpInputStream.read(bytes)) != -1) {
	    		totalreadBytes += currentReadBytes;
	    		
	    		httpOutputStream.write(bytes, 0, currentReadBytes);
	    	}
	    	
	    	httpOutputStream.flush();
		} catch (Exception e) {
			Log.e("ImageFetcher", e.toString());
		} finally {
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
			
			if (httpInputStream != null) {
				try {
					httpInputStream.close();
				} catch (IOException e) {
					Log.e("ImageFetcher", e.toString());
				}
			}
			
			if (httpOutputStream != null) {
				try {
					httpOutputStream.close();
				} catch (IOException e) {
					Log.e("ImageFetcher", e.toString());
				}
			}
			
			// Keep the download only when it is complete
			if (contentLength == totalreadBytes) {
				synchronized (downloadLock) {
					// If the keyed file already exists, it is returned as is and this download is
					// discarded.
					httpCurrentFile = new File(cacheDir + File.separator + key);
					
					if (!httpCurrentFile.exists()) {
						boolean result = false;
						
						try {
							result = httpCurrentFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
						if (result && httpCacheFile != null) {
							httpCacheFile.renameTo(httpCurrentFile);
						}
					}
					
				}
			}
			
			// After a successful rename this path no longer exists, so only partial or duplicate
			// downloads get removed.
			if (httpCacheFile != null) {
				httpCacheFile.delete();
			}
		}
		
		return httpCurrentFile; 
	}
}

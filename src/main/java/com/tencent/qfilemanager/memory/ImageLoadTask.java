package com.tencent.qfilemanager.memory;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.tencent.qfilemanager.util2.AsyncTaskBase;

import java.lang.ref.WeakReference;

/**
 * The task that loads an image in the background.
 */
final class ImageLoadTask extends AsyncTaskBase {

    /**
     * Weak, so a pending task does not keep a discarded view alive.
     */
    private final WeakReference imageViewRef;
    final ImageLoader loader;
    private final WeakReference callbackRef;
    
    private ImageOptions options;
    
    public ImageLoadTask(ImageLoader loader, ImageView imageView) {
        this.loader = loader;
        this.imageViewRef = new WeakReference<ImageView>(imageView);
        this.callbackRef = null;
    }

	public final ImageOptions getOptions() {
    	return this.options;
    }
    

    @Override
    /**
     * Background processing.
     */
	protected final Object doInBackground(Object... params) {
		// Checked before options are stored, so an early exit leaves getOptions null.
		if (isCancelled() || loader.exitTasksEarly) {
			return null;
		}
		Bitmap bitmap = null;

		this.options = (ImageOptions) params[0];
		
		// Wait here if work is paused and the task is not cancelled
        synchronized (loader.pauseWorkLock) {
            // The loop rechecks after every wakeup. An interrupt is swallowed and waiting
            // continues. Cancellation notifies so blocked tasks can leave.
            while (loader.pauseWork && !isCancelled()) {
                try {
                    loader.pauseWorkLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        
		// Try the disk cache first, then the loader's own decoding
		if (loader.imageCache != null && !isCancelled() && getImageView() != null && !loader.exitTasksEarly) {
			// The disk cache is only consulted when the loader has a usable cacheDir.
			if (loader.cacheDir != null) {
				bitmap = loader.imageCache.loadFromDisk(
						loader.cacheDir.getAbsolutePath(), options);
			}
		}
		// A null view means it was rebound to another task or collected, so decoding is skipped.
		if (bitmap == null && !isCancelled() && getImageView() != null
				&& !loader.exitTasksEarly) {
			bitmap = loader.loadBitmap(options);
		}
		// cropSquare passes a null bitmap through unchanged.
		if (loader.squareCrop) {
			// Crop the image if enabled
			bitmap = ImageLoader.cropSquare(bitmap);
		}
		BitmapDrawable drawable = null;
		if (bitmap != null) {
			drawable = new RecyclingBitmapDrawable(loader.resources, bitmap);
		}
		
		Log.i("CacheableDrawableWorker", "doInBackground drawable is null: "+(drawable==null));

		return drawable;
	}

    @Override
    /**
     * Once the image is processed, associates it to the imageView
     */
	protected final void onPostExecute(Object value) {
		// if cancel was called on this task or the "exit early" flag is set
		// then we're done
        BitmapDrawable drawable = (BitmapDrawable) value;
		// Also covers cancellation after the background step had already produced a drawable.
		if (isCancelled() || loader.exitTasksEarly) {
			Log.i("CacheableDrawableWorker", "opPostExecute load image is null ");
			drawable = null;
		}

		final ImageView imageView = getImageView();
		if (imageView != null) {
			Log.i("CacheableDrawableWorker", "opPostExecute: "+imageView.toString());
		}
		if (drawable != null) {

			// A detached view (no parent) gets no image, but the drawable is still cached below.
			if (imageView != null && imageView.getParent() != null) {
				loader.setImageWithFade(imageView, drawable);
				Log.i("CacheableDrawableWorker", "opPostExecute loaded image, url: "+options.url);
			}

			if (loader.imageCache != null && RecyclingBitmapDrawable.class.isInstance(drawable)) {
				final String key;
				// Example: url "a" sampled at 100x80 is keyed "a_100*80". An unsampled decode is
				// keyed by url alone, whatever size was requested.
				if (options.sampleSize > 1) {
					key = options.url+"_"+options.reqWidth+"*"+options.reqHeight;
					loader.imageCache.putBitmap(ImageCache.hashKey(key),(RecyclingBitmapDrawable) drawable);
				} else {
					key = options.url;
					loader.imageCache.putBitmap(ImageCache.hashKey(key),(RecyclingBitmapDrawable) drawable);
				}
			}

			if (callbackRef != null && callbackRef.get() != null && imageView != null) {
				callbackRef.get();
			}
		}
    }

    @Override
    protected final void onCancelled(Object drawable) {
        handleCancelled((BitmapDrawable) drawable);
    }

	/**
	 * Wakes paused tasks so a cancelled one blocked in the pause loop can exit.
	 */
	private void handleCancelled(BitmapDrawable drawable) {
		super.onCancelled(drawable);
		synchronized (loader.pauseWorkLock) {
			loader.pauseWorkLock.notifyAll();
		}
	}

    /**
     * Returns the ImageView associated with this task as long as the ImageView's
     * task still points to this task as well. Returns null otherwise.
     */
    private ImageView getImageView() {
        // Returning the view only while its AsyncDrawable points here keeps a recycled view from
        // getting another request's image.
        ImageView imageView = (ImageView) imageViewRef.get();
        ImageLoadTask loadTask = ImageLoader.getLoadTask(imageView);
        if (this == loadTask)
            return imageView;
        return null;
    }
}

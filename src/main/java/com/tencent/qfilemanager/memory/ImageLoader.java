package com.tencent.qfilemanager.memory;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;

import java.io.File;

/**
 * A background ImageView loading class.
 */
public abstract class ImageLoader {

    /**
     * Placeholder shown by AsyncDrawable while a load runs, and the first layer of the fade-in.
     */
    private Bitmap loadingBitmap;
    private boolean fadeIn = false;
    private boolean insetLayers = false;
    /**
     * When set, tasks return null in the background and drop their result in onPostExecute.
     */
    boolean exitTasksEarly = false;
    protected boolean pauseWork = false;
    protected File cacheDir = null;
    protected Resources resources = null;
    protected Context appContext;
    /**
     * Guards pauseWork. Tasks wait on it while paused, and resuming or cancelling a task notifies
     * it.
     */
    final Object pauseWorkLock = new Object();
    ImageCache imageCache = null;
    /**
     * When set, every loaded bitmap passes through cropSquare before it is wrapped and cached.
     */
    boolean squareCrop = false;

    /**
     * Crops the centre of a bitmap that is not wider than it is tall to half
     * its width and half its height. The source bitmap is recycled when a
     * crop is made.
     * 
     * @param bitmap The bitmap to crop
     * @return The newly cropped bitmap or the original if no cropping was
     *         done
     */
    static Bitmap cropSquare(Bitmap bitmap) {
        if (bitmap == null)
            return bitmap;
        // Example: 100x200 gives a 50x100 crop taken from source (25,50)-(75,150).
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // Landscape bitmaps are returned unchanged, so only portrait or square ones are cropped.
        if (width > height)
            return bitmap;
        Rect cropRect = new Rect();
        cropRect.right = width / 2;
        cropRect.bottom = height / 2;
        // A 1-pixel side halves to 0. The original is returned instead of creating an empty
        // bitmap.
        if (cropRect.width() <= 0 || cropRect.height() <= 0)
            return bitmap;
        Rect srcRect = new Rect(cropRect);
        srcRect.offset((width - cropRect.width()) / 2,
                (height - cropRect.height()) / 2);
        Bitmap dest = Bitmap
                .createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        // SRC copies source pixels, alpha included, instead of blending them over the blank
        // destination.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        canvas.drawBitmap(bitmap, srcRect, cropRect, paint);
        // The source is recycled only on this path, so callers must use the returned bitmap from
        // here on.
        bitmap.recycle();
        return dest;
    }

    /**
     * Runs on the task's background thread, and only when the disk cache returned nothing. A null
     * return leaves the placeholder in place.
     */
    protected abstract Bitmap loadBitmap(Object options);

    protected ImageLoader(Context ctx, File cacheDir) {
        // Only the application context is kept, so the loader does not hold on to the caller's
        // context.
        this.appContext = ctx.getApplicationContext();
        this.resources = this.appContext.getResources();
        setCacheDir(cacheDir);
    }
    
    /**
     * Load an image specified by the options parameter into an ImageView
     * (override {@link ImageLoader#loadBitmap(Object)} to define the loading
     * logic). A memory and disk cache will be used if an {@link ImageCache} has
     * been set using {@link ImageLoader#initImageCache(Context, float)}.
     * <p>
     * It is recommended this method be called from the main/UI thread as the
     * provided ImageView will be checked to see if it has an
     * previous work task associated with it and cancelled accordingly.
     * 
     * @param options The options describing the image to load
     * @param imageView The ImageView to be used
     */
    public final void load(ImageOptions options, ImageView imageView) {
        doLoad(options, imageView, null);
    }

	private void doLoad(ImageOptions options, ImageView imageView,
			LoadCallback callback) {
		// Null options do nothing, and no placeholder is set.
		if(options==null){
			return;
		}
		RecyclingBitmapDrawable value = null;
		// Let's try the memory cache
		if (imageCache != null) {
			value = imageCache.getCachedDrawable(options);
		}
		// A memory-cache hit is shown at once, without fade and without starting a task.
		if (value != null) {
			// The cache has it, so just display it
			imageView.setImageDrawable(value);
		} else if(!cancelPotentialWork(options, imageView)){
			final ImageLoadTask task = new ImageLoadTask(this, imageView);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(
					resources, loadingBitmap, task);
			// The AsyncDrawable must be on the view before execute, because the task only delivers
			// while getLoadTask(imageView) still returns it.
			imageView.setImageDrawable(asyncDrawable);
			// We've set up our task, let's execute it
			task.execute(options);
		}
	}

    /**
     * Set placeholder bitmap that shows when the the background thread is
     * running.
     * 
     * @param bitmap
     */
    public final void setLoadingBitmap(Bitmap bitmap) {
        loadingBitmap = bitmap;
    }
    
    public final void setDefaultIcon(int defaultResId) {
    	setLoadingBitmap(BitmapDecoder.getInstance().decodeResource(resources,
    			defaultResId, Bitmap.Config.RGB_565, false));
    }

    /**
     * @param cacheDir Set the current cacheDir that is used to store files on
     *            the filesystem.
     */
    private void setCacheDir(File cacheDir) {
		// A null or uncreatable directory leaves cacheDir null, and tasks then skip the disk
		// cache.
		if (cacheDir != null) {
			this.cacheDir = cacheDir;
			if (!this.cacheDir.exists()) {
				if (!this.cacheDir.mkdirs()) {
					this.cacheDir = null;
					Toast.makeText(FileManagerApplication.getInstance(),
							R.string.create_image_cache_dir_error_msg,
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			this.cacheDir = null;
		}
	}

    /**
     * Initialize the image cache with a size appropriate for this device.
     * 
     * @param context
     * @param memoryCacheRatio the ratio of total memory
     */
    public final void initImageCache(Context context, float memoryCacheRatio) {
    	imageCache = ImageCache.getInstanceWithRatio(context, memoryCacheRatio);
        
    }

    /**
     * Pauses or resumes the loading tasks. While paused, tasks wait before
     * loading; resuming wakes the waiting tasks.
     * 
     * @param pause True if work/loading should pause, false otherwise.
     */
    public final void setPaused(boolean pause) {
        synchronized (pauseWorkLock) {
            pauseWork = pause;
            // Only resuming notifies. Waiting tasks recheck pauseWork in a loop, so a spurious
            // wakeup cannot release them.
            if (!pauseWork) {
                pauseWorkLock.notifyAll();
            }
        }
    }



    /**
     * Decode and sample down a bitmap from a file to the requested width and
     * height. Decoding is synchronized so that only one decode runs at a time.
     * 
     * @param filename The full path of the file to decode
     * @param options The requested size and config; receives the sample size
     * @return A bitmap sampled down from the original with the same aspect
     *         ratio
     */
	public static synchronized Bitmap decodeFile(String filename,
			ImageOptions options) {
		// Static synchronized on the class lock, so decodeFile and decodeResource also exclude
		// each other.
		Bitmap bitmap;
		// A zero in either requested dimension means a full-size decode, and sampleSize is left
		// untouched.
		if (options.reqHeight == 0 || options.reqWidth == 0) {
			// Only RGB_565 is passed explicitly. Other configs decode with the decoder defaults.
			if (options.config == Bitmap.Config.RGB_565) {
				final BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = options.config;
				bitmap = BitmapDecoder.getInstance().decodeFile(filename, opts);
			} else {
				bitmap = BitmapDecoder.getInstance().decodeFile(filename);
			}
			return bitmap;
		}

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inJustDecodeBounds = true;
		// The bounds-only pass fills outWidth and outHeight and returns no bitmap.
		BitmapDecoder.getInstance().decodeFile(filename, options2);

		// Calculate inSampleSize
		options2.inSampleSize = BitmapDecoder.calculateInSampleSize(options2,
				(int) options.reqWidth, (int) options.reqHeight);

		// Decode bitmap with inSampleSize set
		options2.inPreferredConfig = options.config;

		// Recorded so onPostExecute can tell a sampled decode from a full one when choosing the
		// cache key.
		options.sampleSize = options2.inSampleSize;

		// Must be cleared before the real decode, or it would again return no bitmap.
		options2.inJustDecodeBounds = false;
		bitmap = BitmapDecoder.getInstance().decodeFile(filename, options2);

		return bitmap;
	}

	/**
	 * Decode and sample down a bitmap from resources to the requested width and
	 * height.
	 * 
	 * @param res The resources object containing the image data
	 * @param id The resource id of the image data
	 * @param options The requested size and config; receives the sample size
	 * @return A bitmap sampled down from the original with the same aspect
	 *         ratio
	 */
	public static synchronized Bitmap decodeResource(Resources res, int id,
			ImageOptions options) {
		Bitmap bitmap;
		if (options.reqHeight == 0 || options.reqWidth == 0) {
			if (options.config == Bitmap.Config.RGB_565) {
				final BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = options.config;
				bitmap = BitmapDecoder.getInstance().decodeResource(res, id,
						opts);
			} else {
				bitmap = BitmapDecoder.getInstance().decodeResource(res, id);
			}
			return bitmap;
		}
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inJustDecodeBounds = true;
		BitmapDecoder.getInstance().decodeResource(res, id, options2);

		// Calculate inSampleSize
		options2.inSampleSize = BitmapDecoder.calculateInSampleSize(options2,
				(int) options.reqWidth, (int) options.reqHeight);

		// Decode bitmap with inSampleSize set
		options2.inPreferredConfig = options.config;

		options.sampleSize = options2.inSampleSize;

		options2.inJustDecodeBounds = false;

		bitmap = BitmapDecoder.getInstance().decodeResource(res, id, options2);

		return bitmap;
	}
	
	/**
	 * Unlike decodeFile and decodeResource this is not synchronized. Here the requested config is
	 * passed even for full-size decodes.
	 */
	public static Bitmap decodeAsset(Context context, String path,
			ImageOptions options) {
		AssetManager assets = context.getAssets();
		Bitmap bitmap;
		if (options.reqHeight == 0 || options.reqWidth == 0) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = options.config;
			bitmap = BitmapDecoder.getInstance().decodeAsset(assets, path, opt);
			return bitmap;
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapDecoder.getInstance().decodeAsset(assets, path, opt);
		opt.inSampleSize = BitmapDecoder.calculateInSampleSize(opt,
				options.reqWidth, options.reqHeight);
		opt.inPreferredConfig = options.config;

		options.sampleSize = opt.inSampleSize;

		opt.inJustDecodeBounds = false;
		bitmap = BitmapDecoder.getInstance().decodeAsset(assets, path, opt);
		return bitmap;
	}

    /**
     * Checks if another running task is already associated with the ImageView.
     * If it works on other data, it is cancelled.
     * 
     * @return true if the same work is already in progress
     */
    private static boolean cancelPotentialWork(Object data, ImageView imageView) {
        // ImageOptions does not override equals, so only the very same instance counts as the same
        // work.
        final ImageLoadTask loadTask = getLoadTask(imageView);
        // getOptions is null until the task's background step starts, so such a task is cancelled
        // and replaced.
        if (loadTask != null && !loadTask.isCancelled()) {
            final ImageOptions options = loadTask.getOptions();
            if (options != null && options.equals(data)) {
                // The same work is already in progress
                return true;
            }
            // Cancel previous task
            loadTask.cancel(true);
        }
        return false;
    }

    /**
     * @param imageView Any imageView
     * @return Retrieve the currently active work task (if any) associated with
     *         this imageView. null if there is no such task.
     */
    static ImageLoadTask getLoadTask(ImageView imageView) {
        // Finds a task only while the view still shows its AsyncDrawable, and null once the result
        // replaced it or the task was collected.
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (AsyncDrawable.class.isInstance(drawable)) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getTask();
            }
        }
        return null;
    }

    void setImageWithFade(ImageView imageView, Drawable drawable) {
        if (fadeIn) {
            final BitmapDrawable emptyDrawable = new BitmapDrawable(this.resources, loadingBitmap);
            final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] {
                    emptyDrawable, drawable
            });
            // The transition's intrinsic size is the larger layer. Example: result 200x200,
            // placeholder 48x48: placeholder inset 76 on each side, result inset 0.
            if (this.insetLayers) {
                final int width = transitionDrawable.getIntrinsicWidth();
                final int height = transitionDrawable.getIntrinsicHeight();
                int bx = (width - emptyDrawable.getIntrinsicWidth()) / 2;
                int by = (height - emptyDrawable.getIntrinsicHeight()) / 2;
                int bx2 = (width - drawable.getIntrinsicWidth()) / 2;
                int by2 = (height - drawable.getIntrinsicHeight()) / 2;
                transitionDrawable.setLayerInset(0, bx, by, bx, by);
                transitionDrawable.setLayerInset(1, bx2, by2, bx2, by2);
            }
            imageView.setImageDrawable(transitionDrawable);
            // Cross-fade makes the placeholder fade out while the result fades in, instead of
            // staying beneath it.
            transitionDrawable.setCrossFadeEnabled(true);
            transitionDrawable.startTransition(250);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }
    
    /**
     * Returns a file named uri in the app's external files directory, or null
     * when external storage is not mounted.
     */
    public static File getCacheFile(Context context, String uri,
			boolean isExternal) {
		// Null when context is null, uri is empty, no external directory exists, or storage is not
		// mounted. uri is appended unchanged as a relative path.
		File outFile = null;
		if (context != null && !TextUtils.isEmpty(uri)) {
			String cacheDirPath = null;
			File outfile1 = getExternalCacheDir(context, null);
			if (outfile1 != null && isExternalStorageMounted()) {
				cacheDirPath = outfile1.getAbsolutePath();
			}

			if (cacheDirPath != null) {
				outFile = new File(cacheDirPath + File.separator + uri);
			}
		}

		return outFile;
	}

	private static File getExternalCacheDir(final Context context, final String hidden) {
		File dir = context.getExternalFilesDir(null);
		// Falls back to a path under the external storage root. The mkdirs result is ignored, so
		// the directory may still be missing.
		if (dir == null) {
			dir = new File(getExternalStorage().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/files");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return dir;
	}

	private static File getExternalStorage() {
		return Environment.getExternalStorageDirectory();
	}

	private static boolean isExternalStorageMounted() {
		boolean result = false;
		// Any exception from the state query counts as not mounted.
		try {
			final String state = Environment.getExternalStorageState();
			if (TextUtils.equals(Environment.MEDIA_MOUNTED, state)) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}
}

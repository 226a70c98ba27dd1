package com.tencent.qfilemanager.memory;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.qfilemanager.FileManagerApplication;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashSet;
import java.util.Set;

/**
 * A BitmapDrawable that keeps track of whether it is being displayed or cached.
 * When the drawable is no longer being displayed or cached, 
 * {@link Bitmap#recycle() recycle()} will be called on this drawable's bitmap.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

	/** If this bitmaps can used */
    private boolean retained = false;
    
    /** ReferenceQueue associated with WeakReference to the view */
    ReferenceQueue referenceQueue = new ReferenceQueue();
    
    /** Views that use the bitmap. */
    private Set views;
    
    /**
     * Lock object
     */
	private final Object lock = new Object();

	/**
	 * Creates a new wrapper around a bitmap.
	 * @param res res
	 * @param bitmap bitmap
	 */
	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void draw(Canvas canvas) {
		if (hasValidBitmap()) {
			try {
				// Exceptions from drawing are printed and swallowed, so that frame shows nothing
				// for this drawable.
				super.draw(canvas);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		} else {
			// When bitmap has been recycled, fill with dark gray
			canvas.drawColor(0xFF444444);
		}
	}

    /**
     * Returns byte count number.
     */
    @SuppressLint ("NewApi")
	public final int byteCount() {
		int byteCount = 0;
		
		final Bitmap bitmap = getBitmap();
        if ((bitmap != null) && (!bitmap.isRecycled())) {
        	// getByteCount needs API 12. The fallback multiplies row bytes by height, e.g. a
        	// 100x50 ARGB_8888 bitmap gives 400 * 50 = 20000.
        	if (!FileManagerApplication.sLessHoneycomb) {
        		byteCount = bitmap.getByteCount();
        	} else {
        		int rowByteCount = bitmap.getRowBytes();
                int height = bitmap.getHeight();
                byteCount = height * rowByteCount;
        	}
        }
        
        return byteCount;
    }
	
	/**
	 * check bitmap has exist and not be recycled
	 **/
	public final boolean hasValidBitmap() {
		synchronized (lock) {
			Bitmap bitmap = getBitmap();
			return ((bitmap != null) && (!bitmap.isRecycled()));
		}
	}
	
	/**
	 * Keeps track of how this drawable is being used.
	 * @param retained retained
	 */
	public final void setRetained(boolean retained) {
		synchronized (lock) {
			this.retained = retained;
		}
	}
	
	/**
	 * Whether the drawable is retained by the cache.
	 * @return true if retained
	 */
	private boolean isRetained() {
		synchronized (lock) {
			return retained;
		}
	}
	
	/**
	 * Registers a view that displays this drawable.
	 * 
	 * @param view view
	 */
	public final void addView(CacheableImageView view) {
		synchronized (lock) {
			// The set is created lazily and reset to null once it becomes empty.
			if (views == null) {
				views = new HashSet();
			}
			
			// Clean up left WeakReference
			purgeClearedReferences();
			
			// Track the view through a weak reference
			views.add(new ViewWeakReference(this, view));
		}
	}
	
	/**
	 * Removes CacheableImageView from Views, and determine whether their dependent can be recycle
	 * @param view
	 */
	public final void removeView(CacheableImageView view) {
		synchronized (lock) {
			if (views != null) {
				// Clean up
				purgeClearedReferences();
				
				// Try to remove ViewWeakReference
				views.remove(new ViewWeakReference(this, view));
				
				// The bitmap is recycled only when the last view is removed and the cache no
				// longer retains it. Views that are garbage collected without calling removeView
				// never trigger recycling.
				if (views.isEmpty()) {
					views = null;
					
					recycleIfUnused();
				}
			}
		}
	}
	
	/**
	 * release the quoted reference
	 */
	private void purgeClearedReferences() {
		// Drains the queue. A polled reference still has its original hash and equals itself, so
		// HashSet.remove finds it after its view is cleared.
		for (;;) {
			Reference reference = referenceQueue.poll();
			
			if (reference == null) {
				return;
			}
			
            if (views != null) {
            	views.remove(reference);
            }
        }	
	}
	
	/**
	 * Recycle the bitmap if it's not being used in any view.
	 */
	private void recycleIfUnused() {
		// These calls take the same lock again; Java monitors are reentrant, so calling them under
		// the lock is fine.
		if (!isRetained() && hasValidBitmap()) {
			getBitmap().recycle();
		}
	}
}

package com.tencent.qfilemanager.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * A custom Drawable that will be attached to the imageView while the work is in
 * progress. Contains a reference to the actual worker task, so that it can be
 * stopped if a new binding is required, and makes sure that only the last
 * started worker task can bind its result.
 */
class AsyncDrawable extends BitmapDrawable {
    /**
     * Weak, so the placeholder does not keep the task alive. getTask returns null once the task is
     * collected.
     */
    private final WeakReference taskRef;

    public AsyncDrawable(Resources res, Bitmap bitmap, ImageLoadTask task) {
        super(res, bitmap);
        taskRef = new WeakReference<ImageLoadTask>(task);
    }
    
    public final ImageLoadTask getTask() {
        return (ImageLoadTask) taskRef.get();
    }
}

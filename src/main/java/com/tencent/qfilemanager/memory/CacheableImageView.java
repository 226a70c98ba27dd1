package com.tencent.qfilemanager.memory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可回收的ImageView; 用于回收/复用Bitmap;
 */
public class CacheableImageView extends ImageView {

	public CacheableImageView(Context context) {
		super(context);
	}

	public CacheableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CacheableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		final Drawable oldDrawable = getDrawable();

		// The view stops drawing the old drawable before the old drawable is unbound, because
		// unbinding may recycle its bitmap.
		super.setImageDrawable(drawable);

		// Set view as a new drawable view and unregister the previous one
		if (drawable != oldDrawable) {
			// Binding the new drawable first keeps it tracking this view before the old drawable
			// can drop its last view and recycle its bitmap.
			bindDrawable(drawable);
			unbindDrawable(oldDrawable);
		}
	}

	/**
	 * 设置图片Bitmap; 包装为 RecyclingBitmapDrawable 后设置;
	 */
	@Override
	public void setImageBitmap(Bitmap bm) {
		// Wrap bitmap with a RecyclingBitmapDrawable and call setImageDrawable
		final RecyclingBitmapDrawable drawable = new RecyclingBitmapDrawable(getResources(), bm);
		final Drawable oldDrawable = getDrawable();

		super.setImageDrawable(drawable);

		// Set view as a new drawable view and unregister the previous one
		if (drawable != oldDrawable) {
			bindDrawable(drawable);
			unbindDrawable(oldDrawable);
		}
	}

	/**
	 * Decodes the resource as RGB_565 and wraps it in a RecyclingBitmapDrawable.
	 */
	@Override
	public void setImageResource(int resId) {
		final Bitmap bitmap = BitmapDecoder.getInstance().decodeResource(
				getResources(), resId, Bitmap.Config.RGB_565, false);

		// When decoding fails, the current image and its bindings are left unchanged.
		if (bitmap != null) {
			final RecyclingBitmapDrawable drawable = new RecyclingBitmapDrawable(
					getResources(), bitmap);
			final Drawable oldDrawable = getDrawable();

			super.setImageDrawable(drawable);

			if (drawable != oldDrawable) {
				bindDrawable(drawable);
				unbindDrawable(oldDrawable);
			}

		}
	}

	/**
	 * 设置图片URI; 并解除与之前Drawable的绑定;
	 */
	@Override
	public void setImageURI(Uri uri) {
		final Drawable oldDrawable = getDrawable();

		super.setImageURI(uri);

		// The drawable created from the URI is not bound here; only the previous drawable is
		// released.
		unbindDrawable(oldDrawable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// Clearing on detach unbinds the current drawable so that its bitmap can be recycled once
		// no view or cache holds it. A reattached view stays empty until an image is set again.
		setImageDrawable(null);
	}

	/**
	 * Called when a new RecyclingBitmapDrawable is set on the view; registers
	 * this view with the drawable (and with every layer of a LayerDrawable).
	 */
	private void bindDrawable(Drawable drawable) {
		// isInstance is false for null, so a null drawable is ignored. Layers are visited
		// recursively, so nested LayerDrawables are handled too.
		if (RecyclingBitmapDrawable.class.isInstance(drawable)) {
			((RecyclingBitmapDrawable) drawable).addView(this);
		} else if (LayerDrawable.class.isInstance(drawable)) {
			final LayerDrawable layerDrawable = (LayerDrawable) drawable;
			for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
				bindDrawable(layerDrawable.getDrawable(i));
			}
		}
	}

	/**
	 * Called when a previous RecyclingBitmapDrawable is no longer bound to this
	 * view.
	 */
	private void unbindDrawable(Drawable drawable) {
		if (RecyclingBitmapDrawable.class.isInstance(drawable)) {
			((RecyclingBitmapDrawable) drawable).removeView(this);
		} else if (LayerDrawable.class.isInstance(drawable)) {
			final LayerDrawable layerDrawable = (LayerDrawable) drawable;
			for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
				unbindDrawable(layerDrawable.getDrawable(i));
			}
		}
	}
}

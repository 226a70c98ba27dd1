package com.tencent.qfilemanager.memory;

import android.graphics.Bitmap;

/**
 * Without an equals override, two loads count as the same work only when they share one instance.
 */
public final class ImageOptions {

    /**
     * The source for the image (as a URL)
     */
    public String url = null;

    /**
     * Optional requested dimensions for the image
     */
	public int reqWidth = 0;
	public int reqHeight = 0;

	public Bitmap.Config config = Bitmap.Config.RGB_565;
	
    /**
     * Sample size used by the last sampled decode
     */
    protected int sampleSize = 1;

	public int scale = 1;
	/**
     * Simple object used to track various extra data
     */
    public Object tag = null;

}

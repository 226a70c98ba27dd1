/*
 * A CacheableImageView that, when marked favourite, draws a mark bitmap over its top-right corner
 * after the normal image. The mark is decoded on first use and then kept for the life of the view.
 */
package com.tencent.qfilemanager.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.memory.BitmapDecoder;
import com.tencent.qfilemanager.memory.CacheableImageView;

public class GallerySubImageView extends CacheableImageView {

    private boolean favorite;
    private Bitmap favoriteMark;

    public GallerySubImageView(Context context) {
        super(context);
    }

    public GallerySubImageView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public GallerySubImageView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    /**
     * The lint warning is suppressed because the mark may be decoded inside onDraw, once per view.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Favorite mark in the top-right corner
        if (favorite) {
            Bitmap favoriteMark = getFavoriteMark();
            // x is the view width minus the mark width, so on a 200 px view a 40 px mark starts at
            // x = 160, y = 0.
            canvas.drawBitmap(favoriteMark, this.getWidth() - favoriteMark.getWidth(), 0,
                    null);
        }
    }

    /**
     * invalidate forces a redraw so the mark appears or disappears at once.
     */
    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
        invalidate();
    }

    private Bitmap getFavoriteMark() {
        if (this.favoriteMark == null) {
            BitmapDecoder decoder = BitmapDecoder.getInstance();
            Bitmap markBitmap = decoder.decodeResource(getResources(), R.drawable.file_favorite_mark);
            this.favoriteMark = markBitmap;
        }
        return this.favoriteMark;
    }

}

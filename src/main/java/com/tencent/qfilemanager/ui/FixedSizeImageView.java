/*
 * An ImageView that drops the layout request raised while a new image is applied, so the view
 * keeps its laid-out bounds when its image changes. Each of the three setters raises inImageSet
 * around the super call, and requestLayout checks it; layout requests from any other source still
 * pass through.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FixedSizeImageView extends ImageView {

    // Set while an image is being applied so the resulting layout request is skipped
    private boolean inImageSet;

    public FixedSizeImageView(Context context) {
        super(context);
    }

    public FixedSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void setImageResource(int resId) {
        inImageSet = true;
        super.setImageResource(resId);
        inImageSet = false;
    }

    @Override
    public void setImageURI(Uri uri) {
        inImageSet = true;
        super.setImageURI(uri);
        inImageSet = false;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        inImageSet = true;
        super.setImageDrawable(drawable);
        inImageSet = false;
    }

    /**
     * Only requests made while no image setter is running reach the parent.
     */
    @Override
    public void requestLayout() {
        if (!inImageSet) {
            super.requestLayout();
        }
    }
}

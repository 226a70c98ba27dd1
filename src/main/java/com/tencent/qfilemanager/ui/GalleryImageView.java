/*
 * A FrameLayout that inflates a gallery cell and exposes its image and its select and favourite
 * icons. Its own touch handling shows a pressed foreground on down and clears it on up or cancel.
 * On up it also passes the item's key to a weakly held listener. The icon setters do nothing when
 * the inflated layout lacks that icon.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.memory.CacheableImageView;

import java.lang.ref.WeakReference;

public class GalleryImageView extends FrameLayout {
    private CacheableImageView image;
    private ImageView selectIcon;
    private ImageView favoriteIcon;
    
    /**
     * Held weakly so the cell does not keep the listener alive; the raw reference is cast to
     * ItemClickListener when used.
     */
    private WeakReference itemListener;
    private String itemKey;

    public GalleryImageView(Context context) {
        super(context);
        initViews();
    }

    public GalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public GalleryImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    public final CacheableImageView getImage() {
        return image;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon also gives up its layout space.
     */
    public final void setFavoriteVisible(boolean isVisible) {
        if (favoriteIcon != null) {
            favoriteIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setSelectIconVisible(boolean isVisble) {
        if (selectIcon != null) {
            selectIcon.setVisibility(isVisble ? View.VISIBLE : View.GONE);
        }
    }
    
    public final void setSelectIconResource(int resId) {
        if (selectIcon != null) {
            selectIcon.setImageResource(resId);
        }
    }
    
    public final void setSelectClickListener(View.OnClickListener onClickListener) {
        if (selectIcon != null) {
            selectIcon.setOnClickListener(onClickListener);
        }
    }
    
    public final void setSelectTag(Object tag) {
        if (selectIcon != null) {
            selectIcon.setTag(tag);
        }
    }
    
    /**
     * Always returns true, so the cell receives the whole gesture; move events change nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setForeground(getResources().getDrawable(R.drawable.gallery_item_pressed_foreground));
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                setForeground(null);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                setForeground(null);
                invalidate();
                // If the listener has been collected, the key is not reported.
                if(itemListener.get() != null) {
                    ((ItemClickListener) itemListener.get()).onPathSelected(itemKey);
                }
                break;
        }
        return true;
    }
    
    /**
     * The key is handed back unchanged to onPathSelected.
     */
    public final void setItemListener(String key, ItemClickListener listener) {
        this.itemKey = key;
        this.itemListener = new WeakReference(listener);
    }

    /**
     * The cell layout is inflated without a parent and then added, so the findViewById calls
     * search that inflated hierarchy.
     */
    private void initViews() {
        addView(inflate(getContext(), R.layout.gallery_item_image, null));

        image = (CacheableImageView) findViewById(R.id.image_item_image);
        selectIcon = (ImageView) findViewById(R.id.image_item_select_icon);
        favoriteIcon = (ImageView) findViewById(R.id.image_item_favorite_icon);
    }

}

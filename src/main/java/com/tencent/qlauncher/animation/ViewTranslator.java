package com.tencent.qlauncher.animation;

import android.view.View;

import com.tencent.qlauncher.animation.transform.ViewTransformAnimation;

public final class ViewTranslator {

    /**
     * Moves the view so its left edge sits at x in parent coordinates, on every API level.
     */
    public static void setViewX(View v, float x) {
        // View.setX exists only from API 11; older devices emulate it with a transform animation
        if (ViewTransformAnimation.IS_PRE_HONEYCOMB) {
            ViewTransformAnimation.get(v).setX(x);
        } else {
            ViewPropertySetter.setX(v, x);
        }
    }
}

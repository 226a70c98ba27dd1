/*
 * Calls View.setX directly, kept apart so only API 11+ paths reach it.
 */
package com.tencent.qlauncher.animation;

import android.annotation.TargetApi;
import android.view.View;

final class ViewPropertySetter {

    @TargetApi(11)
    static void setX(View v, float x) {
        v.setX(x);
    }
}

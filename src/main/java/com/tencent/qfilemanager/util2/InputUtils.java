/*
 * Shows and hides the soft keyboard for a view through the InputMethodManager system service;
 * either call does nothing when the service is unavailable.
 */
package com.tencent.qfilemanager.util2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class InputUtils {
    private static InputMethodManager getInputMethodManager(Context context) {
        // input_method is the value of Context.INPUT_METHOD_SERVICE.
        return (InputMethodManager) context.getSystemService("input_method");
    }

    public static void showKeyboard(Context context, View view) {
        // A show request is made only for a visible view that already holds focus; otherwise the
        // call is silently ignored.
        InputMethodManager inputMethodManager = getInputMethodManager(context);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        if (inputMethodManager != null && view != null && view.getVisibility() == View.VISIBLE && view.isFocused()) {
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = getInputMethodManager(context);
        if (inputMethodManager != null) {
            try {
                // Flags 0 places no condition on hiding; a null view throws here and is only
                // logged.
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception e) {
                qrom.component.log.LogUtils.e("InputUtils", e.getMessage());
            }
        }
    }

}

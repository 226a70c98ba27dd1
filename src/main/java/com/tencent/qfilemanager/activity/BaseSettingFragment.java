/*
 * Gives setting-style fragments one meaning for position 0: go back. It pops the support fragment
 * back stack at once, and when a subclass turns on finishOnEmpty, it also finishes the activity
 * once the stack is empty.
 */
package com.tencent.qfilemanager.activity;

import android.support.v4.app.Fragment;

import com.tencent.qfilemanager.ui.PositionCallback;

public abstract class BaseSettingFragment extends Fragment implements PositionCallback {

    private long lastUpdate = 0;

    /**
     * Subclasses set this through enableFinishOnEmpty. While it is false, position 0 only pops the
     * stack.
     */
    private boolean finishOnEmpty = false;

    protected final void enableFinishOnEmpty(boolean enable) {
        finishOnEmpty = enable;
    }

    @Override
    public void onPositionSelected(int position) {
        if (position == 0 && getActivity() != null) {
            try {
                // popBackStackImmediate throws IllegalStateException after the activity state is
                // saved. The catch below prints such failures and does not let them propagate.
                getActivity().getSupportFragmentManager()
                        .popBackStackImmediate();

                // close activity on empty fragment stack
                if (finishOnEmpty) {
                    if (getActivity().getSupportFragmentManager()
                            .getBackStackEntryCount() <= 0) {
                        getActivity().finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

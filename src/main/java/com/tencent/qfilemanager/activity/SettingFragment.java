/*
 * Shows setting pages as a stack of children in a SettingPagedView. Child 0 is a blank
 * placeholder, and each opened page is appended and made current, with or without a push
 * animation. Selecting position 0 asks the host activity to pop this fragment. Any other position
 * removes the pages above it. canGoBack pops the top page unless an animation is running.
 */
package com.tencent.qfilemanager.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.qfilemanager.settings.BaseSettingView;
import com.tencent.qfilemanager.settings.SettingPageNavigator;
import com.tencent.qfilemanager.settings.SettingViewFactory;
import com.tencent.qfilemanager.ui.PositionCallback;
import com.tencent.qfilemanager.settings.SettingPagedView;

public class SettingFragment extends BaseSettingFragment implements
        SettingPageNavigator, PositionCallback {

    private SettingPagedView settingPagedView;

    private String pageName;

    public SettingFragment() {
        enableFinishOnEmpty(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read before super.onCreate. It stays null without arguments and is passed unchecked
            // to the view factory.
            pageName = (String) bundle.get("page");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // root layout
        RelativeLayout ret = new RelativeLayout(getActivity());
        ret.setLayoutParams(params);

        // settings view
        settingPagedView = new SettingPagedView(getActivity());
        settingPagedView.setLayoutParams(params);
        settingPagedView.setListener(this);
        // Gives the paged view a non-default id taken from its hash code.
        settingPagedView.setId(settingPagedView.hashCode());
        ret.addView(settingPagedView, params);

        // header view place holder
        settingPagedView.addView(new View(getActivity()), new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // open sub page
        openSubPage(pageName, false);

        return ret;
    }

    @Override
    public final BaseSettingView openSubPage(String subPage,
            boolean usePushAnimation) {
        BaseSettingView ret = null;
        // Returns null while animating, when detached, or when the factory knows no such page.
        if (!settingPagedView.isAnimating() && getActivity() != null) {
            ret = SettingViewFactory.createView(subPage, getActivity());
            if (ret != null) {
                ret.setListener(this);
                settingPagedView.addView(ret, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                if (usePushAnimation) {
                    // The new page is the last child, at index getChildCount() - 1.
                    settingPagedView.pushPage(settingPagedView.getChildCount() - 1);
                } else {
                    settingPagedView.setCurrentPage(settingPagedView.getChildCount() - 1);
                }
            }
        }
        return ret;
    }

    @Override
    public final void onPositionSelected(int position) {
        // Pops through the host's popFragment instead of the base class's back-stack handling.
        if (position == 0) {
            if (getActivity() != null) {
                ((FileManagerActivity) getActivity()).popFragment();
            }
        } else {
            // For example, children [placeholder, A, B, C] and position 1 remove 2 views from
            // index 2, leaving [placeholder, A]. Position 3 removes nothing.
            if (position < settingPagedView.getChildCount() - 1) {
                settingPagedView.removeViews(position + 1,
                        settingPagedView.getChildCount() - position - 1);
            }
        }
    }

    @Override
    public final boolean canGoBack() {
        if (settingPagedView.isAnimating()) {
            return false;
        }
        return settingPagedView.popTopPage();
    }

    /**
     * Goes through canGoBack, so a call also pops the top page when possible.
     */
    public final boolean isCloseAllowed() {
        return canGoBack();
    }

}

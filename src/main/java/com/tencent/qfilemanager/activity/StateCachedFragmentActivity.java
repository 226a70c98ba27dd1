package com.tencent.qfilemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * stateSaved is true from onSaveInstanceState, onStop or onDestroy until onResume, onNewIntent or
 * onActivityResult clears it. isStateSaved reports exactly this flag.
 */
public class StateCachedFragmentActivity extends FragmentActivity {

    protected boolean stateSaved;

    /** Every fragment attached so far, held weakly (support-v4 r7 has no getFragments()). */
    private final List<WeakReference<Fragment>> attachedFragments = new ArrayList<WeakReference<Fragment>>();

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        attachedFragments.add(new WeakReference<Fragment>(fragment));
    }

    /**
     * The fragments added to this activity now, in the order they were first attached.
     */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        Iterator<WeakReference<Fragment>> iterator = attachedFragments.iterator();
        while (iterator.hasNext()) {
            Fragment fragment = iterator.next().get();
            if (fragment == null) {
                iterator.remove();
            } else if (fragment.isAdded() && !fragments.contains(fragment)) {
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stateSaved = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        stateSaved = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stateSaved = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        stateSaved = false;
    }

    public boolean isStateSaved() {
        return stateSaved;
    }
}

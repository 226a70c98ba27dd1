package com.tencent.qfilemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * stateSaved is true from onSaveInstanceState, onStop or onDestroy until onResume, onNewIntent or
 * onActivityResult clears it. isDestroying reports exactly this flag.
 */
public class StateCachedFragmentActivity extends FragmentActivity {

    protected boolean stateSaved;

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

    public boolean isDestroying() {
        return stateSaved;
    }
}

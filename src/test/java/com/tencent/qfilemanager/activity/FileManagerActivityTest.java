package com.tencent.qfilemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.tencent.qfilemanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher activity starts with the main tabs, whose first page is the category grid.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    @Test
    public void startShowsTheCategoryGrid() {
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) activity.findViewById(R.id.classified_main_gridview);
        assertTrue(grid.isShown());
        assertEquals(9, grid.getAdapter().getCount());
    }
}

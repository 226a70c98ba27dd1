/*
 * Subclass of the package's ViewPager that only forwards the XML-inflation constructor.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.util.AttributeSet;

public class FileManagerViewPager extends ViewPager{
    public FileManagerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

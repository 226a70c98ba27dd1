/*
 * Loads APK icons as bitmaps for NavigationAdapter, as the ImageLoader subclass it builds. The
 * overridden loadBitmap accepts only ImageOptions tagged with ApkIconKey. It reads the icon out of
 * the archive at the key's path through PackageManager and turns the resulting drawable into a
 * Bitmap.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.qfilemanager.memory.ImageLoader;
import com.tencent.qfilemanager.memory.ImageOptions;

/**
 * NavigationView apk文件图片加载类
 *
 */
public final class NavigationIconLoader extends ImageLoader {

	final NavigationAdapter adapter;
	
	public NavigationIconLoader(NavigationAdapter navigationAdapter, Context context) {
		super(context, null);
		adapter = navigationAdapter;
	}
	

    @Override
    protected Bitmap loadBitmap(Object src) {
    	ImageOptions request = (ImageOptions) src;
    	
        // Any other tag yields null. The call below picks the private overload because request is
        // typed ImageOptions, not Object.
        if (request.tag instanceof ApkIconKey) {
            return loadBitmap(request);
        }
        return null;
    }
    
    private Bitmap loadBitmap(ImageOptions request) {
    	ApkIconKey apkKey = (ApkIconKey) request.tag;
        Drawable drawable = loadApkIcon(apkKey.apkPath);
        Bitmap bitmap = null;
        // A BitmapDrawable's own bitmap is returned as it is. Any other drawable is drawn into a
        // new ARGB_8888 bitmap of its intrinsic size, so a drawable reporting 72 by 72 gives a 72
        // by 72 bitmap. A drawable with no intrinsic size, or no drawable at all, gives null.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable != null && drawable.getIntrinsicWidth() > 0
                && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
	
    /**
     * Load the icon of apk file.
     */
    private Drawable loadApkIcon(String path) {
        PackageManager pm = appContext.getPackageManager();
        Drawable icon = null;
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path,
                PackageManager.GET_ACTIVITIES);
        // The archive info is null when the file cannot be parsed, and the method then returns
        // null.
        if (packageInfo != null) {
            ApplicationInfo newInfo = packageInfo.applicationInfo;
            // Pointing both source dirs at the archive lets PackageManager resolve the icon
            // resource from a file that is not installed.
            newInfo.sourceDir = path;
            newInfo.publicSourceDir = path;
            icon = pm.getDrawable(newInfo.packageName, newInfo.icon, newInfo);
        }
        return icon;
    }

}

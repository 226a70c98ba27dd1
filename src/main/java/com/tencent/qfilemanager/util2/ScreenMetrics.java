/*
 * Reads the default display's metrics through the application's window service and derives screen
 * size, a width-adjusted density, the status bar height and the height left below it. One shared
 * instance is built on first use, and the constructor calls initMetrics to do all the work. Each
 * getter calls initMetrics again while its value is still 0, which happens when the window manager
 * or display was unavailable, so a later call can still succeed. FileConfig.initConfig is invoked
 * as part of that initialisation.
 */
package com.tencent.qfilemanager.util2;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.qfilemanager.FileManagerApplication;

import java.lang.reflect.Field;

public final class ScreenMetrics {
    private static float cachedScale = 0.0F;
    private static float cachedDensity = 0.0F;
    private static ScreenMetrics instance = null;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private float density = 0.0F;
    private int usableWidth = 0;
    private int contentHeight = 0;
    private int statusBarHeight = 0;
    private int densityDpi = 0;

    private ScreenMetrics() {
        this.initMetrics();
    }

    /**
     * The instance is created on the first call. Later calls return it without rereading the
     * display unless a value is still 0.
     */
    public static ScreenMetrics getInstance() {
        if(instance == null) {
            instance = new ScreenMetrics();
        }

        return instance;
    }

    private void initMetrics() {
        WindowManager manager = (WindowManager)FileManagerApplication.getInstance().getSystemService("window");
        if(manager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            if(manager.getDefaultDisplay() != null) {
                manager.getDefaultDisplay().getMetrics(metrics);
                this.screenWidth = metrics.widthPixels;
                this.screenHeight = metrics.heightPixels;
                // density gets a floor set by pixel width (see computeScale), while screenWidth
                // and screenHeight stay raw pixels.
                this.density = computeScale(metrics.widthPixels, metrics.density);
                this.densityDpi = computeDpi(metrics.widthPixels, metrics.densityDpi);
                this.statusBarHeight = 0;
                FileConfig.initConfig();

                // Read the system status bar height resource through reflection
                try {
                    // Looks up the resource id of the platform's internal status_bar_height
                    // dimension and converts it to pixels. If the class, field or resource is
                    // missing, the stack trace is printed and the height stays 0 for the fallback
                    // below.
                    Class dimenClass = Class.forName("com.android.internal.R$dimen");
                    Field field = dimenClass.getDeclaredField("status_bar_height");
                    int height = field.getInt(null);
                    this.statusBarHeight = FileManagerApplication.getInstance().getResources().getDimensionPixelSize(height);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Fall back to an estimate based on the screen density
                if(this.statusBarHeight == 0) {
                    // The switch uses the reported densityDpi but multiplies by the adjusted
                    // density. A 720-pixel-wide screen reporting DENSITY_HIGH gets density 2.0 and
                    // a bar of 38 * 2.0 = 76 pixels.
                    switch(metrics.densityDpi) {
                        case DisplayMetrics.DENSITY_LOW:
                            this.statusBarHeight = (int)(19.0F * this.density);
                            break;
                        case DisplayMetrics.DENSITY_MEDIUM:
                            this.statusBarHeight = (int)(25.0F * this.density);
                            break;
                        case DisplayMetrics.DENSITY_HIGH:
                            this.statusBarHeight = (int)(38.0F * this.density);
                            break;
                        default:
                            this.statusBarHeight = (int)(25.0F * this.density);
                    }
                }

                this.usableWidth = this.screenWidth;
                // With a screen height of 1280 and a 76-pixel status bar, contentHeight is 1280 -
                // 76 = 1204.
                this.contentHeight = this.screenHeight - this.statusBarHeight;
            }
        }

    }

    public final int getScreenWidth() {
        if(this.screenWidth == 0) {
            this.initMetrics();
        }

        return this.screenWidth;
    }

    public final int getScreenHeight() {
        if(this.screenHeight == 0) {
            this.initMetrics();
        }

        return this.screenHeight;
    }

    public final float getDensity() {
        if(this.density == 0.0F) {
            this.initMetrics();
        }

        return this.density;
    }

    public final int getContentHeight() {
        if(this.contentHeight == 0) {
            this.initMetrics();
        }

        return this.contentHeight;
    }

    public final int getStatusBarHeight() {
        if(this.statusBarHeight == 0) {
            this.initMetrics();
        }

        return this.statusBarHeight;
    }

    private static float computeScale(int width, float densitynow) {
        float density = 0.0F;
        // Width sets a minimum density of 3.0 at 1080 pixels or more, 2.0 from 720 and 1.5 from
        // 480. The reported density wins only if it is higher. Below 480 the floor is 0, so the
        // reported value is used as is. Width 720 with reported density 1.5 gives 2.0.
        if((float)width >= 1080.0F) {
            density = 3.0F;
        } else if((float)width >= 720.0F) {
            density = 2.0F;
        } else if((float)width >= 480.0F) {
            density = 1.5F;
        }

        if(densitynow > density) {
            density = densitynow;
        }

        return density;
    }

    private static int computeDpi(int width, int dpiCount) {
        int density = dpiCount;
        // Unlike computeScale, width replaces the reported dpi outright: 480 from 1080 pixels, 320
        // from 720 and 240 from 480. Width 1440 reporting 640 gives 480, and narrower screens keep
        // the reported value.
        if((float)width >= 1080.0F) {
            density = DisplayMetrics.DENSITY_XXHIGH;
        } else if((float)width >= 720.0F) {
            density = DisplayMetrics.DENSITY_XHIGH;
        } else if((float)width >= 480.0F) {
            density = DisplayMetrics.DENSITY_HIGH;
        }

        return density;
    }
}

/*
 * Gives a usable screen width and height for the current orientation, scaled down to 96% and 90%.
 * The device's pixel size is measured once and cached in static fields shared by both getters.
 * Orientation is read again on each call, so the shorter side counts as width in portrait and the
 * longer side in landscape.
 */
package com.philips.cl.headset.display;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

/**
 * 
 * this class used to calculate size of width and height of current portrait or
 * landscape screen ,at the same time, in order to keep good experience user
 * remains of width and height.
 * 
 */
public final class ComputeTool {
    /**
     * -1 means the display has not been measured yet. The first call to either getter fills both
     * fields, and they are never refreshed after that.
     */
    private static int sScreenWidth = -1;
    private static int sScreenHeight = -1;

    public static int getScreenWidth(Context context) {
        // Either getter can do the measuring, because both check and fill the same cache.
        if (sScreenWidth <= 0 || sScreenHeight <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            sScreenWidth = dm.widthPixels;
            sScreenHeight = dm.heightPixels;
        }
        int width;
        switch (context.getResources().getConfiguration().orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
            // For a 720x1280 display in portrait, width is 720, and 720*96/100 = 691 after integer
            // truncation.
            width = sScreenWidth < sScreenHeight ? sScreenWidth : sScreenHeight;
            break;
        case Configuration.ORIENTATION_LANDSCAPE:
            // In landscape the same display gives 1280, and 1280*96/100 = 1228.
            width = sScreenWidth < sScreenHeight ? sScreenHeight : sScreenWidth;
            break;
        // For an undefined or square orientation, the measured width is used as it is.
        default:
            Log.e("ComputeTool", "can't get screen width!");
            width = sScreenWidth;
            break;
        }
        // Multiplying before dividing avoids losing the fraction early, and the final division
        // truncates.
        return width * 96 / 100;
    }

    public static int getScreenHeight(Context context) {
        if (sScreenWidth <= 0 || sScreenHeight <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            sScreenWidth = dm.widthPixels;
            sScreenHeight = dm.heightPixels;
        }
        int height;
        switch (context.getResources().getConfiguration().orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
            // In portrait the longer side is the height: 1280*90/100 = 1152 for a 720x1280
            // display.
            height = sScreenWidth < sScreenHeight ? sScreenHeight : sScreenWidth;
            break;
        case Configuration.ORIENTATION_LANDSCAPE:
            height = sScreenWidth < sScreenHeight ? sScreenWidth : sScreenHeight;
            break;
        default:
            Log.e("ComputeTool", "can't get screen height!");
            // The fallback uses the measured width here too, not the height.
            height = sScreenWidth;
            break;
        }
        return height * 90 / 100;
    }
}

package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for Jaeger's StatusBarUtil, written from this app's callers (MainActivity): on API 21+ sets
 * the status bar to the colour with statusBarAlpha (0..255) as its alpha.
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // Does nothing below API 21; the library also tints the status bar on KitKat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.argb(statusBarAlpha, Color.red(color), Color.green(color), Color.blue(color)));
    }
}

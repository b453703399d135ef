// Stand-in for andbrickslib's ScreenUtils, written from this app's callers.
package com.moral.andbrickslib.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

// Stand-in for andbrickslib's XLog, written from this app's callers: error logs under one tag, long messages in chunks.
package com.moral.andbrickslib.utils.log;

import android.util.Log;

public class XLog {
    private static final int CHUNK = 3000;
    private static String sTag = "XLog";

    public static void init(String tag) {
        sTag = tag;
    }

    public static void e(String msg) {
        String text = String.valueOf(msg);
        for (int i = 0; i < text.length(); i += CHUNK)
            Log.e(sTag, text.substring(i, Math.min(text.length(), i + CHUNK)));
    }
}

// Stand-in for andbrickslib's StringUtils, written from this app's callers.
package com.moral.andbrickslib.utils;

public class StringUtils {

    /** Wraps a rich-text body in a page that fits the screen width, images included. */
    public static String getHtmlData(String bodyHTML) {
        return "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>" + bodyHTML + "</body></html>";
    }
}

// Stand-in for Album 2.0.x's api.widget.Widget, written from this app's caller (AddVideoActivity.selectVideo):
// only the title is kept; AlbumActivity shows it as its title.
package com.yanzhenjie.album.api.widget;

import android.content.Context;

public class Widget {
    private final String mTitle;

    private Widget(String title) { mTitle = title; }
    public String getTitle() { return mTitle; }
    public static Builder newDarkBuilder(Context context) { return new Builder(); }

    public static class Builder {
        private String mTitle;

        public Builder title(String title) { mTitle = title; return this; }

        public Widget build() { return new Widget(mTitle); }
    }
}

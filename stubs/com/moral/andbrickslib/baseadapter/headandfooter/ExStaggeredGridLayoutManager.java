// Stand-in for andbrickslib's ExStaggeredGridLayoutManager, written from this app's callers. It only keeps the span
// lookup the callers set; full-width header and footer rows come from HeaderAndFooterRecyclerViewAdapter.
package com.moral.andbrickslib.baseadapter.headandfooter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private GridLayoutManager.SpanSizeLookup mSpanSizeLookup;

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }
}

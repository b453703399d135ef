// Stand-in for andbrickslib's HeaderSpanSizeLookup, written from this app's callers: header and footer rows take spanSize.
package com.moral.andbrickslib.baseadapter.headandfooter;

import android.support.v7.widget.GridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final HeaderAndFooterRecyclerViewAdapter mAdapter;
    private final int mSpanSize;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        mAdapter = adapter;
        mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        return mAdapter.isHeader(position) || mAdapter.isFooter(position) ? mSpanSize : 1;
    }
}

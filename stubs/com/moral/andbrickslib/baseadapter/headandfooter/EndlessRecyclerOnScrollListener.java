// Stand-in for andbrickslib's EndlessRecyclerOnScrollListener, written from this app's callers: when scrolling stops
// with the last item visible it calls onLoadNextPage (Linear, Grid and StaggeredGrid layout managers).
package com.moral.andbrickslib.baseadapter.headandfooter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || manager == null || manager.getChildCount() == 0)
            return;
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null))
                last = Math.max(last, p);
        }
        if (last >= manager.getItemCount() - 1)
            onLoadNextPage(recyclerView);
    }

    public void onLoadNextPage(View view) {
    }
}

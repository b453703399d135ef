// Stand-in for andbrickslib's RecyclerViewStateUtils, written from this app's callers: reads and sets the paging state
// shown by a LoadingFooter at the end of a HeaderAndFooterRecyclerViewAdapter.
package com.moral.andbrickslib.baseadapter.headandfooter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewStateUtils {

    /**
     * Adds the footer (once) and sets its state, unless the list holds fewer than pageSize items, i.e. it has one
     * page only.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        if (instance == null || instance.isFinishing()
                || !(recyclerView.getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter))
            return;
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter();
        if (adapter.getInnerAdapter().getItemCount() < pageSize)
            return;
        LoadingFooter footer = footer(recyclerView);
        if (footer == null) {
            footer = new LoadingFooter(instance);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        if (state == LoadingFooter.State.NetWorkError)
            footer.setOnClickListener(errorListener);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /** Updates an existing footer only. */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LoadingFooter footer = footer(recyclerView);
        if (footer != null)
            footer.setState(state);
    }

    /** Normal when there is no footer. */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LoadingFooter footer = footer(recyclerView);
        return footer == null ? LoadingFooter.State.Normal : footer.getState();
    }

    private static LoadingFooter footer(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter
                && ((HeaderAndFooterRecyclerViewAdapter) adapter).getFooterView() instanceof LoadingFooter)
            return (LoadingFooter) ((HeaderAndFooterRecyclerViewAdapter) adapter).getFooterView();
        return null;
    }
}

package com.bribetro.bronzeacademyapp.base;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.moral.andbrickslib.baseadapter.headandfooter.EndlessRecyclerOnScrollListener;
import com.moral.andbrickslib.baseadapter.headandfooter.LoadingFooter;
import com.moral.andbrickslib.baseadapter.headandfooter.RecyclerViewStateUtils;
import com.moral.andbrickslib.utils.DensityUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * What BaseListActivity and BaseListFragment share: pull to refresh, the next page on scrolling to
 * the end, and the footer states (the same set-up as FragmentVideo's own list).
 */
class ListPaging {
    /**
     * Page size below which a page gets no footer.
     */
    static final int PAGE_SIZE = 10;

    interface Pager {
        /** Pull to refresh: back to page 1. */
        void refresh();

        /** The list was scrolled to its end while no page is loading and more may exist. */
        void loadMore();
    }

    /**
     * Call once per list: each call adds another scroll listener and replaces the header.
     */
    static void setUp(final Activity activity, PtrClassicFrameLayout ptrFrame, final RecyclerView recyclerView, final Pager pager) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                // The library's own handling runs first, then the footer check below.
                super.onLoadNextPage(view);
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(recyclerView);
                // A page is loading or the last page was reached: no new request.
                if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                    return;
                }
                // Loading is set before the request, so further scroll-end events are dropped by
                // the check above until the subclass changes the footer.
                footer(activity, recyclerView, LoadingFooter.State.Loading);
                pager.loadMore();
            }
        });
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pager.refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only while the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        MaterialHeader header = new MaterialHeader(activity);
        header.setColorSchemeColors(activity.getResources().getIntArray(R.array.google_colors));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtils.dip2px(activity, 15), 0, DensityUtils.dip2px(activity, 10));
        header.setPtrFrameLayout(ptrFrame);
        // The spinner shows for at least 500 ms, and the header closes over 1000 ms.
        ptrFrame.setLoadingMinTime(500);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setHeaderView(header);
        // Registered as a UI handler so the header animates with the pull.
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPullToRefresh(false);
        // The header stays visible until the refresh completes.
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    static void footer(Activity activity, RecyclerView recyclerView, LoadingFooter.State state) {
        // Normal uses the overload without a page size. Other states pass PAGE_SIZE and null as
        // the last argument.
        if (state == LoadingFooter.State.Normal) {
            RecyclerViewStateUtils.setFooterViewState(recyclerView, state);
        } else {
            RecyclerViewStateUtils.setFooterViewState(activity, recyclerView, PAGE_SIZE, state, null);
        }
    }
}

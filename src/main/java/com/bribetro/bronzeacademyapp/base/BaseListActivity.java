/*
 * Builds the paged list screen. initViews finds the top bar, the list and the pull frame, wires
 * them through ListPaging, sets up the status layout, and only then calls initOtherView.
 * ListPaging calls refresh or loadMore. After a page comes back, the subclass calls
 * showFootViewNormal to allow the next page or showFootViewEnd to stop paging.
 */
package com.bribetro.bronzeacademyapp.base;

import android.support.v7.widget.RecyclerView;

import com.bribetro.bronzeacademyapp.R;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.headandfooter.LoadingFooter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * A screen that is one paged list under the top bar. The subclass fetches in onRefresh and
 * onLoadMore; pageIndex and the flags are moved here before they are called.
 */
public abstract class BaseListActivity extends BaseActivity implements ListPaging.Pager {
    protected RecyclerView mRecyclerView;
    protected PtrClassicFrameLayout mPtrFrame;
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    /**
     * The page to request; it starts at 1 and refresh sets it back to 1.
     */
    protected int pageIndex = 1;
    protected int totalPage;
    /**
     * Record which request is in flight, for the subclass to read when its response comes back.
     */
    protected boolean isRefresh, isLoadMore;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_base_list_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        mRecyclerView = findView(R.id.recycler_view);
        mPtrFrame = findView(R.id.rotate_header_list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        ListPaging.setUp(this, mPtrFrame, mRecyclerView, this);
        initMultiStatusView(R.id.empty_layout);
        // Runs last, so the subclass can already use the list, the frame and the status layout.
        initOtherView();
    }

    @Override
    public void refresh() {
        pageIndex = 1;
        isRefresh = true;
        isLoadMore = false;
        onRefresh();
    }

    @Override
    public void loadMore() {
        isRefresh = false;
        isLoadMore = true;
        // Incremented before onLoadMore, so after page 1 the subclass asks for page 2.
        pageIndex++;
        onLoadMore();
    }

    protected void showFootViewEnd() {
        // In the TheEnd state, ListPaging's scroll listener ignores later scrolls to the end, so
        // no more pages are asked for until a refresh.
        ListPaging.footer(this, mRecyclerView, LoadingFooter.State.TheEnd);
    }

    protected void showFootViewNormal() {
        // Clears the Loading footer; until this or showFootViewEnd is called, the scroll listener
        // won't ask for another page.
        ListPaging.footer(this, mRecyclerView, LoadingFooter.State.Normal);
    }

    protected abstract void initOtherView();

    protected abstract void onLoadMore();

    protected abstract void onRefresh();
}

/*
 * Runs the same paging flow as BaseListActivity inside a fragment. It has no top bar and no
 * initOtherView hook. The host activity is passed to ListPaging for context, and refresh and
 * loadMore update pageIndex and the flags before calling onRefresh or onLoadMore.
 */
package com.bribetro.bronzeacademyapp.base;

import android.support.v7.widget.RecyclerView;

import com.bribetro.bronzeacademyapp.R;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.headandfooter.LoadingFooter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * A tab that is one paged list, as BaseListActivity without the top bar. Its layout also holds a
 * hidden bt_sure that a subclass may show.
 */
public abstract class BaseListFragment extends BaseFragment implements ListPaging.Pager {
    protected RecyclerView mRecyclerView;
    protected PtrClassicFrameLayout mPtrFrame;
    protected HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    /**
     * The page to request: 1 on a refresh, one more on each loadMore.
     */
    protected int pageIndex = 1;
    protected int totalPage;
    protected boolean isRefresh, isLoadMore;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list_layout;
    }

    @Override
    protected void initViews() {
        mRecyclerView = findView(R.id.recycler_view);
        mPtrFrame = findView(R.id.rotate_header_list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // getActivity supplies the context for the layout manager, the header and the footer, so
        // initViews must run while the fragment is attached.
        ListPaging.setUp(getActivity(), mPtrFrame, mRecyclerView, this);
        initMultiStatusView(R.id.empty_layout);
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
        pageIndex++;
        // Raised before onLoadMore, so the subclass reads the page it should fetch, e.g. 2 after
        // the first page.
        onLoadMore();
    }

    protected void showFootViewEnd() {
        // TheEnd blocks further scroll-triggered loads until a refresh; Normal, set below, lets
        // the next one through.
        ListPaging.footer(getActivity(), mRecyclerView, LoadingFooter.State.TheEnd);
    }

    protected void showFootViewNormal() {
        ListPaging.footer(getActivity(), mRecyclerView, LoadingFooter.State.Normal);
    }

    protected abstract void onLoadMore();

    protected abstract void onRefresh();
}

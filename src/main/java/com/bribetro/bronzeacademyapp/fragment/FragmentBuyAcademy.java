/*
 * Shows the user's purchased academies as a paged list. initData builds the wrapped adapter and
 * item spacing, sets a click handler that opens the detail screen, and requests the first page.
 * Refresh, load-more and the error page all go through getData, which asks the order endpoint for
 * ten items per page. It reads and updates pageIndex, totalPage, isRefresh and isLoadMore, which
 * are shared with BaseListFragment. The success callback stores the server's page count, clears
 * the list only in refresh mode, appends parsed items and switches between the empty, normal and
 * end-of-list views.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.AcademyDetailActivity;
import com.bribetro.bronzeacademyapp.adapter.MyAcademyAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.MyAcademyBean;
import com.bribetro.bronzeacademyapp.ui.TDSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentBuyAcademy extends BaseListFragment {

    private MyAcademyAdapter adapter;
    /**
     * getData clears and appends to this instance, which is the one handed to the adapter in
     * initData.
     */
    private ArrayList<MyAcademyBean> academyList = new ArrayList<>();

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        adapter = new MyAcademyAdapter(mRecyclerView, R.layout.list_academy, academyList);
        // The item adapter is wrapped in a header-and-footer adapter held in the base-class field,
        // and that wrapper is what the RecyclerView shows.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        // Spacing between items comes from the x8 dimension resource, truncated to whole pixels by
        // the cast.
        TDSpaceItemDecoration space = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), AcademyDetailActivity.class);
                Bundle bundle = new Bundle();
                // position is used directly as an index into academyList, and the id is turned
                // into a string by concatenation, so an id of 42 is sent as "42".
                bundle.putString("collegeId", "" + academyList.get(position).getCollegeId());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The first page is requested as soon as the list is set up.
        getData();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPageClick() {
        // Resetting to page 1 in refresh mode makes the next success clear the list before
        // appending, instead of adding page 1 after what is already shown.
        pageIndex = 1;
        isRefresh = true;
        isLoadMore = false;
        getData();
    }

    @Override
    protected void onLoadMore() {
        // getData reads pageIndex and the mode flags as they stand; this method changes none of
        // them.
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    private void getData() {
        // Page 1 is always requested. A later page past the last known page only shows the end
        // footer: with totalPage 3 and pageIndex 4 this returns without a request.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageIndex);
        // The limit of 10 is also the size below which the success callback treats a page as the
        // last one.
        params.put("limit", "10");
        mHttpUtils.doGet("https://academy-server.example/bronzecoll/api/order/listMyCollege", params,
                CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void onSuccess(String res, String msg, int page) {
                // The third callback argument becomes the total page count that the guard at the
                // top of getData compares against.
                totalPage = page;
                showFootViewNormal();
                // In refresh mode the old items are dropped before the new page is appended, and
                // the pull-to-refresh header is closed.
                if (isRefresh) {
                    academyList.clear();
                    isRefresh = false;
                    isLoadMore = false;
                    mPtrFrame.refreshComplete();
                }
                if (isLoadMore) {
                    isRefresh = false;
                    isLoadMore = false;
                }
                // An empty response body shows the empty view without touching the list or the
                // adapter.
                if (TextUtils.isEmpty(res)) {
                    setEmptyView();
                } else {
                    ArrayList<MyAcademyBean> temp = (ArrayList<MyAcademyBean>) FastJsonTools.getArrayJson(res, MyAcademyBean.class);
                    if (temp != null) {
                        academyList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // A short page ends the list: 7 items against a limit of 10 shows the end
                    // footer regardless of totalPage, and a null parse result does the same.
                    if (temp == null || temp.size() < 10) {
                        showFootViewEnd();
                    }
                    // The view state is judged on the whole list, so an empty later page still
                    // shows the normal view when earlier pages had items.
                    if (academyList.size() == 0) {
                        setEmptyView();
                    } else {
                        setNormalView();
                    }
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {
                // An errno of 0 is shown as an empty list and any other code as the error page,
                // whose click reloads from page 1 through onErrorPageClick.
                if (errno == 0) {
                    setEmptyView();
                } else {
                    setErrorView();
                }
            }
        });
    }
}

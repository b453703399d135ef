/*
 * Loads a paged question list from the listProbelem endpoint, filtered by the probelemState and
 * problemType values, and opens AskDetailActivity with the tapped item's problemId. initData wires
 * the adapter and at once requests a page. Retry, refresh and load-more call the same getData,
 * which uses the paging fields inherited from BaseListFragment. No keyword or event is involved,
 * and each successful reply is applied as it arrives.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.AskDetailActivity;
import com.bribetro.bronzeacademyapp.adapter.SpeedAskAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.AskAndCheckBean;
import com.bribetro.bronzeacademyapp.ui.TDSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 速问速答   过程中的
 */

public class FragmentSpeedAsk extends BaseListFragment {
    private SpeedAskAdapter adapter;
    /**
     * Backing list of the adapter; cleared and appended in place.
     */
    private ArrayList<AskAndCheckBean> askList = new ArrayList<>();

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        adapter = new SpeedAskAdapter(mRecyclerView, R.layout.home_ask, askList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        TDSpaceItemDecoration space = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), AskDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("problemId", "" + askList.get(position).getProblemId());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The first request goes out as soon as the list is set up, with whatever pageIndex and
        // flags the base class starts with.
        getData();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPageClick() {
        // Retry restarts at page 1 and marks a refresh so the reply replaces the list.
        pageIndex = 1;
        isRefresh = true;
        isLoadMore = false;
        getData();
    }

    @Override
    protected void onLoadMore() {
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    private void getData() {
        // After page 1, pageIndex above totalPage stops paging: with totalPage 2, page 3 only
        // shows the end footer.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageIndex);
        // Page size 10, matched by the short-page test in onSuccess.
        params.put("limit", "10");
        params.put("probelemState", "0");  //0 为待回答
        params.put("problemType", "1");  //1是速问，2是解答
        mHttpUtils.doGet("https://api.example/bronzecoll/api/home/listProbelem", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg, int page) {
                totalPage = page;
                // The normal view is set first and replaced below by the empty view when nothing
                // is listed, so a filled list keeps this state.
                setNormalView();
                showFootViewNormal();
                // Old items are cleared only once the reply arrives, and the pull-to-refresh
                // animation ends here.
                if (isRefresh) {
                    askList.clear();
                    isRefresh = false;
                    isLoadMore = false;
                    mPtrFrame.refreshComplete();
                }
                if (isLoadMore) {
                    isRefresh = false;
                    isLoadMore = false;
                }
                // An empty body leaves existing items alone and shows the empty view only if the
                // list is empty.
                if (TextUtils.isEmpty(res)) {
                    if (askList.size() == 0) {
                        setEmptyView();
                    }
                } else {
                    ArrayList<AskAndCheckBean> temp = (ArrayList<AskAndCheckBean>) FastJsonTools.getArrayJson(res, AskAndCheckBean.class);
                    if (temp != null) {
                        askList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // Fewer than 10 items, or no parse result, marks the last page: 6 items show
                    // the end footer.
                    if (temp == null || temp.size() < 10) {
                        showFootViewEnd();
                    }
                    if (askList.size() == 0) {
                        setEmptyView();
                    }
                }
            }

            @Override
            public void onFail(int errno, String s) {
                // errno 0 is shown as an empty list and other codes as the error page, whose click
                // starts the retry above.
                if (errno == 0) {
                    setEmptyView();
                } else {
                    setErrorView();
                }
            }
        });
    }
}

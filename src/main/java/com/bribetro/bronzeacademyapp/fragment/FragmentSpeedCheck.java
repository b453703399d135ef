/*
 * Shows a paged list of AskAndCheckBean entries from the listProbelem endpoint, filtered with
 * probelemState "0" and problemType "2", and opens AskDetailActivity for the tapped entry.
 * initData sets up the adapter, spacing and click handler, then makes the first request.
 * onRefresh, onLoadMore and onErrorPageClick all call getData, which reads the inherited
 * pageIndex, totalPage, isRefresh and isLoadMore fields. Each successful response appends parsed
 * rows to askList, and the list is cleared only when isRefresh is set.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.AskDetailActivity;
import com.bribetro.bronzeacademyapp.adapter.LatestSpeedCheckAdapter;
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

public class FragmentSpeedCheck extends BaseListFragment {
    private LatestSpeedCheckAdapter adapter;
    /**
     * Backing list given to the adapter; click positions index straight into it, so it must match
     * what the adapter shows.
     */
    private ArrayList<AskAndCheckBean> askList = new ArrayList<>();

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        adapter = new LatestSpeedCheckAdapter(mRecyclerView, R.layout.home_ask, askList);
        // The inner adapter is wrapped so the list can carry header and footer views, and the
        // RecyclerView receives the wrapper.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        TDSpaceItemDecoration space = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), AskDetailActivity.class);
                Bundle bundle = new Bundle();
                // Concatenating with "" turns the id into the String extra that AskDetailActivity
                // reads under "problemId".
                bundle.putString("problemId", "" + askList.get(position).getProblemId());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The first request runs only after the adapter is attached, so onSuccess always has an
        // adapter to notify.
        getData();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPageClick() {
        // Going back to page 1 with isRefresh set makes the next success clear any stale rows
        // before adding fresh ones.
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
        // Page 1 is always requested, since totalPage is known only after a response. Later pages
        // stop once past it: pageIndex 3 with totalPage 2 shows the end footer and sends nothing.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageIndex);
        // The page size of 10 must match the size check in onSuccess that detects the last page.
        params.put("limit", "10");
        params.put("probelemState", "0");
        params.put("problemType", "2");
        mHttpUtils.doGet("https://app-server.example/bronzecoll/api/home/listProbelem", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg, int page) {
                // The page count from the response is stored for the guard at the top of the next
                // getData call.
                totalPage = page;
                setNormalView();
                showFootViewNormal();
                // On refresh, old rows are dropped before the new page is added, and mPtrFrame is
                // told the refresh has finished.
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
                // An empty body adds nothing. The empty view appears only if no rows have built
                // up, so earlier pages stay visible.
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
                    // A short page ends the list: 7 rows gives fewer than 10, so the end footer
                    // shows whatever totalPage says. A null parse result counts as zero rows.
                    if (temp == null || temp.size() < 10) {
                        //加载到底
                        showFootViewEnd();
                    }
                    if (askList.size() == 0) {
                        setEmptyView();
                    }
                }
            }

            @Override
            public void onFail(int errcode, String errmsg) {
                // An errcode of 0 shows the empty view, and any other code shows the error view.
                if (errcode == 0) {
                    setEmptyView();
                } else {
                    setErrorView();
                }
            }
        });
    }
}

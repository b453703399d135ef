/*
 * Shows a paged list of questions from the LISTPROBELEM endpoint, always filtered with
 * probelemState 1 and problemType 1. initData wires the adapter and spacing decoration and makes
 * the first request. Refresh, load-more and the error page all call getData, which reads and
 * updates the inherited pageIndex, totalPage, isRefresh and isLoadMore. Unlike the college list,
 * every successful response first switches to the normal view. An empty body shows the empty view
 * even when earlier pages are already displayed.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.AskDetailActivity;
import com.bribetro.bronzeacademyapp.adapter.SpeedAskInAnswerAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.common.API;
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
 * 快速问答列表
 */
public class FragmentAskIsAnswer extends BaseListFragment {
    private SpeedAskInAnswerAdapter adapter;
    private ArrayList<AskAndCheckBean> askList = new ArrayList<>();

    @Override
    protected void initListener() {

    }


    @Override
    protected void initData() {
        // askList is shared with the adapter; getData appends to it in place, so it must stay the
        // same instance.
        adapter = new SpeedAskInAnswerAdapter(mRecyclerView, R.layout.list_my_listen, askList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // Spacing between rows comes from the x8 dimension resource, converted to whole pixels by
        // the int cast.
        TDSpaceItemDecoration space = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                Intent intent = new Intent(getActivity(), AskDetailActivity.class);
                Bundle bundle = new Bundle();
                // Passes the question id as a string extra named problemId to the detail screen.
                bundle.putString("problemId", "" + askList.get(position).getProblemId());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        getData();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPageClick() {
        // Restarting at page 1 in refresh mode makes the next success clear the stale rows before
        // adding new ones.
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
        // Page 1 is always fetched; a page beyond the server's total only shows the end footer and
        // sends no request.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        } else {
            String url = API.LISTPROBELEM;
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + pageIndex);
            params.put("limit", "10");
            params.put("probelemState", "1");
            params.put("problemType", "1");
            mHttpUtils.doGet(url, params, CacheMode.DEFAULT, false, new HttpListCallBack() {
                @Override
                public void onSuccess(String res, String msg, int page) {
                    // Keeps the server's page count for the next load-more check.
                    totalPage = page;
                    setNormalView();
                    showFootViewNormal();
                    // On refresh, old rows are cleared before appending and the pull-to-refresh
                    // indicator is stopped.
                    if (isRefresh) {
                        askList.clear();
                        isRefresh = false;
                        isLoadMore = false;
                        mPtrFrame.refreshComplete();
                    }
                    if (isLoadMore) { //加载更多
                        isRefresh = false;
                        isLoadMore = false;
                    }
                    if (TextUtils.isEmpty(res)) {
                        setEmptyView();
                    } else {
                        ArrayList<AskAndCheckBean> temp = (ArrayList<AskAndCheckBean>) FastJsonTools.getArrayJson(res, AskAndCheckBean.class);
                        if (temp != null) {
                            askList.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                        // A page with fewer than the 10 requested rows, or a body that fails to
                        // parse, is treated as the last page.
                        if (temp == null || temp.size() < 10) {
                            showFootViewEnd();
                        }
                        if (askList.size() == 0) {
                            setEmptyView();
                        }
                    }

                }

                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onFail(int errno, String str) {
                    // Only errno 0 counts as an empty result; any other failure shows the error
                    // view.
                    if (errno == 0) {
                        setEmptyView();
                    } else {
                        setErrorView();
                    }
                }
            });
        }
    }
}

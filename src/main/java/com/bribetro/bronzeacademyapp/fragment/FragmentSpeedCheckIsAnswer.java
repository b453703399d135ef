/*
 * Shows a paged list of AskAndCheckBean entries from the listProbelem endpoint, filtered with
 * probelemState "1" and problemType "2", through SpeedCheckAdapter with the list_speed_check
 * layout. A tap opens AskDetailActivity with that entry's problemId. onRefresh, onLoadMore and
 * onErrorPageClick all call getData. getData checks the inherited pageIndex against totalPage,
 * sends the request, and in onSuccess clears checkList when isRefresh is set before appending the
 * parsed rows.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.AskDetailActivity;
import com.bribetro.bronzeacademyapp.adapter.SpeedCheckAdapter;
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

public class FragmentSpeedCheckIsAnswer extends BaseListFragment {
    private SpeedCheckAdapter adapter;
    /**
     * Backing list given to the adapter; the click handler indexes it by adapter position, so both
     * must stay in step.
     */
    private ArrayList<AskAndCheckBean> checkList = new ArrayList<>();

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        adapter = new SpeedCheckAdapter(mRecyclerView, R.layout.list_speed_check, checkList);
        // Header and footer support comes from wrapping the inner adapter, and only the wrapper is
        // set on the RecyclerView.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        TDSpaceItemDecoration space = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), AskDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id is turned into a String with "" so it travels as a String extra under
                // "problemId".
                bundle.putString("problemId", "" + checkList.get(position).getProblemId());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The first load is started only after the adapter and listener exist.
        getData();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPageClick() {
        // Page 1 plus isRefresh means the next successful response replaces the list instead of
        // appending to it.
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
        // The first page always goes out. A later page is skipped once it passes totalPage: for
        // example, pageIndex 4 with totalPage 3 only shows the end footer.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageIndex);
        // This limit of 10 is the same number the last-page check below compares against.
        params.put("limit", "10");
        params.put("probelemState", "1");
        params.put("problemType", "2");
        mHttpUtils.doGet("https://app-server.example/bronzecoll/api/home/listProbelem", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg, int page) {
                // totalPage is updated on every success and read by the guard on the next call.
                totalPage = page;
                setNormalView();
                showFootViewNormal();
                // A refresh clears checkList first and ends the pull-to-refresh state on
                // mPtrFrame.
                if (isRefresh) {
                    checkList.clear();
                    isRefresh = false;
                    isLoadMore = false;
                    mPtrFrame.refreshComplete();
                }
                if (isLoadMore) {
                    isRefresh = false;
                    isLoadMore = false;
                }
                // With an empty body the list is left as it is, and the empty view appears only
                // when it holds no rows at all.
                if (TextUtils.isEmpty(res)) {
                    if (checkList.size() == 0) {
                        setEmptyView();
                    }
                } else {
                    ArrayList<AskAndCheckBean> temp = (ArrayList<AskAndCheckBean>) FastJsonTools.getArrayJson(res, AskAndCheckBean.class);
                    if (temp != null) {
                        checkList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // A page holding fewer than 10 rows, or one that parsed to null, is treated as
                    // the last page, and the end footer is shown.
                    if (temp == null || temp.size() < 10) {
                        //加载到底
                        showFootViewEnd();
                    }
                    if (checkList.size() == 0) {
                        setEmptyView();
                    }
                }
            }

            @Override
            public void onFail(int errcode, String errmsg) {
                // errcode 0 leads to the empty view, and every other code leads to the error view.
                if (errcode == 0) {
                    setEmptyView();
                } else {
                    setErrorView();
                }
            }
        });
    }
}

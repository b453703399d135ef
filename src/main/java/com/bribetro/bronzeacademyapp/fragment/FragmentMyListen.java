/*
 * Shows a paged list of problems the user attends, with no header, and opens AskDetailActivity for
 * a tapped row. initData wraps MyListenAdapter in a header-and-footer adapter and makes the first
 * request. Refresh, load-more and error-page retry all call getData. getData shares pageIndex,
 * totalPage, isRefresh and isLoadMore with BaseListFragment and appends each parsed page to
 * listenList. Empty results and failures switch to the base class's empty or error pages.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.AskDetailActivity;
import com.bribetro.bronzeacademyapp.adapter.MyListenAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.MyAskBean;
import com.bribetro.bronzeacademyapp.ui.TDSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentMyListen extends BaseListFragment {

    private MyListenAdapter adapter;

    /**
     * Backing list for the adapter; each reply appends to it, and a refresh clears it first.
     */
    private ArrayList<MyAskBean> listenList = new ArrayList<>();


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {


        adapter = new MyListenAdapter(mRecyclerView, R.layout.list_my_listen, listenList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        TDSpaceItemDecoration space =
                new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                Intent intent = new Intent(getActivity(), AskDetailActivity.class);
                Bundle bundle = new Bundle();
                // No header is added here, so the click position is the list index with no offset.
                bundle.putString("problemId", listenList.get(position).getProblemId() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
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
        // Retry restarts at page 1 as a refresh, so the next reply clears the old rows.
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

        // After the first page, a pageIndex beyond totalPage skips the request and shows the end
        // footer. For example, pageIndex 5 with totalPage 4 stops here.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        params.put("limit", "10");

        mHttpUtils.doGet("https://api.academy.example/bronzecoll/api/order/listMyProbelemAttend", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg, int page) {

                // Stored as the total page count that the guard at the top of getData reads.
                totalPage = page;

                setNormalView();
                showFootViewNormal();

                // A refresh replaces the list and closes the pull-to-refresh indicator before the
                // new rows are added.
                if (isRefresh) {
                    listenList.clear();
                    isRefresh = false;
                    isLoadMore = false;
                    mPtrFrame.refreshComplete();
                }

                if (isLoadMore) {
                    isRefresh = false;
                    isLoadMore = false;
                }

                // An empty body goes straight to the empty page, whatever rows were loaded before.
                if (TextUtils.isEmpty(res)) {
                    setEmptyView();

                } else {

                    ArrayList<MyAskBean> temp = (ArrayList<MyAskBean>) FastJsonTools.getArrayJson(res, MyAskBean.class);
                    if (temp != null) {
                        listenList.addAll(temp);

                    }

                    adapter.notifyDataSetChanged();

                    //结束加载，显示底部提示
                    if (temp == null || temp.size() < 10) {
                        // A null parse, or fewer than the limit of 10 rows, is treated as the last
                        // page. For example, 3 rows shows the end footer.
                        showFootViewEnd();
                    }

                    // A non-empty body that still leaves no rows, e.g. a page-1 reply that parses
                    // to nothing, also shows the empty page.
                    if(listenList.size()==0){
                        setEmptyView();

                    }

                }

            }


            @Override
            public void onFail(int errno, String s) {

                // errno 0 picks the empty page and any other code picks the error page, whose
                // retry runs onErrorPageClick from page 1.
                if (errno == 0) {
                    setEmptyView();

                } else {

                    setErrorView();
                }
            }
        });

    }


}

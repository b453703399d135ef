/*
 * Shows a paged list of problem entries of type 1 under a header that holds a publish button
 * (tv_go) and a no-content notice (rl_wu). getData fetches pages into askList using the paging
 * state kept by BaseListFragment. The adapter, wrapped together with the header, shows them
 * through a staggered grid layout manager. Emptiness is shown by toggling rl_wu inside the header
 * instead of through the base empty view, so the page stays in its normal view and the publish
 * button stays reachable. Tapping a row opens its detail screen, and tapping tv_go opens the
 * publish screen.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.AskDetailActivity;
import com.bribetro.bronzeacademyapp.activity.PublishAskActivity;
import com.bribetro.bronzeacademyapp.adapter.MyAskAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.MyAskBean;
import com.bribetro.bronzeacademyapp.ui.TDSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.ExStaggeredGridLayoutManager;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderSpanSizeLookup;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentMyAsk extends BaseListFragment {

    /**
     * Rows shared with the adapter. They are cleared on refresh and appended to on each page.
     */
    private ArrayList<MyAskBean> askList = new ArrayList<>();
    private MyAskAdapter adapter;
    private View headView;
    private TextView tv_go;
    private RelativeLayout rl_wu;

    @Override
    protected void initListener() {
        // tv_go is only assigned in initData, so this relies on initData having run before it.
        // Otherwise the call would hit a null field.
        tv_go.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The header is inflated without a parent and then added to the wrapper adapter, so it
        // scrolls with the list.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_ask_check, null);

        tv_go = headView.findViewById(R.id.tv_go);
        rl_wu = headView.findViewById(R.id.rl_wu);

        adapter = new MyAskAdapter(mRecyclerView, R.layout.list_ask_check, askList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mHeaderAndFooterRecyclerViewAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        TDSpaceItemDecoration space = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);

        // The layout manager is set after the wrapper adapter because the span lookup reads that
        // adapter from the RecyclerView to tell which positions are headers.
        final ExStaggeredGridLayoutManager manager = new ExStaggeredGridLayoutManager(1, 1);

        /*头部占满整行*/
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter)mRecyclerView.getAdapter(),manager.getSpanCount()));
        mRecyclerView.setLayoutManager(manager);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                Intent intent = new Intent(getActivity(), AskDetailActivity.class);
                Bundle bundle = new Bundle();
                // The position counts the header row, so one is subtracted to reach the matching
                // askList entry. For example, position 1 opens askList.get(0).
                bundle.putString("problemId", "" + askList.get(position - 1).getProblemId());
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
        switch (v.getId()) {
            case R.id.tv_go:
                Intent intent = new Intent(getActivity(), PublishAskActivity.class);
                Bundle bundle = new Bundle();
                // AppConfig.GO_ASK is passed to the publish screen as the type extra.
                bundle.putInt("type", AppConfig.GO_ASK);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
        // Retrying restarts at page one in refresh mode, so stale rows are cleared when data
        // arrives.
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

        // Past page one, a pageIndex greater than totalPage stops paging with the end footer and
        // sends no request. For example, totalPage 2 and pageIndex 3 sends nothing.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + pageIndex);
            params.put("limit", "10");
            // Pages of 10 rows, filtered to problem type 1 only.
            params.put("problemType", "1");

            mHttpUtils.doGet("https://app.example/bronzecoll/api/order/listMyProblem", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onSuccess(String s, String msg, int max) {
                    totalPage = max;
                    // Every response returns the page to its normal view, because emptiness is
                    // shown through rl_wu and not through the base empty view.
                    setNormalView();
                    showFootViewNormal();
                    if (isRefresh) {
                        askList.clear();
                        // The adapter is notified right after clearing, so the old rows vanish
                        // even if the new body turns out to be empty.
                        adapter.notifyDataSetChanged();
                        isRefresh = false;
                        isLoadMore = false;
                        mPtrFrame.refreshComplete();
                    }
                    if (isLoadMore) {
                        isRefresh = false;
                        isLoadMore = false;
                    }

                    if (TextUtils.isEmpty(s)) {
                        // An empty body shows the notice without checking whether earlier pages
                        // left rows in askList.
                        rl_wu.setVisibility(View.VISIBLE);
                    } else {
                        ArrayList<MyAskBean> temp = (ArrayList<MyAskBean>) FastJsonTools.getArrayJson(s, MyAskBean.class);
                        if (temp != null) {
                            askList.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();

                        // A page with fewer than 10 rows, or one that fails to parse, ends the
                        // list with the end footer. For example, 4 rows returned ends it.
                        if (temp == null || temp.size() < 10) {
                            showFootViewEnd();
                        }

                        // The notice shows only while askList holds no rows at all.
                        if (askList.size() == 0) {
                            rl_wu.setVisibility(View.VISIBLE);
                        } else {
                            rl_wu.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFail(int i, String s) {
                    // Failures also stop the refresh indicator and keep the normal view, so the
                    // header stays usable. Code 0 shows the notice and any other code hides it.
                    setNormalView();
                    mPtrFrame.refreshComplete();
                    if (i == 0) {
                        rl_wu.setVisibility(View.VISIBLE);
                    } else {
                        rl_wu.setVisibility(View.GONE);
                    }
                }
            });
        }

    }


}

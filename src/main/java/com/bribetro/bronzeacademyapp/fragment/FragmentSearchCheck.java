/*
 * Shows paged search results of searchType "5" in a LatestSpeedCheckAdapter and opens
 * AskDetailActivity with the tapped item's problemId. Each MessageEvent with code
 * AppConfig.REFRESH_SEARCH stores a keyword and starts a new search from page 1. Retry, refresh
 * and load-more all reach getData. getData uses the paging fields inherited from BaseListFragment
 * (pageIndex, isRefresh, isLoadMore, totalPage) and its callback fills askList. The fragment sends
 * nothing until one of these triggers fires, since initData only wires the list.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.AskDetailActivity;
import com.bribetro.bronzeacademyapp.adapter.LatestSpeedCheckAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.AskAndCheckBean;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.bribetro.bronzeacademyapp.ui.TDSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentSearchCheck extends BaseListFragment {
    private LatestSpeedCheckAdapter adapter;
    /**
     * Same list instance the adapter draws from; changes are made in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<AskAndCheckBean> askList = new ArrayList<>();
    /**
     * Null before the first search event; replies whose keyword differs from it are discarded.
     */
    private String keyWord;

    /**
     * Delivered on the main thread. Setting isRefresh with page 1 makes the coming reply replace
     * the previous results rather than append to them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (AppConfig.REFRESH_SEARCH == event.getCode()) {
            keyWord = event.getMsg();
            pageIndex = 1;
            isRefresh = true;
            isLoadMore = false;
            getData(keyWord);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; events reach this fragment only between the two
        // calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        adapter = new LatestSpeedCheckAdapter(mRecyclerView, R.layout.home_ask, askList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        TDSpaceItemDecoration space = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), AskDetailActivity.class);
                Bundle bundle = new Bundle();
                // The problemId becomes a string by concatenation and travels under the key
                // "problemId".
                bundle.putString("problemId", "" + askList.get(position).getProblemId());
                intent.putExtras(bundle);
                startActivity(intent);


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPageClick() {
        // Error-page retry behaves like a fresh search for the stored keyword.
        pageIndex = 1;
        isRefresh = true;
        isLoadMore = false;
        getData(keyWord);
    }

    @Override
    protected void onLoadMore() {
        getData(keyWord);
    }

    @Override
    protected void onRefresh() {
        getData(keyWord);
    }

    private void getData(String keyWord) {
        // Later pages are requested only while pageIndex is at most totalPage; for example,
        // totalPage 2 and pageIndex 3 show the end footer and send nothing. Page 1 skips this
        // check.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("keyWord", keyWord);
        params.put("page", "" + pageIndex);
        // Page size 10, which the short-page test in onSuccess relies on.
        params.put("limit", "10");
        params.put("searchType", "5");  //1为老师 2为问答 3为评论 4为直播 5为速答
        mHttpUtils.doGet("https://api.example/bronzecoll/api/search", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg, int page) {
                // A reply to an earlier keyword is dropped, so two quick searches do not mix their
                // results; the current keyword's reply fills the list.
                if (!TextUtils.equals(keyWord, FragmentSearchCheck.this.keyWord)) {
                    return;
                }
                // Saved so the next call's page guard knows how many pages this keyword has.
                totalPage = page;
                showFootViewNormal();
                // A refresh clears the list only once its reply is in, so the previous results
                // remain visible while loading, and the pull-to-refresh animation is stopped.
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
                // With no body, an existing list is left as it is; only an empty list switches to
                // the empty view.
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
                    // Fewer than 10 parsed items, or no parse result, means no further page; for
                    // example, 4 items show the end footer.
                    if (temp == null || temp.size() < 10) {
                        showFootViewEnd();
                    }
                    if (askList.size() == 0) {
                        setEmptyView();
                    } else {
                        setNormalView();
                    }
                }
            }

            @Override
            public void onFail(int errno, String s) {
                // Code 0 is shown as "no results" and other codes as the error page; isRefresh and
                // isLoadMore are left unchanged.
                if (errno == 0) {
                    setEmptyView();
                } else {
                    setErrorView();
                }

            }
        });
    }
}

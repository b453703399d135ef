/*
 * Shows video search results in a paged list with pull-to-refresh and load-more. A REFRESH_SEARCH
 * event on the EventBus carries the search term, resets paging to page 1 and starts the first
 * request. Later refresh, load-more and error-page retries reuse that stored term. getData asks
 * the search endpoint for ten items per page, and its callback merges them into videoList, which
 * the adapter shows, then sets the footer and the empty, normal or error view. Tapping a row opens
 * VideoDetailActivity with that video's id.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.VideoDetailActivity;
import com.bribetro.bronzeacademyapp.adapter.VideoSearchAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.bribetro.bronzeacademyapp.model.VideoBean;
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

public class FragmentVideoSearch extends BaseListFragment {


    private VideoSearchAdapter adapter;
    private ArrayList<VideoBean> videoList = new ArrayList<>();
    /**
     * Last term received by onMessageEvent; it is null until the first REFRESH_SEARCH event, and
     * every getData call passes it on.
     */
    private String keyWord;

    /**
     * Runs on the main thread. The three flag writes make onSuccess clear the old results before
     * it adds page 1 of the new term.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (AppConfig.REFRESH_SEARCH == messageEvent.getCode()) {
            keyWord = messageEvent.getMsg();
            pageIndex = 1;
            isRefresh = true;
            isLoadMore = false;
            getData(keyWord);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMessageEvent is called only between
        // these two points.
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
        // The adapter is built on videoList, which onSuccess fills in place before it calls
        // notifyDataSetChanged.
        adapter = new VideoSearchAdapter(mRecyclerView, R.layout.list_search_video, videoList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        TDSpaceItemDecoration tdSpace = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(tdSpace);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                // position indexes videoList, the list the inner adapter was built on. String
                // concatenation turns the id into text for putString.
                bundle.putString("videoId", videoList.get(position).getVideoId() + "");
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
    protected void processClick(View view) {

    }

    /**
     * A retry from the error page starts over at page 1 with the stored term, like a new search.
     */
    @Override
    protected void onErrorPageClick() {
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
        // Skips the request once paging is past the last page the server reported. For example,
        // pageIndex 3 with totalPage 2 only shows the end footer, while page 1 is always
        // requested, even when totalPage is still 0.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("keyWord", keyWord);
            params.put("page", pageIndex + "");
            // The page size of 10 must match the temp.size() < 10 check in onSuccess, which
            // decides when the end footer appears.
            params.put("limit", "10");
            params.put("searchType", "4");
            mHttpUtils.doGet("https://server.example/bronzecoll/api/search", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onSuccess(String res, String msg, int pageCount) {
                    // The server's page count becomes the bound that getData checks before it asks
                    // for the next page.
                    totalPage = pageCount;
                    showFootViewNormal();
                    // On a refresh the old rows are dropped before this page is added, so page 1
                    // replaces the list, and the pull-to-refresh header is closed.
                    if (isRefresh) {
                        videoList.clear();
                        isRefresh = false;
                        isLoadMore = false;
                        mPtrFrame.refreshComplete();
                    }
                    if (isLoadMore) {
                        isRefresh = false;
                        isLoadMore = false;
                    }
                    // An empty body shows the empty view even if rows from earlier pages are still
                    // in videoList.
                    if (TextUtils.isEmpty(res)) {
                        setEmptyView();
                    } else {
                        ArrayList<VideoBean> temp = (ArrayList<VideoBean>) FastJsonTools.getArrayJson(res, VideoBean.class);
                        if (temp != null) {
                            videoList.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                        // A short page ends paging. For example, 7 results against the limit of
                        // 10, or a null parse result, shows the end footer.
                        if (temp == null || temp.size() < 10) {
                            showFootViewEnd();

                        }
                        if (videoList.size() == 0) {
                            setEmptyView();
                        } else {
                            setNormalView();
                        }
                    }
                }

                @Override
                public void onFail(int errno, String res) {
                    // errno 0 is treated as no results, and any other code shows the error page.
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

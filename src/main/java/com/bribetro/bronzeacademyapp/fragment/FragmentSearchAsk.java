/*
 * Shows paged search results of searchType "2" and reloads them whenever a MessageEvent with code
 * AppConfig.REFRESH_SEARCH brings a new keyword over EventBus. The event handler, error-page
 * retry, pull-to-refresh and load-more all end in getData. getData reads the pageIndex, isRefresh,
 * isLoadMore and totalPage fields inherited from BaseListFragment and sends one GET. Its callback
 * stores totalPage, clears askList when a refresh is pending, appends the parsed page and picks
 * the normal, empty or error view. initData sends no request itself.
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
import com.bribetro.bronzeacademyapp.adapter.SpeedAskAdapter;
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

public class FragmentSearchAsk extends BaseListFragment {

    private SpeedAskAdapter adapter;
    /**
     * Backing list given to the adapter; it is cleared and appended in place, and click positions
     * index into it.
     */
    private ArrayList<AskAndCheckBean> askList = new ArrayList<>();
    /**
     * Keyword of the latest search event; null until the first event, and compared with each
     * reply's keyword.
     */
    private String keyWord;

    /**
     * Runs on the main thread. It resets paging to page 1 with isRefresh set, so the matching
     * reply clears the old results before adding its own. Other event codes are ignored.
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
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPageClick() {
        // A retry from the error page restarts at page 1 as a refresh, with the stored keyword.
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
        // After page 1, the request is skipped once pageIndex passes totalPage: with totalPage 3,
        // page 4 only shows the end footer. Page 1 is always sent, so a stale totalPage cannot
        // block a new search.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("keyWord", keyWord);
        params.put("page", "" + pageIndex);
        params.put("limit", "10");
        params.put("searchType", "2");  //1为老师 2为问答 3为评论 4为直播 5为速答
        mHttpUtils.doGet("https://api.example/bronzecoll/api/search", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg, int page) {
                // A reply to an earlier keyword is dropped, so two quick searches do not mix their
                // results; the current keyword's reply fills the list.
                if (!TextUtils.equals(keyWord, FragmentSearchAsk.this.keyWord)) {
                    return;
                }
                // The reply's page count, which the guard at the top of getData checks later pages
                // against.
                totalPage = page;
                showFootViewNormal();
                // Old results are cleared only when the reply arrives, so they stay on screen
                // until then; this also ends the pull-to-refresh animation.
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
                // An empty body leaves an already filled list untouched and shows the empty view
                // only when nothing is listed.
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
                    // A page shorter than the limit of 10 marks the end even if totalPage allows
                    // more: 7 items on page 1 show the end footer.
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
                // errno 0 counts as an empty result, and any other code shows the error page. The
                // flags stay as they were, so a pending refresh still clears the list on the next
                // success.
                if (errno == 0) {
                    setEmptyView();
                } else {
                    setErrorView();
                }
            }
        });
    }
}

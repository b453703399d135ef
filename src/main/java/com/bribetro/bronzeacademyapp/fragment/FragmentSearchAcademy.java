/*
 * Shows paged search results for courses or academy items, using a keyword that arrives over
 * EventBus, and opens AcademyDetailActivity for a tapped row. The fragment registers with the
 * default EventBus in onCreate and unregisters in onDestroy. A REFRESH_SEARCH event stores the
 * keyword, resets paging and calls getData. initData only wires MyAcademyAdapter and the click
 * listener, so nothing loads until the first event arrives. Refresh, load-more and error retries
 * reuse the stored keyWord and the paging fields shared with BaseListFragment.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.AcademyDetailActivity;
import com.bribetro.bronzeacademyapp.adapter.MyAcademyAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.bribetro.bronzeacademyapp.model.MyAcademyBean;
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

public class FragmentSearchAcademy extends BaseListFragment {


    private MyAcademyAdapter adapter;

    private ArrayList<MyAcademyBean> academyList = new ArrayList<>();


    /**
     * Last keyword received from a search event. It is null until the first event, and onSuccess
     * checks each reply against it.
     */
    private String keyWord;

    /*广播*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        // Other event codes are ignored. A new search always starts at page 1 as a refresh, so its
        // reply replaces the current results.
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
        // Registered from onCreate to onDestroy, so events are received for the fragment's whole
        // lifetime, including while its view is destroyed.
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

        adapter = new MyAcademyAdapter(mRecyclerView, R.layout.list_academy, academyList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        TDSpaceItemDecoration space =
                new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {


                Intent intent = new Intent(getActivity(), AcademyDetailActivity.class);
                Bundle bundle = new Bundle();
                // No header is added, so the click position indexes academyList directly.
                bundle.putString("collegeId", academyList.get(position).getCollegeId() + "");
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
        // Retry reruns the stored keyword from page 1 as a refresh.
        pageIndex = 1;
        isRefresh = true;
        isLoadMore = false;
        getData(keyWord);
    }

    @Override
    protected void onLoadMore() {
        // Load-more and refresh reuse the stored keyword, so paging stays within the current
        // search.
        getData(keyWord);
    }

    @Override
    protected void onRefresh() {
        getData(keyWord);
    }


    private void getData(String keyWord) {

        // After the first page, a pageIndex past totalPage sends no request and only shows the end
        // footer. For example, pageIndex 3 with totalPage 2 returns here.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }

        HashMap<String, String> params = new HashMap<>();
        // The keyword is sent as given and is null if getData runs before any search event.
        params.put("keyWord", keyWord);//: 搜索关键字
        params.put("page", pageIndex + "");//: 第*页
        params.put("limit", "10");//: 每页限制条数
        params.put("searchType", "3");//: 3课程/知识学院


        mHttpUtils.doGet("https://api.academy.example/bronzecoll/api/search", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg, int page) {
                // A reply to an earlier keyword is dropped, so two quick searches do not mix their
                // results; the current keyword's reply fills the list.
                if (!TextUtils.equals(keyWord, FragmentSearchAcademy.this.keyWord)) {
                    return;
                }
                // The page value from the callback becomes the total page count checked by the
                // guard at the top of getData.
                totalPage = page;
                showFootViewNormal();

                // A refresh clears the previous search's rows before this page is appended and
                // closes the pull-to-refresh indicator.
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

                // An empty body shows the empty view when no rows are loaded; refresh has already
                // been completed above.
                if (TextUtils.isEmpty(res)) {
                    if (academyList.size() == 0) {
                        setEmptyView();
                    }
                } else {

                    ArrayList<MyAcademyBean> temp = (ArrayList<MyAcademyBean>) FastJsonTools.getArrayJson(res, MyAcademyBean.class);
                    if (temp != null) {
                        academyList.addAll(temp);
                    }

                    adapter.notifyDataSetChanged();

                    //结束加载，显示底部提示
                    if (temp == null || temp.size() < 10) {
                        // A null parse, or fewer rows than the limit of 10, marks the last page.
                        // For example, 4 rows shows the end footer.
                        showFootViewEnd();
                    }

                    // The page state follows the final row count: the empty page when there are no
                    // rows, the normal view otherwise. This is the only place a successful reply
                    // restores the normal view.
                    if (academyList.size() == 0) {

                        setEmptyView();

                    } else {
                        setNormalView();

                    }

                }

            }


            @Override
            public void onFail(int errno, String s) {

                // errno 0 shows the empty page and any other code shows the error page; the retry
                // there reruns the stored keyword.
                if (errno == 0) {
                    setEmptyView();

                } else {
                    setErrorView();
                }
            }
        });

    }


}

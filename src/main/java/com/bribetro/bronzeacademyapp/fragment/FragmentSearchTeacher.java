/*
 * Shows paged teacher search results (searchType "1") and opens TeacherInfoActivity with the
 * tapped HomeTeacher. A MessageEvent with code AppConfig.REFRESH_SEARCH supplies the keyword and
 * restarts paging at page 1. Retry, refresh and load-more all go through getData. getData builds
 * the query from the paging fields inherited from BaseListFragment, and its callback updates
 * teacherList and the view state. initData sets up the list but requests nothing.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.TeacherInfoActivity;
import com.bribetro.bronzeacademyapp.adapter.MyTeacherAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.HomeTeacher;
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

public class FragmentSearchTeacher extends BaseListFragment {
    private MyTeacherAdapter adapter;
    /**
     * Shared with MyTeacherAdapter; it is filled in place, and click positions are indexes into
     * it.
     */
    private ArrayList<HomeTeacher> teacherList = new ArrayList<>();
    /**
     * Last searched keyword, null until an event arrives; replies for any other keyword are
     * ignored.
     */
    private String keyWord;

    /**
     * Main-thread handler. It stores the keyword and marks a refresh from page 1, so the next
     * matching reply replaces the current teachers.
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
        // Events are received only between this registration and the unregister in onDestroy.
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
        adapter = new MyTeacherAdapter(mRecyclerView, R.layout.home_populat_teacher, teacherList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        TDSpaceItemDecoration space = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), TeacherInfoActivity.class);
                Bundle bundle = new Bundle();
                // The whole HomeTeacher object is passed as a Serializable under "teacher", not
                // only an id.
                bundle.putSerializable("teacher", teacherList.get(position));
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
        // A retry from the error page starts over at page 1 as a refresh of the stored keyword.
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
        // Beyond page 1, a pageIndex above totalPage ends paging: with totalPage 5 and pageIndex
        // 6, only the end footer is shown. The first page is always fetched.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("keyWord", keyWord);
        params.put("page", "" + pageIndex);
        // The page size of 10 is the same number the end-of-list test below compares with.
        params.put("limit", "10");
        params.put("searchType", "1");  //1为老师 2为问答 3为评论 4为直播 5为速答
        mHttpUtils.doGet("https://api.example/bronzecoll/api/search", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg, int page) {
                // A reply to an earlier keyword is dropped, so two quick searches do not mix their
                // results; the current keyword's reply fills the list.
                if (!TextUtils.equals(keyWord, FragmentSearchTeacher.this.keyWord)) {
                    return;
                }
                // The reply's page count, used by the guard at the top of getData on the next
                // call.
                totalPage = page;
                showFootViewNormal();
                // Clearing waits for the reply, so the old teachers stay shown during loading;
                // this also ends the pull-to-refresh animation.
                if (isRefresh) {
                    teacherList.clear();
                    isRefresh = false;
                    isLoadMore = false;
                    mPtrFrame.refreshComplete();
                }
                if (isLoadMore) {
                    isRefresh = false;
                    isLoadMore = false;
                }
                // An empty body does not touch a filled list; it only sets the empty view when no
                // teachers are listed.
                if (TextUtils.isEmpty(res)) {
                    if (teacherList.size() == 0) {
                        setEmptyView();
                    }
                } else {
                    ArrayList<HomeTeacher> temp = (ArrayList<HomeTeacher>) FastJsonTools.getArrayJson(res, HomeTeacher.class);
                    if (temp != null) {
                        teacherList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // A short page ends paging whatever totalPage says: 3 teachers on page 1 show
                    // the end footer.
                    if (temp == null || temp.size() < 10) {
                        showFootViewEnd();
                    }
                    if (teacherList.size() == 0) {
                        setEmptyView();
                    } else {
                        setNormalView();
                    }
                }
            }

            @Override
            public void onFail(int errno, String s) {
                // errno 0 is treated as no results and anything else as an error page. The flags
                // are not reset here.
                if (errno == 0) {
                    setEmptyView();
                } else {
                    setErrorView();
                }

            }
        });
    }
}

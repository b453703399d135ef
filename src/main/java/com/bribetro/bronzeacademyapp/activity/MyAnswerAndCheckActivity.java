/*
 * Shows a paged list of problems answered by a given teacher, either answers or appraisals
 * depending on the type passed in the extras. getData builds the query from pageIndex, type and
 * teacherId, and the list callbacks use the base class's refresh and load-more flags to decide
 * whether to replace or extend acList. The footer and the empty/error views report when paging
 * ends. Tapping a row opens AskDetailActivity for that problem.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.MyAnswerAndCheckAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.AskAndCheckBean;
import com.bribetro.bronzeacademyapp.ui.TDSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAnswerAndCheckActivity extends BaseListActivity {
    private MyAnswerAndCheckAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared on refresh and appended to on load-more,
     * so row positions index straight into it.
     */
    private ArrayList<AskAndCheckBean> acList = new ArrayList<>();
    /**
     * AppConfig.GO_MY_ANSWER or GO_MY_CHECK; it picks both the title and the problemType filter.
     */
    private int type;
    /**
     * Sent as answerUserId, so only problems answered by this user are listed.
     */
    private int teacherId;

    @Override
    protected void initOtherView() {
        // Two separate checks rather than an else: a type matching neither leaves the title
        // unchanged.
        if (type == AppConfig.GO_MY_ANSWER) {
            tv_title.setText("我的回答");
        }
        if (type == AppConfig.GO_MY_CHECK) {
            tv_title.setText("我的鉴定");
        }

    }

    @Override
    protected void onLoadMore() {
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt returns 0 when a key is missing, so a missing type matches neither branch and a
        // missing teacherId is sent as "0".
        type = extras.getInt("type");
        teacherId = extras.getInt("teacherId");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        adapter = new MyAnswerAndCheckAdapter(mRecyclerView, R.layout.list_my_answer_check, acList);
        // The adapter is wrapped so the base class can attach its footer; the wrapper, not the
        // adapter, is set on the RecyclerView.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        TDSpaceItemDecoration space = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(MyAnswerAndCheckActivity.this, AskDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id is passed as a String, which is the form AskDetailActivity reads it in.
                bundle.putString("problemId", acList.get(position).getProblemId() + "");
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
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
        // Restarts from page 1 in refresh mode, so the next success clears any old rows before
        // adding new ones.
        isLoadMore = false;
        isRefresh = true;
        pageIndex = 1;
        getData();
    }

    private void getData() {
        // Page 1 is always requested; a later page past the last known total only shows the end
        // footer. For example, with totalPage 3, page 4 makes no request.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        // A page size of 10; a page with fewer rows than this is taken as the last one further
        // down.
        params.put("limit", "10");
        params.put("probelemState", "1");
        if (type == AppConfig.GO_MY_ANSWER) {
            params.put("problemType", "1");
        }
        if (type == AppConfig.GO_MY_CHECK) {
            params.put("problemType", "2");
        }
        params.put("answerUserId", teacherId + "");

        mHttpUtils.doGet("https://api.server.example/bronzecoll/api/home/listProbelem", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg, int page) {
                // The total page count from this response is what the paging guard at the top of
                // getData compares against.
                totalPage = page;
                setNormalView();
                showFootViewNormal();
                // On refresh the old rows are dropped before the new page is added, and the
                // pull-to-refresh indicator is stopped.
                if (isRefresh) {
                    acList.clear();
                    isRefresh = false;
                    isLoadMore = false;
                    mPtrFrame.refreshComplete();
                }
                if (isLoadMore) {
                    isRefresh = false;
                    isLoadMore = false;
                }
                // An empty body shows the empty view when the list has no rows, and otherwise only
                // ends the list.
                if (TextUtils.isEmpty(res)) {
                    if (acList.size() == 0) {
                        setEmptyView();
                    } else {
                        showFootViewEnd();
                    }
                } else {
                    ArrayList<AskAndCheckBean> temp = (ArrayList<AskAndCheckBean>) FastJsonTools.getArrayJson(res, AskAndCheckBean.class);
                    if (temp != null) {
                        acList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // For example, a page of 7 rows is under 10, so the footer shows the end
                    // state.
                    if (temp == null || temp.size() < 10) {
                        showFootViewEnd();
                    }
                    if (acList.size() == 0) {
                        setEmptyView();
                    }
                }
            }

            @Override
            public void onFail(int errno, String s) {
                // errno 0 is treated as no data rather than a failure: on a later page it only
                // ends the list.
                if (errno == 0 && pageIndex > 1) {
                    showFootViewEnd();
                } else if (errno == 0) {
                    setEmptyView();
                } else {
                    setErrorView();
                }
            }
        });
    }
}

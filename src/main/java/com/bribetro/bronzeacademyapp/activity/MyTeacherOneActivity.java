/*
 * Lists the teachers of one category, or of every category when teacherTypeId is 0, in pages of
 * ten with pull-to-refresh and load-more. getBundleExtras stores the type id and title passed by
 * the caller, initData builds the list and sends the first request, and onRefresh, onLoadMore and
 * onErrorPageClick all call getTeacher. The paging state pageIndex, totalPage, isRefresh and
 * isLoadMore comes from BaseListActivity. A successful response clears teacherList only when
 * isRefresh is set; otherwise it appends.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.MyTeacherAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListActivity;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.HomeTeacher;
import com.bribetro.bronzeacademyapp.ui.TDSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTeacherOneActivity extends BaseListActivity {
    private ArrayList<HomeTeacher> teacherList = new ArrayList<>();
    private MyTeacherAdapter adapter;
    /**
     * 0 means no category filter is sent with the request.
     */
    private int teacherTypeId;
    private String name;

    @Override
    protected void initOtherView() {

    }

    @Override
    protected void onLoadMore() {
        getTeacher();
    }

    @Override
    protected void onRefresh() {
        getTeacher();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the key is missing, which falls back to the unfiltered
        // list.
        teacherTypeId = extras.getInt("teacherTypeId");
        name = extras.getString("title");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Uses the title stored by getBundleExtras; the TOP100 entry passes "TOP100" here.
        tv_title.setText(name);
        adapter = new MyTeacherAdapter(mRecyclerView, R.layout.home_populat_teacher, teacherList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        TDSpaceItemDecoration space = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(MyTeacherOneActivity.this, TeacherInfoActivity.class);
                Bundle bundle = new Bundle();
                // This list has no header, so the adapter position indexes teacherList directly.
                bundle.putSerializable("teacher", teacherList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        getTeacher();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
        // Resetting to page 1 with isRefresh set makes the next success clear teacherList before
        // it adds the results.
        pageIndex = 1;
        isRefresh = true;
        isLoadMore = false;
        getTeacher();
    }

    //获取名师
    private void getTeacher() {
        // Past the reported last page (for example pageIndex 4 with totalPage 3), no request is
        // sent and the end footer shows. Page 1 never meets this condition, so the first load is
        // always requested.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + pageIndex);
            params.put("limit", "10");
            if (teacherTypeId != 0) {
                params.put("teacherTypeId", "" + teacherTypeId);
            }
            mHttpUtils.doGet("https://app-server.example/bronzecoll/api/home/listTeacher", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
                @Override
                public void onSuccess(String res, String msg, int page) {
                    // The page count from the callback becomes the bound checked at the top of
                    // getTeacher.
                    totalPage = page;
                    setNormalView();
                    showFootViewNormal();
                    // A refresh replaces the list and ends the pull indicator; otherwise results
                    // are appended to what is already shown.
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
                    // An empty body skips parsing and shows the empty view; on a refresh the list
                    // has already been cleared above.
                    if (TextUtils.isEmpty(res)) {
                        setEmptyView();
                    } else {
                        ArrayList<HomeTeacher> temp = (ArrayList<HomeTeacher>) FastJsonTools.getArrayJson(res, HomeTeacher.class);
                        if (temp != null) {
                            teacherList.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                        // A short page (fewer than the limit of 10) or a body that parses to null
                        // means there is no more data, so the end footer replaces the normal
                        // footer shown above.
                        if (temp == null || temp.size() < 10) {
                            showFootViewEnd();
                        }
                        if (teacherList.size() == 0) {
                            setEmptyView();
                        }
                    }

                }

                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onFail(int errno, String s) {
                    // errno 0 shows the empty view and any other errno shows the error page, whose
                    // tap runs onErrorPageClick to reload from page 1.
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

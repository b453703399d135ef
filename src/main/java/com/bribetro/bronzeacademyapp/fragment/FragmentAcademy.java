/*
 * Shows a paged list of colleges, filtered by a type id and a sort value, fetched from the
 * LISTCOLLEGE endpoint. newInstance stores the filter in the fragment arguments, onCreate reads it
 * back, and initData wires the adapter and issues the first request. Pull-to-refresh, load-more
 * and the error page all end in getData, which reads and updates pageIndex, totalPage, isRefresh
 * and isLoadMore inherited from the base class. This fragment changes pageIndex only in
 * onErrorPageClick, so refresh and load-more request whatever page that inherited state holds.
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
import com.bribetro.bronzeacademyapp.common.API;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.MyAcademyBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 学院列表
 */
public class FragmentAcademy extends BaseListFragment {
    private MyAcademyAdapter adapter;
    private ArrayList<MyAcademyBean> academyList = new ArrayList<>();
    private String collegeTypeId;
    private String sort;

    /**
     * Stores the filter in the arguments bundle rather than in fields, so Android can recreate the
     * fragment with the same filter. A null value survives as null, and getData's concatenation
     * then sends it as the text null.
     */
    public static FragmentAcademy newInstance(String collegeTypeId, String sort) {
        FragmentAcademy fragment = new FragmentAcademy();
        Bundle args = new Bundle();
        args.putString("collegeTypeId", collegeTypeId);
        args.putString("sort", sort);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentAcademy() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            collegeTypeId = getArguments().getString("collegeTypeId");
            sort = getArguments().getString("sort");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The adapter keeps a reference to academyList, and getData appends to that same list
        // before calling notifyDataSetChanged, so the field must never be replaced by a new list.
        adapter = new MyAcademyAdapter(mRecyclerView, R.layout.list_academy, academyList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // 1 = vertical list
        DividerItemDecoration line = new DividerItemDecoration(getActivity(), 1);
        mRecyclerView.addItemDecoration(line);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), AcademyDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id is turned into a String by concatenation, so the detail screen reads
                // collegeId as a string extra.
                bundle.putString("collegeId", "" + academyList.get(position).getCollegeId());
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
        // Going back to page 1 with isRefresh set makes the next successful response clear the old
        // rows before adding new ones.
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
        // The first page is always requested, whatever totalPage holds. A later page past the
        // server's count only shows the end footer; for example, with totalPage 3, pageIndex 4
        // sends no request.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        } else {
            String url = API.LISTCOLLEGE;
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + pageIndex);
            params.put("limit", "10");
            params.put("collegeTypeId", "" + collegeTypeId);
            params.put("sort", "" + sort);
            mHttpUtils.doGet(url, params, CacheMode.DEFAULT, false, new HttpListCallBack() {
                @Override
                public void onSuccess(String res, String msg, int page) {
                    // Stores the page count returned by the server; the guard in getData checks it
                    // before the next load-more.
                    totalPage = page;
                    showFootViewNormal();
                    // Clearing before appending makes a refresh replace the list instead of adding
                    // duplicate rows. This branch also stops the pull-to-refresh indicator.
                    if (isRefresh) {
                        academyList.clear();
                        isRefresh = false;
                        isLoadMore = false;
                        mPtrFrame.refreshComplete();
                    }
                    if (isLoadMore) { //加载更多
                        isRefresh = false;
                        isLoadMore = false;
                    }
                    // An empty body shows the empty view only when no rows are loaded.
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
                        // Fewer rows than the limit of 10 marks the last page. For example, 7 rows
                        // show the end footer even if totalPage is larger.
                        if (temp == null || temp.size() < 10) {
                            showFootViewEnd();
                        }
                        if (academyList.size() == 0) {
                            setEmptyView();
                        } else {
                            setNormalView();
                        }
                    }

                }

                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onFail(int errno, String str) {
                    // A failure with errno 0 is shown as an empty list; any other code shows the
                    // error view.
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

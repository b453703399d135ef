/*
 * Lists the colleges tied to one teacher, as MyAcademyBean rows paged from the listCollege
 * endpoint, and opens AcademyDetailActivity with the tapped row's collegeId. newInstance stores
 * teacherId in the fragment arguments, onCreate reads it back, and getData sends it with each
 * request. Refresh, load-more and error-page taps all go through getData, which uses the inherited
 * pageIndex, totalPage, isRefresh and isLoadMore fields. Unlike a plain reset, the normal view is
 * switched on only after a parsed response leaves academyList non-empty.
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
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.MyAcademyBean;
import com.bribetro.bronzeacademyapp.ui.TDSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentTeacherAcademy extends BaseListFragment {
    /**
     * Read from the arguments in onCreate. It stays null if the fragment was created without
     * newInstance.
     */
    private String teacherId;
    private MyAcademyAdapter adapter;
    /**
     * Backing list for the adapter; click positions index straight into it.
     */
    private ArrayList<MyAcademyBean> academyList = new ArrayList<>();

    /**
     * Putting the id in the arguments Bundle lets onCreate recover it whenever the fragment is
     * created from those arguments.
     */
    public static FragmentTeacherAcademy newInstance(String teacherId) {
        FragmentTeacherAcademy fragment = new FragmentTeacherAcademy();
        Bundle args = new Bundle();
        args.putString("teacherId", teacherId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check covers a fragment made with the bare constructor, in which case teacherId
        // stays null.
        if (getArguments() != null) {
            teacherId = getArguments().getString("teacherId");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        adapter = new MyAcademyAdapter(mRecyclerView, R.layout.list_academy, academyList);
        // The wrapper adds header and footer support and is what the RecyclerView actually uses.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        TDSpaceItemDecoration space = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), AcademyDetailActivity.class);
                Bundle bundle = new Bundle();
                // collegeId is sent as a String extra, built by concatenating with "".
                bundle.putString("collegeId", "" + academyList.get(position).getCollegeId());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The first load starts after the adapter is set, so the callback can notify it.
        getData();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPageClick() {
        // Reset to page 1 with isRefresh so the next success clears the list before adding rows.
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
        // Page 1 always goes out. Later pages beyond totalPage are not sent: pageIndex 3 with
        // totalPage 2 only shows the end footer.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageIndex);
        params.put("limit", "10");
        // A null teacherId becomes the text "null" through string concatenation.
        params.put("teacherId", "" + teacherId);

        mHttpUtils.doGet("https://app-server.example/bronzecoll/api/home/listCollege", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg, int page) {
                // totalPage is refreshed from each response and used by the guard on the next
                // call.
                totalPage = page;
                showFootViewNormal();
                // A refresh replaces the list instead of appending to it, and it completes the
                // mPtrFrame refresh.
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
                // An empty body keeps the current rows, and the empty view shows only when there
                // are none.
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
                    // Fewer than 10 parsed rows, or null, marks the last page: 4 rows shows the
                    // end footer.
                    if (temp == null || temp.size() < 10) {
                        //加载到底
                        showFootViewEnd();
                    }
                    // The normal view is chosen here only when rows exist, so an all-empty result
                    // never leaves the list view showing.
                    if (academyList.size() == 0) {
                        setEmptyView();
                    } else {
                        setNormalView();
                    }
                }
            }

            @Override
            public void onFail(int errcode, String errmsg) {
                // errcode 0 maps to the empty view, and any other code maps to the error view.
                if (errcode == 0) {
                    setEmptyView();
                } else {
                    setErrorView();
                }
            }
        });
    }
}

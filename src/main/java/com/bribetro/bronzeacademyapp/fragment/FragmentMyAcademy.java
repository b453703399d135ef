/*
 * Shows a paged list of colleges, filtered by the teacherId and collegeState passed through
 * newInstance. getData fetches each page into academyList, which the adapter shows through a
 * header/footer wrapper. The paging state (pageIndex, totalPage, isRefresh, isLoadMore) is shared
 * with BaseListFragment, and getData reads it to decide whether to fetch or to show the end
 * footer. An EventBus subscription lets other screens force a reload from page one, so the
 * fragment registers in onCreate and unregisters in onDestroy. Tapping a row opens the college
 * detail screen.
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

public class FragmentMyAcademy extends BaseListFragment {

    /**
     * Backing list shared with the adapter. It is cleared on refresh and appended to on each page,
     * so rows build up across pages.
     */
    private ArrayList<MyAcademyBean> academyList = new ArrayList<>();
    private MyAcademyAdapter adapter;

    private String teacherId;

    private int collegeState;

    /**
     * Delivered on the main thread. Only the REFRESH_MY_ACADEMY code acts: it resets paging to
     * page one in refresh mode and refetches, so the next success clears the old rows first. Any
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (AppConfig.REFRESH_MY_ACADEMY == event.getCode()) {
            pageIndex = 1;
            isRefresh = true;
            isLoadMore = false;
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The values travel in the arguments Bundle, which Android keeps when it re-creates the
     * fragment. onCreate reads them back.
     */
    public static FragmentMyAcademy newInstance(String teacherId, int collegeState) {

        FragmentMyAcademy fragment = new FragmentMyAcademy();

        Bundle args = new Bundle();
        args.putString("teacherId", teacherId);
        args.putInt("collegeState", collegeState);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // With no arguments, teacherId stays null and collegeState stays 0. getData then sends the
        // text "null" and "0" as parameters.
        if (getArguments() != null) {
            teacherId = getArguments().getString("teacherId");
            collegeState = getArguments().getInt("collegeState");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        adapter = new MyAcademyAdapter(mRecyclerView, R.layout.list_academy, academyList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        // Row spacing comes from the x8 dimension, truncated to whole pixels.
        TDSpaceItemDecoration space = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                Intent intent = new Intent(getActivity(), AcademyDetailActivity.class);
                Bundle bundle = new Bundle();
                // No header is added here, so the click position indexes academyList directly. The
                // id is sent as a string.
                bundle.putString("collegeId", "" + academyList.get(position).getCollegeId());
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

    }

    @Override
    protected void onErrorPageClick() {

        // Retrying from the error page restarts at page one in refresh mode, so any stale rows are
        // cleared when data arrives.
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

        // Past page one, a pageIndex greater than totalPage means every page is already loaded, so
        // only the end footer is shown and no request is made. For example, totalPage 3 and
        // pageIndex 4 sends nothing. Page one is always requested.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + pageIndex);
            // Pages hold 10 rows, and 10 is also the size below which a page is treated as the
            // last one.
            params.put("limit", "10");
            params.put("teacherId", "" + teacherId);
            params.put("collegeState", "" + collegeState);

            mHttpUtils.doGet("https://app.example/bronzecoll/api/home/listCollege", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onSuccess(String s, String msg, int max) {
                    // totalPage is updated from each response's max before the paging flags are
                    // checked.
                    totalPage = max;
                    showFootViewNormal();
                    // A refresh clears the old rows before the new page is added and stops the
                    // pull-to-refresh indicator. A load-more only resets the flags and keeps the
                    // existing rows.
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

                    // An empty body adds nothing, and the empty view appears only when no rows are
                    // held at all.
                    if (TextUtils.isEmpty(s)) {
                        if (academyList.size() == 0) {
                            setEmptyView();
                        }
                    } else {
                        ArrayList<MyAcademyBean> temp = (ArrayList<MyAcademyBean>) FastJsonTools.getArrayJson(s, MyAcademyBean.class);
                        if (temp != null) {
                            academyList.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();

                        // A short page means there is no more data. For example, 7 rows returned
                        // ends the list even if totalPage is larger. A page that fails to parse
                        // also ends it.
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
                public void onFail(int i, String s) {
                    // Code 0 is shown as an empty list and any other code as the error page.
                    // Tapping the error page retries through onErrorPageClick.
                    if (i == 0) {
                        setEmptyView();
                    } else {
                        setErrorView();
                    }
                }
            });
        }

    }

}

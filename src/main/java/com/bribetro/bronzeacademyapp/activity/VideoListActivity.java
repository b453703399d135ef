/*
 * Shows videos in a two-column grid with pull-to-refresh and paged loading from BaseListActivity,
 * ten per request, filtered by videoTypeId unless it is 0. getData is the only loader: onRefresh,
 * onLoadMore and onErrorPageClick all funnel into it. The shared pageIndex, totalPage, isRefresh
 * and isLoadMore fields decide whether a reply replaces or appends to videoList. Tapping a cell
 * opens the detail screen with that video's id as a string.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.VideoAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListActivity;
import com.bribetro.bronzeacademyapp.common.API;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.VideoBean;
import com.bribetro.bronzeacademyapp.ui.MyNoHeadSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderSpanSizeLookup;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 某一分类的视频（videoTypeId 为 0 时为全部，如首页“视频解密”），两列网格，每页 10 条；点击进入视频详情。
 */
public class VideoListActivity extends BaseListActivity {
    /**
     * The adapter reads this list directly; it is cleared and appended in place.
     */
    private ArrayList<VideoBean> videoList = new ArrayList<>();
    private VideoAdapter adapter;
    private int videoTypeId;
    private String title;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing extra reads as 0, which drops the type filter.
        videoTypeId = extras.getInt("videoTypeId");
        title = extras.getString("title");
    }

    @Override
    protected void initOtherView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        tv_title.setText(title);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        adapter = new VideoAdapter(mRecyclerView, R.layout.list_video, videoList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mRecyclerView.addItemDecoration(new MyNoHeadSpaceItemDecoration((int) getResources().getDimension(R.dimen.x10)));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // Built from the wrapping adapter and the span count of 2, so both must exist before this
        // line.
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(mHeaderAndFooterRecyclerViewAdapter, layoutManager.getSpanCount()));
        mRecyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(VideoListActivity.this, VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                // position indexes videoList; the id is turned into a string because
                // VideoDetailActivity reads it with getString.
                bundle.putString("videoId", "" + videoList.get(position).getVideoId());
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
        if (v.getId() == R.id.tv_left) {
            finish();
        }
    }

    @Override
    protected void onErrorPageClick() {
        // Resets paging so the next reply replaces the list, starting again from page one.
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
        // Stops once pageIndex passes the reported page count, e.g. totalPage 2 and pageIndex 3
        // only shows the end footer. Page 1 always goes through.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageIndex);
        params.put("limit", "10");
        // For 0 the filter is left out of the request rather than sent as 0.
        if (videoTypeId != 0) {
            params.put("videoTypeId", "" + videoTypeId);
        }
        mHttpUtils.doGet(API.LISTVIDEO, params, CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void onSuccess(String res, String msg, int page) {
                totalPage = page;
                showFootViewNormal();
                // Old rows are cleared only when the reply arrives, so the grid stays filled
                // during a refresh.
                if (isRefresh) {
                    videoList.clear();
                    isRefresh = false;
                    mPtrFrame.refreshComplete();
                }
                isLoadMore = false;
                // An empty body is treated as zero rows.
                ArrayList<VideoBean> temp = TextUtils.isEmpty(res) ? null : (ArrayList<VideoBean>) FastJsonTools.getArrayJson(res, VideoBean.class);
                if (temp != null) {
                    videoList.addAll(temp);
                }
                adapter.notifyDataSetChanged();
                // Fewer than 10 rows marks the last page, e.g. 4 rows shows the end footer even if
                // totalPage says more.
                if (temp == null || temp.size() < 10) {
                    showFootViewEnd();
                }
                // The empty view appears only when nothing has been loaded at all; a short later
                // page keeps the grid.
                if (videoList.size() == 0) {
                    setEmptyView();
                } else {
                    setNormalView();
                }
            }

            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void onFail(int errno, String s) {
                // errno 0 shows the empty view and any other code the error view.
                if (errno == 0) {
                    setEmptyView();
                } else {
                    setErrorView();
                }
            }
        });
    }
}

/*
 * Lists one teacher's videos page by page, ten per request, using the pull-to-refresh list, footer
 * and empty or error views from BaseListActivity. getData is the only loader: onRefresh,
 * onLoadMore and onErrorPageClick all call it, and the shared pageIndex, totalPage, isRefresh and
 * isLoadMore fields decide whether a reply replaces or extends videoList. Row buttons flip a
 * video's listed or discount flag through updateVideo, which reloads from page one on success. An
 * EventBus subscription, registered in initListener and dropped in onDestroy, reloads the list
 * when the add screen reports a new video.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.MyVideoAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListActivity;
import com.bribetro.bronzeacademyapp.common.API;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.bribetro.bronzeacademyapp.model.VideoBean;
import com.bribetro.bronzeacademyapp.ui.TDSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的视频：老师自己的视频（含已下架的），可上架/下架、开关折扣；右上角“添加”去发布，发布成功（code 9）后刷新。
 */
public class MyVideoActivity extends BaseListActivity {
    /**
     * Backs the adapter directly, so it is changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<VideoBean> videoList = new ArrayList<>();
    private MyVideoAdapter adapter;
    private int teacherId;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt gives 0 when the extra is absent, and that 0 is then sent as the teacher id.
        teacherId = extras.getInt("teacherId");
    }

    @Override
    protected void initOtherView() {
        tv_title.setText("我的视频");
        tv_right.setText("添加");
    }

    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        adapter = new MyVideoAdapter(mRecyclerView, R.layout.list_my_video, videoList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mRecyclerView.addItemDecoration(new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8)));
        adapter.setOnBtnClickListener(new MyVideoAdapter.OnBtnClickListener() {
            @Override
            public void startUp(int position) {
                VideoBean video = videoList.get(position);
                // Sends the opposite of the current flag: 1 becomes "0" and any other value
                // becomes "1". The list is not changed locally, so the new state shows only after
                // the reload.
                updateVideo(video.getVideoId(), "isStartUp", video.getIsStartUp() == 1 ? "0" : "1");
            }

            @Override
            public void discount(int position) {
                VideoBean video = videoList.get(position);
                // Same toggle as startUp, applied to the discount flag.
                updateVideo(video.getVideoId(), "isDiscount", video.getIsDiscount() == 1 ? "0" : "1");
            }
        });
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, since the reload touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getCode() == AppConfig.REFRESH_MY_VIDEO) {
            // Reuses the error-page reset so the reload starts from page one and replaces the
            // list.
            onErrorPageClick();
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, AddVideoActivity.class));
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
        // Resetting these fields makes the next reply clear videoList before adding. For example,
        // after three pages are loaded, the list goes back to only the first ten rows.
        pageIndex = 1;
        isRefresh = true;
        isLoadMore = false;
        getData();
    }

    @Override
    protected void onLoadMore() {
        // No paging fields are set here; the page sent is whatever pageIndex holds when this runs.
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    private void getData() {
        // Stops once pageIndex passes the last page the server reported, e.g. totalPage 3 and
        // pageIndex 4 only shows the end footer. Page 1 always goes through, even before totalPage
        // is known.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageIndex);
        params.put("limit", "10");
        params.put("videoTeacherUserId", "" + teacherId);
        mHttpUtils.doGet(API.LISTVIDEOBYTEACHERUSERID, params, CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void onSuccess(String res, String msg, int page) {
                // The page count from the reply is stored as totalPage, which the guard above
                // compares against pageIndex.
                totalPage = page;
                showFootViewNormal();
                // A refresh clears old rows only when the new reply arrives, so the list stays
                // visible during the request.
                if (isRefresh) {
                    videoList.clear();
                    isRefresh = false;
                    mPtrFrame.refreshComplete();
                }
                isLoadMore = false;
                // An empty body counts as no rows rather than a parse error.
                ArrayList<VideoBean> temp = TextUtils.isEmpty(res) ? null : (ArrayList<VideoBean>) FastJsonTools.getArrayJson(res, VideoBean.class);
                if (temp != null) {
                    videoList.addAll(temp);
                }
                adapter.notifyDataSetChanged();
                // Fewer rows than the limit of 10 means this was the last page, e.g. 7 rows ends
                // the list without waiting for totalPage.
                if (temp == null || temp.size() < 10) {
                    showFootViewEnd();
                }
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

    /**
     * 上架/下架（isStartUp）或开关折扣（isDiscount），成功后从第一页重新加载
     */
    private void updateVideo(int videoId, String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("videoId", "" + videoId);
        params.put(key, value);
        mHttpUtils.doPost(API.UPDATEVIDEO, params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在提交...");
                progressDialog.show();
            }

            @Override
            public void onSuccess(String res, String msg) {
                progressDialog.dismiss();
                mToastUtils.showSingletonToast("修改成功");
                // Reloads from page one so the row shows the server's new flag.
                onErrorPageClick();
            }

            @Override
            public void onFail(int errno, String s) {
                progressDialog.dismiss();
                mToastUtils.showSingletonToast(s);
            }
        });
    }
}

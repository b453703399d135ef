/*
 * Lists the videos the user has bought in a two-column grid, paged the same way as the academy
 * list. initData sets a white background, wraps the adapter, adds spacing and the grid, registers
 * a click handler that opens the video detail screen, then fetches page 1. getData requests ten
 * items from the video order endpoint. Its callback updates totalPage, clears the list on refresh,
 * appends parsed VideoBean items and picks the empty, normal or end-of-list state. The page index
 * and mode flags live in BaseListFragment and are read by every call to getData.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.VideoDetailActivity;
import com.bribetro.bronzeacademyapp.adapter.VideoAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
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

public class FragmentBuyVideo extends BaseListFragment {

    private VideoAdapter adapter;
    /**
     * This is the instance given to the adapter; getData only clears it and appends to it.
     */
    private ArrayList<VideoBean> videoList = new ArrayList<>();

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        mRecyclerView.setBackgroundColor(Color.WHITE);
        adapter = new VideoAdapter(mRecyclerView, R.layout.list_video, videoList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        // Item spacing uses the x10 dimension, cast down to whole pixels.
        MyNoHeadSpaceItemDecoration space = new MyNoHeadSpaceItemDecoration((int) getResources().getDimension(R.dimen.x10));
        mRecyclerView.addItemDecoration(space);

        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // The span lookup is built from the adapter just set on the RecyclerView, cast to the
        // header-and-footer wrapper, so this must run after setAdapter above. It also receives the
        // grid's span count of 2.
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter)
                mRecyclerView.getAdapter(), layoutManager.getSpanCount()));
        mRecyclerView.setLayoutManager(layoutManager);


        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                // The clicked position indexes videoList directly, and the id is passed as a
                // string extra named videoId, so an id of 7 becomes "7".
                bundle.putString("videoId", "" + videoList.get(position).getVideoId());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Page 1 is fetched once the grid and click handler are in place.
        getData();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPageClick() {
        // Going back to page 1 in refresh mode makes the next success replace the list rather than
        // append to it.
        pageIndex = 1;
        isRefresh = true;
        isLoadMore = false;
        getData();
    }

    @Override
    protected void onLoadMore() {
        // pageIndex and the flags are used unchanged here; getData decides from them whether to
        // request at all.
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    private void getData() {
        // Only pages after the first can be skipped. With totalPage 2, pageIndex 3 shows the end
        // footer and makes no request.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageIndex);
        // Ten per page matches the short-page check in the success callback.
        params.put("limit", "10");
        mHttpUtils.doGet("https://academy-server.example/bronzecoll/api/order/listMyVideo", params,
                CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void onSuccess(String res, String msg, int page) {
                // The server's page count from this response bounds the next load-more.
                totalPage = page;
                showFootViewNormal();
                // A refresh empties videoList before appending and closes the refresh header. Both
                // flags are reset so the next call starts from a neutral mode.
                if (isRefresh) {
                    videoList.clear();
                    isRefresh = false;
                    isLoadMore = false;
                    mPtrFrame.refreshComplete();
                }
                if (isLoadMore) {
                    isRefresh = false;
                    isLoadMore = false;
                }
                // With an empty body the empty view is shown and the list is left as it was.
                if (TextUtils.isEmpty(res)) {
                    setEmptyView();
                } else {
                    ArrayList<VideoBean> temp = (ArrayList<VideoBean>) FastJsonTools.getArrayJson(res, VideoBean.class);
                    if (temp != null) {
                        videoList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // Fewer than 10 items, or nothing parsed, marks the end of the list: a page of
                    // 4 shows the end footer.
                    if (temp == null || temp.size() < 10) {
                        showFootViewEnd();
                    }
                    // Empty versus normal view depends on the total collected so far, not on this
                    // page alone.
                    if (videoList.size() == 0) {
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
            public void onFail(int errno, String s) {
                // errno 0 means no data and shows the empty view; other codes show the error page,
                // which reloads through onErrorPageClick.
                if (errno == 0) {
                    setEmptyView();
                } else {
                    setErrorView();
                }
            }
        });
    }
}

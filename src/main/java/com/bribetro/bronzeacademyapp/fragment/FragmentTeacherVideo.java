/*
 * Lists the videos of one teacher, as VideoBean rows paged from the listVideoByTeacherUserId
 * endpoint, and opens VideoDetailActivity with the tapped row's videoId. newInstance puts
 * videoTeacherUserId into the fragment arguments, onCreate reads it back, and every getData
 * request sends it. Refresh, load-more and error-page taps all go through getData, which relies on
 * the inherited pageIndex, totalPage, isRefresh and isLoadMore fields. The list view is switched
 * to normal only after parsing leaves videoList non-empty. Otherwise the empty view is chosen.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.VideoDetailActivity;
import com.bribetro.bronzeacademyapp.adapter.VideoSearchAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.VideoBean;
import com.bribetro.bronzeacademyapp.ui.TDSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentTeacherVideo extends BaseListFragment {
    /**
     * Taken from the arguments in onCreate. It stays null when the fragment was built without
     * newInstance.
     */
    private String videoTeacherUserId;
    private VideoSearchAdapter adapter;
    /**
     * Backing list for the adapter; click positions read from it directly.
     */
    private ArrayList<VideoBean> videoList = new ArrayList<>();

    /**
     * The id travels in the arguments Bundle so that onCreate can read it back whenever the
     * fragment is created from those arguments.
     */
    public static FragmentTeacherVideo newInstance(String videoTeacherUserId) {
        FragmentTeacherVideo fragment = new FragmentTeacherVideo();
        Bundle args = new Bundle();
        args.putString("videoTeacherUserId", videoTeacherUserId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check guards a fragment made with the bare constructor, which leaves
        // videoTeacherUserId null.
        if (getArguments() != null) {
            videoTeacherUserId = getArguments().getString("videoTeacherUserId");
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        adapter = new VideoSearchAdapter(mRecyclerView, R.layout.list_search_video, videoList);
        // Wrapping gives the list header and footer support, and the RecyclerView receives the
        // wrapper.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        TDSpaceItemDecoration space = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                // videoId is passed as a String extra, built by concatenating with "".
                bundle.putString("videoId", "" + videoList.get(position).getVideoId());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The first load starts once the adapter is attached, so results can be shown.
        getData();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPageClick() {
        // Page 1 with isRefresh makes the next success discard old rows before adding new ones.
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
        // Only pages after the first are checked against totalPage: pageIndex 5 with totalPage 4
        // shows the end footer without a request.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageIndex);
        params.put("limit", "10");
        // A null id is sent as the text "null", because of the string concatenation.
        params.put("videoTeacherUserId", "" + videoTeacherUserId);
        mHttpUtils.doGet("https://app-server.example/bronzecoll/api/video/listVideoByTeacherUserId", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg, int page) {
                // totalPage is replaced by each response's page count.
                totalPage = page;
                showFootViewNormal();
                // On refresh, videoList is cleared before appending, and mPtrFrame is told the
                // refresh finished.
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
                // An empty body leaves the rows unchanged, and the empty view appears only if
                // videoList has nothing.
                if (TextUtils.isEmpty(res)) {
                    if (videoList.size() == 0) {
                        setEmptyView();
                    }
                } else {
                    ArrayList<VideoBean> temp = (ArrayList<VideoBean>) FastJsonTools.getArrayJson(res, VideoBean.class);
                    if (temp != null) {
                        videoList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // A page with fewer than 10 rows, or a null parse, is the last: 3 rows shows
                    // the end footer.
                    if (temp == null || temp.size() < 10) {
                        //加载到底
                        showFootViewEnd();
                    }
                    // The normal view is set only here and only with rows present, so zero results
                    // end on the empty view.
                    if (videoList.size() == 0) {
                        setEmptyView();
                    } else {
                        setNormalView();
                    }
                }
            }

            @Override
            public void onFail(int errcode, String errmsg) {
                // errcode 0 leads to the empty view, and any other code leads to the error view.
                if (errcode == 0) {
                    setEmptyView();
                } else {
                    setErrorView();
                }
            }
        });
    }
}

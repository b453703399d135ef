/*
 * Builds a video home screen: a two-column scrolling list of videos under a header that holds two
 * category menus and one featured video, with pull-to-refresh and loading of more pages on scroll.
 * initData starts two independent requests, one that fills the category menus and one that fetches
 * the first page of videos. Paging state (pageIndex, totalPage, isRefresh, isLoadMore) is shared
 * by the scroll listener, the refresh handler and the video request callback, and the callback
 * reads the two flags to decide whether to clear the list before adding new items. Taps on menu
 * entries, videos, the featured video, search and the message icon each open another activity,
 * passing ids through a Bundle.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.MainApp;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.AllTypeActivity;
import com.bribetro.bronzeacademyapp.activity.LoginActivity;
import com.bribetro.bronzeacademyapp.activity.MessageActivity;
import com.bribetro.bronzeacademyapp.activity.SearchActivity;
import com.bribetro.bronzeacademyapp.activity.VideoDetailActivity;
import com.bribetro.bronzeacademyapp.activity.VideoListActivity;
import com.bribetro.bronzeacademyapp.adapter.MenuImgAdapter;
import com.bribetro.bronzeacademyapp.adapter.MenuTextAdapter;
import com.bribetro.bronzeacademyapp.adapter.VideoAdapter;
import com.bribetro.bronzeacademyapp.base.BaseFragment;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.TypeBean;
import com.bribetro.bronzeacademyapp.model.VideoBean;
import com.bribetro.bronzeacademyapp.ui.MySpaceItemDecoration;
import com.bribetro.bronzeacademyapp.utils.T;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.moral.andbrickslib.baseadapter.headandfooter.EndlessRecyclerOnScrollListener;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderSpanSizeLookup;
import com.moral.andbrickslib.baseadapter.headandfooter.LoadingFooter;
import com.moral.andbrickslib.baseadapter.headandfooter.RecyclerViewStateUtils;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.ActivityManager;
import com.moral.andbrickslib.utils.DensityUtils;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.utils.log.XLog;
import com.moral.andbrickslib.views.GridViewForScrollView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVideo extends BaseFragment {

    private TextView tv_search;
    private ImageView iv_messgae;
    private View headView;
    private GridViewForScrollView gv_three, gv_four;
    private ImageView iv_video1;
    private TextView tv_video1, tv_video_desc1, tv_score;
    private RecyclerView rc_video;
    private LinearLayout ll_video;
    private VideoAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter headAdapter;
    /**
     * Backing lists handed to the adapters, which draw from them directly, so every change here
     * must be followed by the matching notifyDataSetChanged call.
     */
    private ArrayList<VideoBean> videoList = new ArrayList<>();
    private ArrayList<TypeBean> threeList = new ArrayList<>(), fourList = new ArrayList<>();
    /**
     * Page count reported by the last video response; stays 0 until one arrives, and org.json's
     * optInt also yields 0 when the key is absent.
     */
    private int totalPage;
    private MenuImgAdapter imgAdapter;
    private MenuTextAdapter textAdapter;
    protected boolean isRefresh,isLoadMore;
    /**
     * Page number of the next or current video request, 1-based; refresh resets it to 1 and the
     * scroll listener raises it by one.
     */
    protected int pageIndex = 1;
    protected PtrClassicFrameLayout mPtrFrame;
    /**
     * Fires when the list is scrolled near its end and requests the following page.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // 设置底部加载中
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rc_video);
            // Stops a second request while one is still loading, and stops any request once the
            // end footer has been shown.
            if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd) {
                return;
            }
            showFootViewLoading();
            // The flags are set before getVideo runs so its callback treats the result as an
            // appended page, not a replacement.
            isRefresh = false;
            isLoadMore = true;
            pageIndex++;
            getVideo();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_layout;
    }

    @Override
    protected void initViews() {
        rc_video = findView(R.id.rc_video);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.video_head, null);
        gv_three = headView.findViewById(R.id.gv_three);
        gv_four = headView.findViewById(R.id.gv_four);
        iv_video1 = headView.findViewById(R.id.iv_video1);
        tv_video1 = headView.findViewById(R.id.tv_video1);
        tv_video_desc1 = headView.findViewById(R.id.tv_video_desc1);
        tv_score = headView.findViewById(R.id.tv_score);
        ll_video = headView.findViewById(R.id.ll_video);
        iv_messgae = findView(R.id.iv_messgae);
        tv_search = findView(R.id.tv_search);
        // The video adapter is wrapped so a single header view sits in front of the video items;
        // the wrapper, not the inner adapter, is what the RecyclerView shows.
        adapter = new VideoAdapter(rc_video, R.layout.list_video, videoList);
        headAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        headAdapter.addHeaderView(headView);
        rc_video.setAdapter(headAdapter);
        MySpaceItemDecoration space = new MySpaceItemDecoration(
                (int) (getResources().getDimension(R.dimen.x10)));
        rc_video.addItemDecoration(space);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // This reads the adapter back from the RecyclerView, so setAdapter must run first or the
        // cast gets null; the lookup is built from the wrapper so it can tell header and footer
        // positions apart from the two-column video items.
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) rc_video.getAdapter(), layoutManager.getSpanCount()));
        rc_video.setLayoutManager(layoutManager);
        rc_video.addOnScrollListener(mOnScrollListener);
        imgAdapter = new MenuImgAdapter(getActivity(), R.layout.gv_menu_img, threeList);
        gv_three.setAdapter(imgAdapter);
        textAdapter = new MenuTextAdapter(getActivity(), R.layout.gv_menu_text, fourList);
        gv_four.setAdapter(textAdapter);
        gv_four.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // 第8项为“全部分类”
                if (position == 7) {
                    Intent intent = new Intent(getActivity(), AllTypeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), VideoListActivity.class);

                    Bundle bundle = new Bundle();
                    // Category id and name come from the same list position the grid shows, so
                    // fourList must match what the adapter displays.
                    bundle.putInt("videoTypeId", fourList.get(position).getVideoTypeId());
                    bundle.putString("title", fourList.get(position).getVideTypeName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        gv_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), VideoListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("videoTypeId", threeList.get(position).getVideoTypeId());
                bundle.putString("title", threeList.get(position).getVideTypeName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        initMultiStatusView(R.id.empty_layout);
        initRefreshView();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                Bundle bundle = new Bundle();
                // The index is shifted down by one before reading videoList, since the wrapping
                // adapter holds exactly one header view ahead of the items.
                bundle.putString("videoId", videoList.get(position - 1).getVideoId() + "");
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
    protected void initListener() {
        ll_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // video1 is null until the first page of videos arrives, so taps on the featured
                // area before that do nothing.
                if (video1 != null) {
                    Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("videoId", video1.getVideoId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Both views route to processClick through the base class listener, which switches on view
        // id.
        iv_messgae.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The two requests run independently and write to separate lists, so the order in which
        // they return does not matter.
        getVideoType();
        getVideo();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                Intent intent = new Intent(getActivity(),SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_messgae:
                Intent intent1 = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void initRefreshView() {
        mPtrFrame = findView(R.id.rotate_header_list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts at page 1 but the old items stay on screen; the list is only
                // cleared once the response arrives with isRefresh set.
                pageIndex = 1;
                isRefresh = true;
                isLoadMore = false;
                getVideo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the content is scrolled to its top, so pulling
                // mid-list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT, so the header fills the width and
        // sizes to its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, DensityUtils.dip2px(getActivity(), 15), 0, DensityUtils.dip2px(getActivity(), 10));
        header.setPtrFrameLayout(mPtrFrame);
        // The header stays at least 500 ms even for a fast response and takes 1000 ms to close
        // afterwards.
        mPtrFrame.setLoadingMinTime(500);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // With this false the refresh starts on release rather than as soon as the pull passes the
        // threshold.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void getVideoType() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("limit", "10");
        // Failures are ignored in onFail, so the two menus simply stay empty when this request
        // does not succeed.
        mHttpUtils.doGet("https://backend.example/bronzecoll/api/video/listVideoType", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg) {
                // Splits the returned types across the two menus: the first three go to the image
                // menu and types four to ten go to the text menu. Example: 12 types gives three
                // image entries and seven text entries (indexes 3 to 9); 6 types gives three and
                // three; 2 types gives two and none.
                ArrayList<TypeBean> temp = (ArrayList<TypeBean>) FastJsonTools.getArrayJson(res, TypeBean.class);
                if (temp != null) {
                    if (temp.size() <= 3) {
                        threeList.clear();
                        threeList.addAll(temp);
                    } else {
                        threeList.clear();
                        threeList.addAll(temp.subList(0, 3));
                        if (temp.size() <= 10) {
                            fourList.addAll(temp.subList(3, temp.size()));
                        } else {
                            fourList.addAll(temp.subList(3, 10));
                        }

                    }
                    // With ten or more types an extra entry with id 0 is appended, making eight
                    // text entries, which is the position the text menu click opens the full
                    // category screen for.
                    if (temp.size() >= 10) {
                        TypeBean type = new TypeBean();
                        type.setVideoTypeId(0);
                        type.setVideTypeName("全部分类");
                        fourList.add(type);
                    }
                    imgAdapter.notifyDataSetChanged();
                    textAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int errno, String msg) {

            }
        });

    }
    /**
     * Featured video shown in the header, taken from the first item of page 1; read by the header
     * click handler.
     */
    VideoBean video1;

    private void getVideo() {
        // Page 1 is always requested; later pages are refused once pageIndex passes totalPage.
        // Example: with totalPage 3, scrolling after page 3 raises pageIndex to 4, so the end
        // footer is shown and no request is sent.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        // Eleven items per page lets page 1 give one featured video plus ten for the grid, five
        // rows of two.
        params.put("limit","11");
        final String url = "https://backend.example/bronzecoll/api/home/listVideo";
        OkGo.get(url)
                .params(params)
                .cacheKey(String.valueOf(url))
                .tag(String.valueOf(url))
                .cacheMode(CacheMode.DEFAULT)                     //缓存模式
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        XLog.e("url:" + request.getUrl());
                        XLog.e("method:" + request.getMethod());
                        XLog.e("params:" + request.getParams().toString());
                    }

                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        XLog.e("result:" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int errno = jsonObject.optInt("resultCode");
                            // totalPage is read before the result code is checked, so it is
                            // updated even when the code reports an error.
                            totalPage = jsonObject.optInt("totalPage");
                            if (errno == 1) {
                                String res = jsonObject.optString("resObj");
                                setNormalView();
                                showFootViewNormal();
                                // Clearing happens before the new page is added, so a refresh
                                // replaces the list instead of appending to it; the header is
                                // closed here as well.
                                if (isRefresh) {
                                    videoList.clear();
                                    adapter.notifyDataSetChanged();
                                    isRefresh = false;
                                    isLoadMore = false;
                                    mPtrFrame.refreshComplete();
                                }
                                // Both flags are reset so the next call starts neutral until the
                                // scroll listener or refresh handler sets them again.
                                if (isLoadMore) {
                                    isRefresh = false;
                                    isLoadMore = false;
                                }
                                if (!TextUtils.isEmpty(res)) {
                                    ArrayList<VideoBean> tempList = (ArrayList<VideoBean>) FastJsonTools.getArrayJson(res, VideoBean.class);
                                    if (tempList != null && tempList.size() > 0) {
                                        // On page 1 the first item fills the header and the rest
                                        // go into the grid, so with eleven items returned, one is
                                        // featured and ten are listed; later pages add every item
                                        // they return.
                                        if (pageIndex == 1) {
                                            video1 = tempList.get(0);
                                            ImageLoader.setRoundImageViewByUrl(getActivity(), video1.getVideoImg(), iv_video1, 6);
                                            tv_video1.setText(video1.getVideoTitle());
                                            tv_video_desc1.setText(video1.getVideoTypeName());
                                            tv_score.setText("评分" + video1.getScoreLevel());
                                            videoList.addAll(tempList.subList(1, tempList.size()));
                                        } else {
                                            videoList.addAll(tempList);
                                        }

                                    }
                                    // An empty resObj leaves the list as it was, or empty after a
                                    // refresh.
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (errno == 1002 || errno == 1003) {
                                // Result codes 1002 and 1003 end the session: all open activities
                                // are finished, the stored login is cleared and the login screen
                                // is opened.
                                ActivityManager.getActivityManager().finishAllActivity();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                MainApp.theApp.mSharedPreferencesUtil.exitLogin();
                                startActivity(intent);
                            } else {
                                String errorMsg = jsonObject.optString("errorMsg");
                                setNormalView();
                                // For other result codes the server's errorMsg is shown as a
                                // toast, and the list is left unchanged. Here and on any failure
                                // below the header closes and the footer leaves loading, so the
                                // user can pull or scroll again.
                                mToastUtils.showSingletonToast(errorMsg);
                                mPtrFrame.refreshComplete();
                                showFootViewNormal();
                            }
                        } catch (JSONException e) {
                            // A malformed body leaves the list unchanged; only the header and
                            // footer are reset.
                            e.printStackTrace();
                            mPtrFrame.refreshComplete();
                            showFootViewNormal();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The header and footer are reset before any message, so pull and scroll
                        // work again after a network or HTTP failure.
                        mPtrFrame.refreshComplete();
                        showFootViewNormal();
                        if (response != null) {
                            final int httpCode = response.code();
                            // Only the listed HTTP codes produce a message here; a null response
                            // or any other code shows nothing beyond what the parent onError does.
                            switch (httpCode) {
                                case 400:
                                    XLog.e("请求的语法出错");
                                    T.show("请求的语法出错");
                                    break;
                                case 401:
                                    XLog.e("未授权");
                                    T.show("未授权");
                                    break;
                                case 403:
                                    XLog.e("请求被拒绝");
                                    T.show("请求被拒绝");
                                    break;
                                case 404:
                                    XLog.e("请求的接口不存在");
                                    T.show("请求的接口不存在");
                                    break;
                                case 408:
                                    XLog.e("请求超时");
                                    T.show("请求超时");
                                    break;
                                case 500:
                                    XLog.e("服务器错误");
                                    T.show("服务器错误");
                                    break;
                                case 503:
                                    XLog.e("服务器停机或正在维护");
                                    T.show("服务器停机或正在维护");
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * The end and loading states are set through the activity and the same 11 used as the request
     * limit, while the normal state only needs the list.
     */
    protected void showFootViewEnd() {
        RecyclerViewStateUtils.setFooterViewState(getActivity(), rc_video, 11, LoadingFooter.State.TheEnd, null);
    }

    protected void showFootViewLoading() {
        RecyclerViewStateUtils.setFooterViewState(getActivity(), rc_video, 11, LoadingFooter.State.Loading, null);
    }

    protected void showFootViewNormal() {
        // Returns the footer to its idle state so the scroll listener can trigger the next page
        // again.
        RecyclerViewStateUtils.setFooterViewState(rc_video, LoadingFooter.State.Normal);
    }
}

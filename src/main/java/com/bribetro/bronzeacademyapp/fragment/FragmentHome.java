/*
 * Builds the home screen as one mixed list in a 12-span grid, filled by five requests run one
 * after another: banners, college types, questions, videos and teachers. Each success appends its
 * section and the next section's title to the shared homeList, hands the list to the adapter so
 * the page grows step by step, and starts the next request. Entries are tagged with type numbers:
 * 0 banner block, 1 menu entry, 2 title, 3 college types, 4 question, 5 video block, 6 teacher.
 * Any failure, or the last success, clears the loading flag and closes the pull-to-refresh header.
 * Only the banner step clears the list, so a refresh always rebuilds from the top.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.MessageActivity;
import com.bribetro.bronzeacademyapp.activity.SearchActivity;
import com.bribetro.bronzeacademyapp.adapter.HomeAdapter;
import com.bribetro.bronzeacademyapp.base.BaseFragment;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.AskAndCheckBean;
import com.bribetro.bronzeacademyapp.model.Banner;
import com.bribetro.bronzeacademyapp.model.CommonBean;
import com.bribetro.bronzeacademyapp.model.HomeBanerBean;
import com.bribetro.bronzeacademyapp.model.HomeMenuBean;
import com.bribetro.bronzeacademyapp.model.HomeTeacher;
import com.bribetro.bronzeacademyapp.model.HomeTitleBean;
import com.bribetro.bronzeacademyapp.model.HomeUniBean;
import com.bribetro.bronzeacademyapp.model.HomeVideoBean;
import com.bribetro.bronzeacademyapp.model.UniversityBean;
import com.bribetro.bronzeacademyapp.model.VideoBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.DensityUtils;
import com.moral.andbrickslib.utils.FastJsonTools;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentHome extends BaseFragment {

    private RecyclerView rc_home;
    private HomeAdapter adapter;
    private ImageView iv_messgae;
    private TextView tv_search;
    protected PtrClassicFrameLayout mPtrFrame;
    /**
     * Every step of the chain appends here, so the order of the steps fixes the order of sections
     * on screen; only the banner success clears it.
     */
    private ArrayList<CommonBean> homeList = new ArrayList<>();
    /**
     * True from the banner request until the chain ends, so a pull to refresh meanwhile does not
     * start a second chain that appends to the same list.
     */
    private boolean loading;

    private void initRefreshView() {
        mPtrFrame = findView(R.id.rotate_header_list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(
                new PtrHandler() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        // Pull-to-refresh reruns the whole chain from the banner request, which
                        // clears homeList first. While a chain still runs, its end closes the
                        // header instead.
                        if (!loading) {
                            getBannerList();
                        }
                    }

                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                        // A pull starts only when the content cannot scroll further up, using the
                        // library's default check.
                        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                    }
                });
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the header spans the full width and takes
        // its own height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        // The padding is 15 dp above and 10 dp below, converted to pixels for the current screen
        // density.
        header.setPadding(0, DensityUtils.dip2px(getActivity(), 15), 0, DensityUtils.dip2px(getActivity(), 10));
        header.setPtrFrameLayout(mPtrFrame);
        // While refreshing, the header stays at least 500 ms, and it takes 1000 ms to close.
        mPtrFrame.setLoadingMinTime(500);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // With this off, the refresh begins when the user releases the pull, not as soon as the
        // header is pulled far enough.
        mPtrFrame.setPullToRefresh(false);
        // The header stays shown while refreshing until refreshComplete is called at the end of
        // the chain.
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    protected void initViews() {
        rc_home = findView(R.id.rc_home);
        adapter = new HomeAdapter(getActivity());
        // The grid has 12 spans per row; no span size lookup is set here.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 12);
        rc_home.setLayoutManager(layoutManager);
        rc_home.setAdapter(adapter);
        iv_messgae = findView(R.id.iv_messgae);
        tv_search = findView(R.id.tv_search);
        initRefreshView();
    }

    @Override
    protected void initListener() {
        // Both views use the fragment as their click listener, and their ids are matched in
        // processClick.
        iv_messgae.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Loading starts with the banner step, which leads on to the rest of the chain.
        getBannerList();
    }

    @Override
    protected void processClick(View v) {
        // Only the search field and the message icon are handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_search: {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.iv_messgae: {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void getBannerList() {
        loading = true;
        HashMap<String, String> params = new HashMap<>();
        // Only the first 10 banners are requested.
        params.put("page", "1");
        params.put("limit", "10");
        mHttpUtils.doGet("https://academy-server.example/bronzecoll/api/home/listBanner", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // Clearing only on success keeps the previous content on screen if the banner
                // request fails.
                homeList.clear();
                ArrayList<Banner> banners = (ArrayList<Banner>) FastJsonTools.getArrayJson(res, Banner.class);
                HomeBanerBean bean = new HomeBanerBean();
                bean.setType(0);
                // When no banners are parsed, a single placeholder banner with a fixed image URL
                // is used, so the banner block always holds at least one item.
                if (banners == null || banners.size() <= 0) {
                    ArrayList<Banner> blist = new ArrayList<>();
                    Banner b = new Banner();
                    b.setBannerImg("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1516681064342&di" +
                            "=1ce76fdec8a88335de0851c0775044a0&imgtype=0&src=http%3A%2F%2Fa.hiphotos.baidu.com%2Fzhidao%2" +
                            "Fpic%2Fitem%2F83025aafa40f4bfb3b379bc9014f78f0f6361843.jpg");
                    blist.add(b);
                    bean.setBannerList(blist);
                } else {
                    bean.setBannerList(banners);
                }
                homeList.add(bean);


                // Four fixed menu entries with local icons follow the banner, and their labels are
                // hard-coded strings.
                HomeMenuBean menuBean = new HomeMenuBean();
                menuBean.setType(1);
                menuBean.setResId(R.mipmap.home_wushi_icon);
                menuBean.setName("吾师");
                homeList.add(menuBean);

                HomeMenuBean menuBean1 = new HomeMenuBean();
                menuBean1.setType(1);
                menuBean1.setResId(R.mipmap.home_xueyuan_icon);
                menuBean1.setName("学院");
                homeList.add(menuBean1);

                HomeMenuBean menuBean2 = new HomeMenuBean();
                menuBean2.setType(1);
                menuBean2.setResId(R.mipmap.home_suwen_icon);
                menuBean2.setName("速问");
                homeList.add(menuBean2);

                HomeMenuBean menuBean3 = new HomeMenuBean();
                menuBean3.setType(1);
                menuBean3.setResId(R.mipmap.home_sujian_icon);
                menuBean3.setName("速鉴");
                homeList.add(menuBean3);

                // Each section title is appended by the step before its content, so the step that
                // fetches the content only adds what comes after the title.
                HomeTitleBean titleBean = new HomeTitleBean();
                titleBean.setType(2);
                titleBean.setTitle("大学之道");
                homeList.add(titleBean);

                // The list is handed to the adapter after every step, so sections appear as each
                // request completes.
                adapter.setData(homeList);
                // The next request starts only after this one succeeded.
                getCollegeType();
            }

            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void onFail(int errno, String s) {
                // A failure ends the chain. Loading is cleared so the next pull can start over,
                // and the header is closed; sections added so far stay in the list.
                loading = false;
                mPtrFrame.refreshComplete();
            }
        });
    }

    private void getCollegeType() {
        // No query parameters are sent for college types.
        mHttpUtils.doGet("https://academy-server.example/bronzecoll/api/home/listCollegeType", null, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                ArrayList<UniversityBean> uniList = (ArrayList<UniversityBean>) FastJsonTools.getArrayJson(res, UniversityBean.class);
                HomeUniBean uniBean = new HomeUniBean();
                uniBean.setType(3);
                // The college-type entry is added even when parsing returned null, and then it has
                // no list set.
                if (uniList != null) {
                    uniBean.setUniList(uniList);
                }
                homeList.add(uniBean);

                HomeTitleBean titleBean = new HomeTitleBean();
                titleBean.setType(2);
                titleBean.setTitle("问道吾师");
                homeList.add(titleBean);
                adapter.setData(homeList);

                getAsk();
            }

            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void onFail(int errno, String s) {
                loading = false;
                mPtrFrame.refreshComplete();
            }
        });
    }

    private void getAsk() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        // Only three questions are requested.
        params.put("limit", "3");
        mHttpUtils.doGet("https://academy-server.example/bronzecoll/api/home/listProbelem", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                ArrayList<AskAndCheckBean> askList = (ArrayList<AskAndCheckBean>) FastJsonTools.getArrayJson(res, AskAndCheckBean.class);
                if (askList != null) {
                    // Each parsed question is tagged type 4 and added as its own row, not wrapped
                    // in a block.
                    for (AskAndCheckBean bean : askList) {
                        bean.setType(4);
                    }
                    homeList.addAll(askList);
                }
                // The video title is added even when no questions came back, so it still sits
                // right before the video section.
                HomeTitleBean titleBean = new HomeTitleBean();
                titleBean.setType(2);
                titleBean.setTitle("视频解密");
                homeList.add(titleBean);
                adapter.setData(homeList);
                getVideo();
            }

            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void onFail(int errno, String s) {
                loading = false;
                mPtrFrame.refreshComplete();
            }
        });
    }

    private void getVideo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("limit", "3");

        mHttpUtils.doGet("https://academy-server.example/bronzecoll/api/home/listVideo", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                ArrayList<VideoBean> videoList = (ArrayList<VideoBean>) FastJsonTools.getArrayJson(res, VideoBean.class);
                // Unlike questions, videos are grouped into one type 5 block, and the block is
                // left out entirely when parsing returns null.
                if (videoList != null) {
                    HomeVideoBean hvb = new HomeVideoBean();
                    hvb.setType(5);
                    hvb.setVideoList(videoList);
                    homeList.add(hvb);
                }
                HomeTitleBean titleBean = new HomeTitleBean();
                titleBean.setTitle("人气吾师");
                titleBean.setType(2);
                homeList.add(titleBean);
                adapter.setData(homeList);

                getTeacher();
            }

            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void onFail(int errno, String s) {
                loading = false;
                mPtrFrame.refreshComplete();
            }
        });
    }

    private void getTeacher() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        // Up to five teachers are requested.
        params.put("limit", "5");
        mHttpUtils.doGet("https://academy-server.example/bronzecoll/api/home/listTeacher", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // As the last step, success ends the chain before parsing, so the header closes
                // and refresh is allowed again even if no teachers arrive.
                loading = false;
                mPtrFrame.refreshComplete();
                ArrayList<HomeTeacher> teacherList = (ArrayList<HomeTeacher>) FastJsonTools.getArrayJson(res, HomeTeacher.class);
                if (teacherList != null) {
                    // Each teacher is tagged type 6 and added as its own row after the last title.
                    for (HomeTeacher teacher : teacherList) {
                        teacher.setType(6);
                    }
                    homeList.addAll(teacherList);
                }
                adapter.setData(homeList);
            }

            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void onFail(int errno, String s) {
                // The chain ends here as in the other steps, leaving the four earlier sections in
                // place.
                loading = false;
                mPtrFrame.refreshComplete();
            }
        });

    }
}

/*
 * Shows one college's red-packet rewards as a paged list fetched ten rows at a time, with a button
 * that opens DaShangActivity and a detail dialog for each tapped row. The college ID comes from
 * the fragment arguments and is sent with every request. getData is the single loader: the refresh
 * event, the error page, pull-to-refresh and load-more all go through it. It shares pageIndex,
 * totalPage, isRefresh and isLoadMore with the base list fragment, and its success callback reads
 * these flags to decide whether to clear the list or append to it. The fragment stays registered
 * on the event bus from onCreate to onDestroy.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.DaShangActivity;
import com.bribetro.bronzeacademyapp.activity.WithdrawalsActivity;
import com.bribetro.bronzeacademyapp.adapter.HongBaoAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.HongBaoBean;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 红包
 */

public class FragmentHongBao extends BaseListFragment {

    /**
     * Looked up and made visible in initData; its clicks go to processClick, which starts
     * DaShangActivity with the college ID.
     */
    private Button bt_sure;
    /**
     * 学院ID
     */
    private String collegeId;
    /**
     * 紅包列表
     */
    private ArrayList<HongBaoBean> hongbaoList = new ArrayList<>();
    /**
     * 适配器
     */
    private HongBaoAdapter adapter;

    /**
     * 紅包布局
     */
    private View hbView;

    /**
     * initDialog inflates a fresh layout on every row click and reassigns these fields, so they
     * hold the views of the most recently opened dialog.
     */
    private ImageView iv_close, iv_photo;
    private TextView tv_name, tv_content, tv_price, tv_withdrawals;
    /**
     * 紅包对话框
     */
    AlertDialog hbDialog;

    /**
     * @return 返回FragmentHongBao类的实例
     */
    public static FragmentHongBao newInstance(String collegeId) {
        // The college ID travels in the arguments Bundle under "collegeId", the key onCreate reads
        // back, so it survives the system recreating the fragment.
        FragmentHongBao fragment = new FragmentHongBao();
        Bundle bundle = new Bundle();
        bundle.putString("collegeId", collegeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 刷新广播
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Any other event code is ignored. A matching event restarts from page 1 with isRefresh
        // set, so the next successful response clears the list instead of appending to it. Because
        // the subscription is sticky, an event posted earlier is delivered as soon as register
        // runs in onCreate.
        if (AppConfig.HONGBAO_REFRESH == event.getCode()) {
            pageIndex = 1;
            isRefresh = true;
            isLoadMore = false;
            getData();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments collegeId stays null and is still put into the request parameters.
        if (getArguments() != null) {
            collegeId = getArguments().getString("collegeId");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initListener() {
        //进入打赏页面
        bt_sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        bt_sure = findView(R.id.bt_sure);
        bt_sure.setVisibility(View.VISIBLE);
        // The row adapter works directly on hongbaoList, so getData only has to change that list
        // and call notifyDataSetChanged; the RecyclerView itself holds the header-and-footer
        // wrapper.
        adapter = new HongBaoAdapter(mRecyclerView, R.layout.list_item_hongbao, hongbaoList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            // The clicked position indexes hongbaoList directly to pick the row shown in the
            // detail dialog.
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //查看红包详情
                initDialog(hongbaoList.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //获取数据
        getData();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {

            //进入打赏页面
            case R.id.bt_sure:
                // Forwards the college ID under the same "collegeId" key this fragment uses for
                // its own arguments.
                Intent intent = new Intent(getActivity(), DaShangActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("collegeId", collegeId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
        // Same reset as the refresh event: back to page 1 with isRefresh set, so a successful
        // retry replaces the list.
        pageIndex = 1;
        isRefresh = true;
        isLoadMore = false;
        getData();
    }

    @Override
    protected void onLoadMore() {
        // Calls getData with the current pageIndex and flags; nothing in this class advances
        // pageIndex.
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    /**
     * 红包
     */
    private void initDialog(HongBaoBean hongBaoBean) {
        // Each call builds a new layout and a new AlertDialog. The close handler dismisses
        // hbDialog, which is assigned at the end of this call, before any click on it can arrive.
        hbView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_hongbao_layout, null);
        iv_close = hbView.findViewById(R.id.iv_close);
        iv_photo = hbView.findViewById(R.id.iv_photo);
        tv_name = hbView.findViewById(R.id.tv_name);
        tv_content = hbView.findViewById(R.id.tv_content);
        tv_price = hbView.findViewById(R.id.tv_price);
        tv_withdrawals = hbView.findViewById(R.id.tv_withdrawals);
        //设置数据
        ImageLoader.setCircleImageView(getActivity(), hongBaoBean.getUserHeadImg(), iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
        tv_name.setText(hongBaoBean.getUserName());
        tv_content.setText(hongBaoBean.getRewardTitle());
        // The amount is shown as received, prefixed with the yuan sign and not formatted.
        tv_price.setText("￥" + hongBaoBean.getRewardAmount());

        //点击关闭对话框
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭对话框
                hbDialog.dismiss();
            }
        });

        //点击进入提现页面
        tv_withdrawals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WithdrawalsActivity.class);
                startActivity(intent);
            }
        });

        hbDialog = new AlertDialog.Builder(getActivity()).setView(hbView).create();
        hbDialog.show();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Skips the request only after page 1. With pageIndex 3 and totalPage 2 the end footer is
        // shown and nothing is sent, while pageIndex 1 always sends a request, even when totalPage
        // is still 0.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("collegeId", collegeId);
            params.put("page", pageIndex + "");
            // This limit of 10 must match the row count checked in onSuccess to detect the last
            // page.
            params.put("limit", "10");

            mHttpUtils.doGet("https://server.example/bronzecoll/api/college/listReward", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
                @Override
                public void onSuccess(String res, String msg, int page) {
                    // The page count reported by the callback becomes totalPage, which the check
                    // at the top of getData uses on the next load.
                    totalPage = page;
                    setNormalView();
                    showFootViewNormal();
                    // The list is cleared only after a successful response, so a refresh that is
                    // still running or that fails leaves the old rows in hongbaoList.
                    if (isRefresh) {
                        hongbaoList.clear();
                        isRefresh = false;
                        isLoadMore = false;
                        mPtrFrame.refreshComplete();
                    }
                    if (isLoadMore) {
                        isRefresh = false;
                        isLoadMore = false;
                    }
                    // An empty body shows the empty view only when no rows are loaded.
                    if (TextUtils.isEmpty(res)) {
                        if (hongbaoList.size() == 0) {
                            setEmptyView();
                        }
                    } else {
                        ArrayList<HongBaoBean> temp = (ArrayList<HongBaoBean>) FastJsonTools.getArrayJson(res, HongBaoBean.class);
                        if (temp != null) {
                            hongbaoList.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                        // Fewer than 10 rows, the page size sent as "limit", means no further page
                        // exists, so the end footer is shown without waiting for another request;
                        // a full page of exactly 10 leaves it open. A body that fails to parse
                        // also ends paging.
                        if (temp == null || temp.size() < 10) {
                            showFootViewEnd();
                        }
                        if (hongbaoList.size() == 0) {
                            setEmptyView();
                        }
                    }
                }

                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onFail(int errno, String msg) {
                    // An errno of 0 is treated as an empty result and any other value as an error
                    // page; neither branch changes hongbaoList.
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

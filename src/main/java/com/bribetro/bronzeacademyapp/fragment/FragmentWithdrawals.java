/*
 * Shows a paged list of transfer records from the listTransfer endpoint, ten per page, with
 * pull-to-refresh and load-more. newInstance stores an index under "type", and onCreate reads it
 * back. initData requests the first page as soon as the views are set up, and a
 * REFRESH_WITHDRAWALS event on the EventBus reloads the list through refresh(). The getData
 * callback appends each page to arbList, which the adapter shows, and then sets the footer and the
 * normal, empty or error view.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.TransferRecordAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.bribetro.bronzeacademyapp.model.TransferBean;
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

public class FragmentWithdrawals extends BaseListFragment {

    private TransferRecordAdapter adapter;
    /**
     * Backs the adapter. onSuccess fills this list in place and clears it only on a refresh.
     */
    private ArrayList<TransferBean> arbList = new ArrayList<>();
    private int type;

    @Override
    protected void initListener() {

    }

    /**
     * Delivered on the main thread, and only while the fragment is registered between onCreate and
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Code 16 reloads the list from page 1, so the new record shows without repeating the old ones.
        if (AppConfig.REFRESH_WITHDRAWALS == messageEvent.getCode()) {
          refresh();
        }
    }

    public static FragmentWithdrawals newInstance(int index){
        FragmentWithdrawals fragment = new FragmentWithdrawals();
        Bundle args = new Bundle();
        args.putInt("type", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is built through newInstance; otherwise type
        // keeps its default of 0.
        if(getArguments()!=null) {
            type = getArguments().getInt("type");
        }
        // This registration is paired with the unregister call in onDestroy, so no events arrive
        // after the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        adapter = new TransferRecordAdapter(mRecyclerView, R.layout.list_item_account_record, arbList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        TDSpaceItemDecoration tdSpace = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(tdSpace);
        // Rows do nothing on a tap. Returning false leaves a long press unconsumed.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Unlike the search list, this list starts loading as soon as its views are ready, without
        // waiting for an event.
        getData();
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void onErrorPageClick() {
        // A retry starts at page 1 with the refresh flag set, so onSuccess clears any rows that
        // are still kept before it adds the new ones.
        pageIndex = 1;
        isLoadMore = false;
        isRefresh = true;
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
        // Skips the request once paging is past the reported last page. For example, pageIndex 4
        // with totalPage 3 only shows the end footer.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", pageIndex + "");
            // This limit must stay in step with the temp.size() < 10 check below.
            params.put("limit", "10");
            mHttpUtils.doGet("https://server.example/bronzecoll/api/my/user/listTransfer", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onSuccess(String res, String msg, int pageCount) {
                    totalPage = pageCount;
                    // The normal view is set first, so the later checks only need to switch to the
                    // empty view when no rows are left.
                    setNormalView();
                    showFootViewNormal();
                    // A refresh drops the old rows, so this page replaces them, and the
                    // pull-to-refresh header is closed.
                    if (isRefresh) {
                        arbList.clear();
                        isRefresh = false;
                        isLoadMore = false;
                        mPtrFrame.refreshComplete();
                    }
                    if (isLoadMore) {
                        isRefresh = false;
                        isLoadMore = false;
                    }
                    if (TextUtils.isEmpty(res)) {
                        // An empty body shows the empty view only when no earlier rows are kept,
                        // so a load-more past the data leaves the list on screen.
                        if (arbList.size() == 0) {
                            setEmptyView();
                        }
                    } else {
                        ArrayList<TransferBean> temp = (ArrayList<TransferBean>) FastJsonTools.getArrayJson(res, TransferBean.class);
                        if (temp != null) {
                            arbList.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                        // Fewer than 10 rows, for example 4, or a null parse result, marks the end
                        // and shows the end footer.
                        if (temp == null || temp.size() < 10) {
                            showFootViewEnd();

                        }
                        if (arbList.size() == 0) {
                            setEmptyView();
                        }
                    }
                }

                @Override
                public void onFail(int errno, String res) {
                    // errno 0 means no records and shows the empty view; any other code shows the
                    // error page.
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

/*
 * Shows the user's payment records from the listPayMentDetail endpoint as a paged list with no row
 * click handling. initData sets the normal view, builds the adapter over arbList and requests page
 * 1. Refresh, load-more and error-page retry all call getData, which uses the paging state
 * inherited from BaseListActivity. On success the list is cleared if refreshing, parsed
 * AccountRecordBean rows are appended, and the empty view or end footer is chosen.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.AccountRecordAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListActivity;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.AccountRecordBean;
import com.bribetro.bronzeacademyapp.ui.TDSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

public class ConsumptionRecordActivity extends BaseListActivity{
    /**
     * Rows the adapter displays; onSuccess clears or appends to this list and then notifies the
     * adapter.
     */
    private ArrayList<AccountRecordBean> arbList=new ArrayList<>();
    private AccountRecordAdapter adapter;

    @Override
    protected void initOtherView() {
        tv_title.setText("消费记录");
    }

    @Override
    protected void onLoadMore() {
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The normal view is set before the first request, so the list area is showing while page
        // 1 loads.
        setNormalView();
        adapter = new AccountRecordAdapter(mRecyclerView,R.layout.list_item_account_record,arbList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        //设置item之间的间隔
       TDSpaceItemDecoration space = new TDSpaceItemDecoration((int)getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        // Sent after the adapter exists, because onSuccess calls notifyDataSetChanged on it.
        getData();
    }

    @Override
    protected void processClick(View v) {

        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
        // Error page retry restarts from page 1 as a refresh, clearing old rows on success.
        isRefresh = true;
        isLoadMore = false;
        pageIndex = 1;
        getData();
    }

    private void getData() {
        // Page 1 is always fetched; later pages stop once pageIndex passes totalPage, e.g. 3 over
        // 2.
        if(pageIndex > 1 && pageIndex>totalPage){
            showFootViewEnd();
        }else{
            HashMap<String,String> map = new HashMap<>();
            map.put("page", pageIndex + "");
            map.put("limit", "10");
            mHttpUtils.doGet("https://api.example/bronzecoll/api/my/user/listPayMentDetail", map, CacheMode.DEFAULT, false, new HttpListCallBack() {
                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onSuccess(String res, String msg, int page) {
                    totalPage=page;
                    // Each success switches back to the normal view first; the empty view may
                    // replace it further down.
                    setNormalView();
                    showFootViewNormal();
                    if(isRefresh){
                        arbList.clear();
                        isRefresh = false;
                        isLoadMore = false;
                        mPtrFrame.refreshComplete();
                    }
                    if (isLoadMore) {
                        isRefresh = false;
                        isLoadMore = false;
                    }
                    // An empty body shows the empty view here whatever the list already holds,
                    // unlike the other list screens that keep loaded rows.
                    if(TextUtils.isEmpty(res)){
                        setEmptyView();
                    }else{
                        ArrayList<AccountRecordBean> temp= (ArrayList<AccountRecordBean>) FastJsonTools.getArrayJson(res,AccountRecordBean.class);
                        if(temp!=null) {
                            arbList.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                        // Fewer than the 10 requested rows, or a failed parse, marks the end of
                        // the records.
                        if (temp==null || temp.size()<10){
                            showFootViewEnd();
                        }
                        if (arbList.size()==0){
                            setEmptyView();
                        }
                    }

                }

                @Override
                public void onFail(int errorNo, String msg) {

                    // errorNo 0 shows the empty view on every page, since this handler does not
                    // look at pageIndex; other codes show the error view.
                    if(errorNo==0){
                        setEmptyView();
                    }else{
                        setErrorView();
                    }
                }
            });
        }
    }
}

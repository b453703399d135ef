/*
 * Shows a paged list of system messages (messageType 1, ten per page) fetched by GET and displayed
 * in a RecyclerView wrapped for header and footer support. initData builds the adapter around
 * messageList, adds spacing and requests the first page. onRefresh, onLoadMore and
 * onErrorPageClick all go through getData, which reads and writes the inherited pageIndex,
 * totalPage, isRefresh and isLoadMore fields. The request callback clears the list on a refresh,
 * appends each parsed page and then picks the empty, normal or error view and the footer state.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.XiTongMessageAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListActivity;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.MessageBean;
import com.bribetro.bronzeacademyapp.ui.TDSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 系统消息
 */
public class XiTongMessageActivity extends BaseListActivity {
    private XiTongMessageAdapter adapter;
    /**
     * The adapter holds this same instance, so the callback in getData fills it with clear and
     * addAll and must not replace it with a new list.
     */
    private ArrayList<MessageBean> messageList=new ArrayList<>();
    @Override
    protected void initOtherView() {
        tv_title.setText("系统消息");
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
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The adapter is built around messageList, so later changes to that list appear after
        // notifyDataSetChanged.
        adapter=new XiTongMessageAdapter(mRecyclerView,R.layout.list_xitong_message,messageList);
        mHeaderAndFooterRecyclerViewAdapter=new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        TDSpaceItemDecoration space=new TDSpaceItemDecoration( (int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        getData();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
        isLoadMore = false;
        isRefresh = true;
        // Going back to page 1 in refresh mode makes the callback clear messageList before adding,
        // so old rows are not kept under the new ones.
        pageIndex = 1;
        getData();
    }

    private void getData(){
        // Stops requesting once the page passed the server's total: with totalPage 3 and pageIndex
        // 4 only the end footer is shown. Page 1 is always requested, even when totalPage is 0
        // from an earlier reply.
        if (pageIndex>1&&pageIndex>totalPage){
            showFootViewEnd();
        }else {
            HashMap<String,String> params=new HashMap<>();
            params.put("page",""+pageIndex);
            params.put("limit","10");
            params.put("messageType","1");
            mHttpUtils.doGet("https://api.server.example/bronzecoll/api/home/listMessage", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
                @Override
                public void onSuccess(String res, String msg, int page) {
                    // The total page count comes from the callback's page argument and guards the
                    // next getData call.
                    totalPage=page;
                    showFootViewNormal();
                    // On a refresh the list is cleared so the new first page replaces the old
                    // content, and the pull-to-refresh indicator is stopped.
                    if (isRefresh){
                        messageList.clear();
                        isRefresh = false;
                        isLoadMore = false;
                        mPtrFrame.refreshComplete();
                    }
                    if (isLoadMore) {
                        isRefresh = false;
                        isLoadMore = false;
                    }
                    if (TextUtils.isEmpty(res)){
                        setEmptyView();
                    }else {
                        // The parse may yield null, which adds nothing but still refreshes the
                        // adapter.
                        ArrayList<MessageBean> temp= (ArrayList<MessageBean>) FastJsonTools.getArrayJson(res,MessageBean.class);
                        if (temp!=null){
                            messageList.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                        // A page shorter than the limit of 10 is treated as the last one. For
                        // example, 7 items shows the end footer. A full last page of 10 keeps the
                        // normal footer until the page guard above catches it.
                        if (temp==null||temp.size()<10){
                            showFootViewEnd();
                        }
                        // The view state follows the whole accumulated list, so an empty later
                        // page still shows the normal view when earlier rows exist.
                        if (messageList.size()==0){
                            setEmptyView();
                        }else {
                            setNormalView();
                        }
                    }
                }

                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onFail(int errno, String s) {
                    // An errno of 0 counts as no data and shows the empty view. Any other code
                    // shows the error view.
                    if (errno==0){
                        setEmptyView();
                    }else {
                        setErrorView();
                    }
                }
            });
        }
    }
}

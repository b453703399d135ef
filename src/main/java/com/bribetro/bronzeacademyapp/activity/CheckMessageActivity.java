/*
 * Lists messages from the listMessage endpoint with messageType "3" and opens AskDetailActivity
 * with the message's content id when a row is tapped. initData creates the adapter over
 * messageList and sends the first request. Pull-to-refresh, load-more and error-page retry each
 * call getData, which relies on the paging fields inherited from BaseListActivity. The success
 * callback clears the list on refresh, appends the parsed MessageBean rows and picks the empty
 * view, the normal view or the end-of-list footer.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.CheckMessageAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListActivity;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.MessageBean;
import com.bribetro.bronzeacademyapp.ui.TDSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckMessageActivity extends BaseListActivity{

    /**
     * Shared with the adapter created in initData; rows are only added or cleared in onSuccess,
     * followed by notifyDataSetChanged.
     */
    private ArrayList<MessageBean> messageList=new ArrayList<>();
    private CheckMessageAdapter adapter;

    @Override
    protected void initOtherView() {
        tv_title.setText("鉴定消息");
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
        // Same row layout as the other message list; the wrapper below is what the RecyclerView
        // actually displays.
        adapter = new CheckMessageAdapter(mRecyclerView, R.layout.list_ask_check_message, messageList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        //设置item之间的间隔
        TDSpaceItemDecoration space = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                Intent intent = new Intent(CheckMessageActivity.this, AskDetailActivity.class);
                Bundle bundle = new Bundle();
                // The message content id is passed to the detail screen under the "problemId" key
                // as a String.
                bundle.putString("problemId", messageList.get(position).getMessageContentId() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Requested after the adapter is created, since the response handler notifies it.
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
        isLoadMore = false;
        // The error page retry acts as a refresh from page 1, so stale rows are dropped on the
        // next success.
        isRefresh = true;
        pageIndex = 1;
        getData();
    }

    private void getData() {
        // Only pages after the first are checked; e.g. pageIndex 2 with totalPage 1 stops paging
        // without a request.
        if (pageIndex > 1 && pageIndex > totalPage) {
            showFootViewEnd();
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("page", pageIndex + "");
            map.put("limit", "10");
            // messageType "3" selects this list from the endpoint shared with AskMessageActivity,
            // which sends "2".
            map.put("messageType","3");
            mHttpUtils.doGet("https://api.example/bronzecoll/api/home/listMessage", map, CacheMode.DEFAULT, false, new HttpListCallBack() {
                @Override
                public void showLoadingDialog() {

                }

                @Override
                public void onSuccess(String res, String msg, int page) {
                    // The page count from this response limits the next load-more through the
                    // guard above.
                    totalPage = page;
                    showFootViewNormal();
                    // On refresh the old rows are removed first, so the list holds only the newly
                    // fetched page.
                    if (isRefresh) {
                        messageList.clear();
                        isRefresh = false;
                        isLoadMore = false;
                        mPtrFrame.refreshComplete();
                    }
                    if (isLoadMore) {
                        isRefresh = false;
                        isLoadMore = false;
                    }
                    // An empty body keeps any rows already loaded and marks the end; with none
                    // loaded it shows the empty view.
                    if (TextUtils.isEmpty(res)){
                        if (messageList.size()==0){
                            setEmptyView();
                        }else{
                            showFootViewEnd();
                        }
                    }else{
                        ArrayList<MessageBean> temp= (ArrayList<MessageBean>) FastJsonTools.getArrayJson(res,MessageBean.class);
                        if (temp!=null){
                            messageList.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                        // Example: limit 10 but 4 rows returned, so the end footer is shown and
                        // further load-more is not expected.
                        if (temp==null || temp.size()<10){
                            showFootViewEnd();
                        }
                        if (messageList.size()==0){
                            setEmptyView();
                        }else{
                            setNormalView();
                        }

                    }

                }

                @Override
                public void onFail(int errorNo, String msg) {
                    // A zero error code is treated as no data rather than a failure; the page
                    // number decides between end footer and empty view.
                    if(errorNo==0 && pageIndex>1){
                        showFootViewEnd();
                    }else if(errorNo==0){
                        setEmptyView();
                    }else{
                        setErrorView();
                    }
                }
            });
        }
    }


}

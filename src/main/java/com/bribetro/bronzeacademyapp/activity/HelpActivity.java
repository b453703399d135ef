/*
 * Shows the help-center list and opens a web page for the tapped entry. getData fetches the whole
 * list for helpType "1" in one request, and refresh and load-more both call it. Each successful
 * response that parses replaces the contents of helpList, which the adapter reads from. The item
 * click reads the same list by position, so the list and the adapter must stay in step.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.HelpAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.HelpBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desc 帮助中心
 */

public class HelpActivity extends BaseListActivity {
    /**
     * Filled once in the constructor and handed to HelpAdapter in initData. It is cleared and
     * refilled in place, so the adapter keeps the same list object.
     */
    private ArrayList<HelpBean> helpList;
    private HelpAdapter adapter;

    public HelpActivity() {
        helpList = new ArrayList<>();
    }

    @Override
    protected void initOtherView() {
        tv_title.setText("帮助中心");
    }

    @Override
    protected void onLoadMore() {
        // No page number is sent, so load-more fetches the same full list again and replaces the
        // current one.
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
        adapter = new HelpAdapter(mRecyclerView, R.layout.list_item_help, helpList);
        mRecyclerView.setAdapter(adapter);
        DividerItemDecoration line = new DividerItemDecoration(this, 1);
        mRecyclerView.addItemDecoration(line);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(HelpActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", AppConfig.GO_USER_HELP);
                // helpId and helpType tell WebViewActivity, opened with type GO_USER_HELP, which
                // help entry to show.
                bundle.putInt("helpId", helpList.get(position).getHelpId());
                bundle.putInt("helpType", helpList.get(position).getHelpType());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        getData();

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }


    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("helpType", "1");
        mHttpUtils.doGet("https://api.academy-server.example/bronzecoll/api/help/listHelp", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // Refresh ends first, so the pull header resets on every success branch.
                mPtrFrame.refreshComplete();
                if (TextUtils.isEmpty(res)) {
                    setEmptyView();
                } else {
                    ArrayList<HelpBean> temp = (ArrayList<HelpBean>) FastJsonTools.getArrayJson(res, HelpBean.class);
                    // A null parse result keeps the previous items. The view then depends only on
                    // helpList's size, e.g. 0 items gives the empty view.
                    if (temp != null) {
                        helpList.clear();
                        helpList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    if (helpList.size() == 0) {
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
                mPtrFrame.refreshComplete();
                // errno 0 shows the empty view, and any other code shows the error view.
                if (errno == 0) {
                    setEmptyView();
                } else {
                    setErrorView();
                }
            }
        });
    }
}

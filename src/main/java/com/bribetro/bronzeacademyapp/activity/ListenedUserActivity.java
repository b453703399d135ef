/*
 * Lists the users attending a problem, identified by the "problemId" extra, and opens a user
 * profile on tap. getData requests the whole list at once, and refresh, load-more and the error
 * page all call it. A successful response that parses replaces userList in place, so UserAdapter
 * sees the new items.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.UserAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListActivity;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.UserBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desc 旁听用户列表
 */

public class ListenedUserActivity extends BaseListActivity {
    private UserAdapter adapter;
    private ArrayList<UserBean> userList;
    /**
     * Sent as the only parameter of each list request; read from extras without a null check on
     * the bundle.
     */
    private String problemId;

    public ListenedUserActivity() {
        userList = new ArrayList<>();
    }

    @Override
    protected void initOtherView() {

    }

    @Override
    protected void onLoadMore() {
        // No paging parameter is sent, so this reloads the full list.
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        problemId = extras.getString("problemId");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        tv_title.setText("旁听用户");
        adapter = new UserAdapter(mRecyclerView, R.layout.list_user_item, userList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(adapter);

        DividerItemDecoration line = new DividerItemDecoration(ListenedUserActivity.this, 1);
        mRecyclerView.addItemDecoration(line);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(ListenedUserActivity.this, UserInfoActivity.class);
                UserBean user = userList.get(position);
                // Passes the user's name, head image and description as separate extras rather
                // than an id.
                intent.putExtra("userName", user.getUserName()).putExtra("userHeadImg", user.getUserHeadImg()).putExtra("userDesc", user.getUserDesc());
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
        // Retries the same request from the error page.
        getData();
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("problemId", problemId);
        mHttpUtils.doGet("https://api.academy-server.example/bronzecoll/api/probelem/listAttend", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // The normal view and footer are restored before res is checked, so an empty body
                // then switches to the empty view.
                setNormalView();
                showFootViewNormal();
                mPtrFrame.refreshComplete();
                if (TextUtils.isEmpty(res)) {
                    setEmptyView();
                } else {
                    ArrayList<UserBean> temp = (ArrayList<UserBean>) FastJsonTools.getArrayJson(res, UserBean.class);
                    // If parsing returns null, the old items stay and the adapter is still
                    // notified.
                    if (temp != null) {
                        userList.clear();
                        userList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {
                // errno 0 shows the empty view; any other code shows the error view.
                if (errno == 0) {
                    setEmptyView();
                } else {
                    setErrorView();
                }
            }
        });
    }
}

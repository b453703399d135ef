/*
 * Paged list of income detail entries. initData wraps a ShouRuAdapter over srbList in a
 * header/footer adapter and loads the first page; refresh, load-more and the error page all call
 * getData. getData requests page pageIndex with ten rows, using the paging fields inherited from
 * BaseListActivity. On success it clears the list for a refresh, appends the parsed rows and picks
 * the footer, empty or error view.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.ShouRuAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListActivity;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.ShouRuBean;
import com.bribetro.bronzeacademyapp.ui.TDSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

public class ShouRuActivity extends BaseListActivity {

    /**
     * Owned here and handed to the adapter by reference; rows are appended in place, and it is
     * cleared only on a refresh.
     */
    private ArrayList<ShouRuBean> srbList = new ArrayList<>();
    private ShouRuAdapter adapter;


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initOtherView() {
        tv_title.setText("收入明细");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        adapter = new ShouRuAdapter(mRecyclerView, R.layout.list_item_shouru, srbList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        final TDSpaceItemDecoration space = new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        getData();
    }

    @Override
    protected void onRefresh() {
        getData();
    }

    @Override
    protected void onLoadMore() {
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
        // Resets to a first-page refresh so the success callback clears the old rows before adding
        // new ones.
        isLoadMore = false;
        isRefresh = true;
        pageIndex = 1;
        getData();
    }

    private void getData() {
        // Page 1 is always requested. A later page is skipped once past totalPage: with totalPage
        // 3 and pageIndex 4, only the end footer is shown.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + pageIndex);
        // The page size here must match the check against 10 in onSuccess that detects the last
        // page.
        params.put("limit", "10");
        mHttpUtils.doGet("https://api.example/bronzecoll/api/my/user/listIncomeDetail", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void onSuccess(String res, String msg, int page) {
                // totalPage comes from the page count HttpListCallBack passes in, and getData
                // compares pageIndex against it on the next call.
                totalPage = page;
                setNormalView();
                showFootViewNormal();
                // A refresh clears srbList before the new page is appended, so rows from earlier
                // pages don't remain.
                if (isRefresh) {
                    srbList.clear();
                    isRefresh = false;
                    isLoadMore = false;
                    mPtrFrame.refreshComplete();
                }
                if (isLoadMore) {
                    isRefresh = false;
                    isLoadMore = false;
                }
                if (TextUtils.isEmpty(res)) {
                    setEmptyView();
                } else {
                    ArrayList<ShouRuBean> temp = (ArrayList<ShouRuBean>) FastJsonTools.getArrayJson(res, ShouRuBean.class);
                    if (temp != null) {
                        srbList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    // A short or unparsable page ends paging: 7 rows, being fewer than 10, shows
                    // the end footer.
                    if (temp == null || temp.size() < 10) {
                        showFootViewEnd();
                    }
                    if (srbList.size() == 0) {
                        setEmptyView();
                    }
                }

            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {
                // errno 0 is shown as an empty list, and any other code as the error page.
                if (errno == 0) {
                    setEmptyView();
                } else {
                    setErrorView();
                }

            }
        });
    }

}

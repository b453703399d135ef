/*
 * Shows a paged list of the user's problems of one problem type, below a header view that holds an
 * action button and a no-content panel. initData inflates the header, wraps MyAskAdapter in a
 * header-and-footer adapter on a single-column staggered grid, sends item taps to
 * AskDetailActivity and makes the first request. Refresh, load-more and error-page retry all call
 * getData. getData shares pageIndex, totalPage, isRefresh and isLoadMore with BaseListFragment and
 * appends each parsed page to askList. The header button opens PublishAskActivity through
 * processClick.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.AskDetailActivity;
import com.bribetro.bronzeacademyapp.activity.PublishAskActivity;
import com.bribetro.bronzeacademyapp.adapter.MyAskAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpListCallBack;
import com.bribetro.bronzeacademyapp.model.MyAskBean;
import com.bribetro.bronzeacademyapp.ui.TDSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.ExStaggeredGridLayoutManager;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderSpanSizeLookup;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentMyCheck extends BaseListFragment {

    /**
     * Inflated in initData and added above the list rows; tv_go and rl_wu come from it, so
     * initListener relies on initData having run first.
     */
    private View headView;

    private TextView tv_go;

    private RelativeLayout rl_wu;


    private MyAskAdapter adapter;

    /**
     * Backing list shared with the adapter: each reply appends to it, a refresh clears it, and
     * item taps look up rows in it.
     */
    private ArrayList<MyAskBean> askList = new ArrayList<>();


    @Override
    protected void initListener() {

        tv_go.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        headView = LayoutInflater.from(getActivity()).inflate(R.layout.head_ask_check, null);

        tv_go = headView.findViewById(R.id.tv_go);
        rl_wu = headView.findViewById(R.id.rl_wu);
        tv_go.setText("我要鉴定");

        adapter = new MyAskAdapter(mRecyclerView, R.layout.list_ask_check, askList);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        // The header sits ahead of the rows in the wrapping adapter, which is why item taps
        // subtract one from the position.
        mHeaderAndFooterRecyclerViewAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        TDSpaceItemDecoration space =
                new TDSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        ExStaggeredGridLayoutManager manager = new ExStaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        // The lookup is built from the adapter just set on the RecyclerView and the manager's span
        // count of 1, so it must come after setAdapter.
        manager.setSpanSizeLookup(
                new HeaderSpanSizeLookup(
                        (HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(),
                        manager.getSpanCount()));
        mRecyclerView.setLayoutManager(manager);


        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                Intent intent = new Intent(getActivity(), AskDetailActivity.class);
                Bundle bundle = new Bundle();
                // Offset by one for the header, e.g. tapping the first row at position 1 reads
                // askList.get(0).
                bundle.putString("problemId", askList.get(position - 1).getProblemId() + "");
                intent.putExtras(bundle);
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        // Requests the current pageIndex as soon as the adapters and layout are in place.
        getData();

    }

    @Override
    protected void processClick(View v) {

        switch (v.getId()) {

            case R.id.tv_go:
                Intent intent1 = new Intent(getActivity(), PublishAskActivity.class);
                Bundle bundle1 = new Bundle();
                // The type extra is the only data handed to the publish screen.
                bundle1.putInt("type", AppConfig.GO_CHECK);
                intent1.putExtras(bundle1);
                startActivity(intent1);

                break;
            default:
                break;
        }

    }

    @Override
    protected void onErrorPageClick() {
        // Retry restarts at page 1 as a refresh, so the reply replaces whatever rows were shown.
        pageIndex = 1;
        isRefresh = true;
        isLoadMore = false;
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

        // After the first page, a pageIndex past the last known totalPage sends no request and
        // only shows the end footer. For example, totalPage 3 with pageIndex 4 returns here. Page
        // 1 always requests, because totalPage is only known after a reply.
        if (pageIndex > 1) {
            if (pageIndex > totalPage) {
                showFootViewEnd();
                return;
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        params.put("limit", "10");
        params.put("problemType", "2");

        mHttpUtils.doGet("https://api.academy.example/bronzecoll/api/order/listMyProblem", params, CacheMode.DEFAULT, false, new HttpListCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg, int page) {

                // The page value from the callback becomes the total page count that the guard at
                // the top of getData checks.
                totalPage = page;

                setNormalView();
                showFootViewNormal();

                // A refresh drops the old rows before this page is appended and closes the
                // pull-to-refresh indicator.
                if (isRefresh) {
                    askList.clear();
                    isRefresh = false;
                    isLoadMore = false;
                    mPtrFrame.refreshComplete();
                }

                if (isLoadMore) {
                    isRefresh = false;
                    isLoadMore = false;
                }

                // An empty body shows the base empty view and leaves askList and rl_wu unchanged.
                if (TextUtils.isEmpty(res)) {
                    setEmptyView();

                } else {

                    ArrayList<MyAskBean> temp = (ArrayList<MyAskBean>) FastJsonTools.getArrayJson(res, MyAskBean.class);
                    if (temp != null) {
                        askList.addAll(temp);

                    }

                    adapter.notifyDataSetChanged();

                    //结束加载，显示底部提示
                    if (temp == null || temp.size() < 10) {
                        // A null parse, or fewer rows than the limit of 10, marks the last page.
                        // For example, a reply with 7 rows shows the end footer here.
                        showFootViewEnd();
                    }

                    // The no-content panel follows the total number of loaded rows, not the size
                    // of this page.
                    if (askList.size() == 0) {

                        rl_wu.setVisibility(View.VISIBLE);

                    } else {

                        rl_wu.setVisibility(View.GONE);
                    }

                }

            }


            @Override
            public void onFail(int errno, String s) {
                // Failure keeps the list view and closes the refresh indicator. errno 0 shows the
                // header's no-content panel; any other code hides it.
                setNormalView();
                mPtrFrame.refreshComplete();
                if (errno == 0) {
                    rl_wu.setVisibility(View.VISIBLE);

                } else {
                    rl_wu.setVisibility(View.GONE);
                }
            }
        });

    }


}

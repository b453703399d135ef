/*
 * Shows a teacher home screen: a header with up to three image category tiles, a text category
 * grid and a TOP100 entry, placed above a list of teachers. initData sends two requests. getType
 * fills threeList and fourList for the two grids, and getTeacher fills teacherList for the
 * RecyclerView; each success notifies the matching adapter. Tapping a category or TOP100 opens
 * MyTeacherOneActivity with a teacherTypeId and title, and tapping a teacher opens
 * TeacherInfoActivity with the serialized HomeTeacher. Pull-to-refresh reloads only the teacher
 * list, and load-more does nothing.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.MyTeacherAdapter;
import com.bribetro.bronzeacademyapp.adapter.TeacherMenuImgAdapter;
import com.bribetro.bronzeacademyapp.adapter.TeacherMenuTextAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListActivity;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.HomeTeacher;
import com.bribetro.bronzeacademyapp.model.TeacherTypeBean;
import com.bribetro.bronzeacademyapp.ui.FirstNoSpaceItemDecoration;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.views.GridViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTeacherActivity extends BaseListActivity {
    private ArrayList<HomeTeacher> teacherList = new ArrayList<>();
    private MyTeacherAdapter adapter;
    private LinearLayout ll_top;
    private View headView;
    private GridViewForScrollView gv_three;//三个
    private GridViewForScrollView gv_four;
    private TeacherMenuImgAdapter imgAdapter;
    private TeacherMenuTextAdapter textAdapter;
    /**
     * Backs gv_three through imgAdapter and holds at most the first three types from getType; like
     * the other lists it is only cleared or appended to, never reassigned, so the adapters built
     * on it see every change.
     */
    private ArrayList<TeacherTypeBean> threeList = new ArrayList<>();//三个
    /**
     * Backs gv_four through textAdapter and holds the types from source index 3 up to 9, plus a
     * 全部分类 entry when ten or more types arrived.
     */
    private ArrayList<TeacherTypeBean> fourList = new ArrayList<>();//第四个开始算的
    /**
     * Shown when the teacher list comes back empty or a teacher request fails with errno 0.
     */
    private ImageView iv_wu;

    @Override
    protected void initOtherView() {
        tv_title.setText("吾师");
        // Inflated without a parent because it is attached below as the RecyclerView's header, so
        // both grids and the TOP100 row scroll with the teachers.
        headView = LayoutInflater.from(this).inflate(R.layout.head_my_teacher_academy, null);
        ll_top = headView.findViewById(R.id.ll_top);
        iv_wu = headView.findViewById(R.id.iv_wu);
        gv_three = headView.findViewById(R.id.gv_three);
        gv_four = headView.findViewById(R.id.gv_four);
        imgAdapter = new TeacherMenuImgAdapter(this, R.layout.gv_menu_img, threeList);
        gv_three.setAdapter(imgAdapter);
        textAdapter = new TeacherMenuTextAdapter(this, R.layout.gv_menu_text, fourList);
        gv_four.setAdapter(textAdapter);
        gv_four.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 7 exists only when getType received ten or more types: seven types (source
                // indices 3 to 9) fill cells 0 to 6 and the appended 全部分类 lands at 7. That cell
                // opens the full category screen instead of a single category.
                if (position == 7) {//全部分类
                    Intent intent = new Intent(MyTeacherActivity.this, AllTeacherTypeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MyTeacherActivity.this, MyTeacherOneActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("teacherTypeId", fourList.get(position).getTeacherTypeId());
                    bundle.putString("title", fourList.get(position).getTeacherTypeName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        gv_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyTeacherActivity.this, MyTeacherOneActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("teacherTypeId", threeList.get(position).getTeacherTypeId());
                bundle.putString("title", threeList.get(position).getTeacherTypeName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        adapter = new MyTeacherAdapter(mRecyclerView, R.layout.home_populat_teacher, teacherList);
        // The wrapper puts headView in front of the teacher rows, so the list's first row is the
        // header.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mHeaderAndFooterRecyclerViewAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        FirstNoSpaceItemDecoration space = new FirstNoSpaceItemDecoration((int) getResources().getDimension(R.dimen.x8));
        mRecyclerView.addItemDecoration(space);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(MyTeacherActivity.this, TeacherInfoActivity.class);
                Bundle bundle = new Bundle();
                // The index is reduced by one to match the single header view added to the
                // wrapping adapter, so the first teacher row maps to teacherList index 0.
                bundle.putSerializable("teacher", teacherList.get(position - 1));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    /**
     * Left empty because getTeacher always asks for page 1 with a limit of 100, so it keeps no
     * paging state.
     */
    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {
        // Refresh reloads teachers only; the category grids keep what getType loaded.
        getTeacher();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initListener() {
        ll_top.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The two requests are sent back to back and update separate lists and adapters, so
        // neither depends on the other finishing.
        getType();
        getTeacher();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.ll_top:
                Intent intent = new Intent(this, MyTeacherOneActivity.class);
                Bundle bundle = new Bundle();
                // Type id 0 makes MyTeacherOneActivity leave out the teacherTypeId filter, so it
                // lists teachers of every type under the TOP100 title.
                bundle.putInt("teacherTypeId", 0);
                bundle.putString("title", "TOP100");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    //获取全部名师
    private void getTeacher() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("limit", "100");
        mHttpUtils.doGet("https://app-server.example/bronzecoll/api/home/listTeacher", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // Ends the pull-to-refresh indicator before parsing, so it stops even when the
                // response parses to nothing.
                mPtrFrame.refreshComplete();

                ArrayList<HomeTeacher> temp = (ArrayList<HomeTeacher>) FastJsonTools.getArrayJson(res, HomeTeacher.class);
                // A null parse keeps the previous teacherList instead of clearing it.
                if (temp != null) {
                    teacherList.clear();
                    teacherList.addAll(temp);
                }
                setNormalView();
                // The empty check runs after every success, so a refresh that returns no teachers
                // shows iv_wu and one that returns some hides it again.
                if (teacherList.size() == 0) {
                    iv_wu.setVisibility(View.VISIBLE);
                } else {
                    iv_wu.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {
                setNormalView();
                mPtrFrame.refreshComplete();
                // errno 0 is handled like an empty result and shows iv_wu; any other failure hides
                // it and leaves the current list in place.
                if (errno == 0) {
                    iv_wu.setVisibility(View.VISIBLE);
                }else {
                    iv_wu.setVisibility(View.GONE);
                }
            }
        });
    }

    //获取类型
    private void getType() {
        HashMap<String, String> params = new HashMap<>();
        // Uses the base class's pageIndex; the limit of 10 matches the three image slots plus
        // seven text slots.
        params.put("page", "" + pageIndex);
        params.put("limit", "10");
        mHttpUtils.doGet("https://app-server.example/bronzecoll/api/home/listTeacherType", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                ArrayList<TeacherTypeBean> temp = (ArrayList<TeacherTypeBean>) FastJsonTools.getArrayJson(res, TeacherTypeBean.class);
                if (temp != null) {
                    // Split example: 12 types give threeList source items 0 to 2 and fourList
                    // items 3 to 9 (seven), and then 全部分类 is appended, giving eight text cells. 5
                    // types give threeList 0 to 2 and fourList 3 to 4 with no extra entry. 2 types
                    // fill only threeList.
                    if(temp.size()<=3){
                        threeList.clear();
                        threeList.addAll(temp);
                    }else {
                        threeList.clear();
                        threeList.addAll(temp.subList(0, 3));
                        if (temp.size() <= 10) {
                            // fourList is appended to, not cleared, so this split relies on
                            // getType running once, as it does from initData.
                            fourList.addAll(temp.subList(3, temp.size()));
                        } else {
                            fourList.addAll(temp.subList(3, 10));
                        }
                    }
                    // The 全部分类 entry with id 0 is added only at ten or more types, which puts it
                    // at fourList index 7, the index the gv_four click handler checks.
                    if (temp.size() >= 10) {
                        TeacherTypeBean type = new TeacherTypeBean();
                        type.setTeacherTypeId(0);
                        type.setTeacherTypeName("全部分类");
                        fourList.add(type);
                    }
                    imgAdapter.notifyDataSetChanged();
                    textAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {

            }
        });
    }
}

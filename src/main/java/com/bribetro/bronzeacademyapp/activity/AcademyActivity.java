/*
 * Shows a refreshable list of colleges under a header that holds two grids of college types.
 * getType fills the header grids. getData replaces the list on start, on pull-to-refresh and on an
 * error-page tap. The first three types go to the image grid and up to seven more go to the text
 * grid, with an all-types cell appended when ten or more types arrive. Grid taps open a type page,
 * or the full type list for the eighth text cell, and list-row taps open a college's detail page.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.AcademyTypeImgAdapter;
import com.bribetro.bronzeacademyapp.adapter.AcademyTypeTextAdapter;
import com.bribetro.bronzeacademyapp.adapter.MyAcademyAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListActivity;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.MyAcademyBean;
import com.bribetro.bronzeacademyapp.model.UniversityBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.DividerItemDecoration;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.MultiItemTypeAdapter;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.views.GridViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class AcademyActivity extends BaseListActivity {


    private MyAcademyAdapter adapter;
    /**
     * Backs MyAcademyAdapter and is refilled in place, so the adapter keeps the same list object.
     */
    private ArrayList<MyAcademyBean> academyList=new ArrayList<>();
    /**
     * Holds at most the first three types, shown with images.
     */
    private ArrayList<UniversityBean> threeList=new ArrayList<>();
    /**
     * Holds types four to ten and, when ten or more types arrive, the all-types cell at index 7.
     */
    private ArrayList<UniversityBean> fourList=new ArrayList<>();
    private View headView;
    private GridViewForScrollView gv_three;
    private GridViewForScrollView gv_four;
    private AcademyTypeImgAdapter imgAdapter;
    private AcademyTypeTextAdapter textAdapter;
    /**
     * Empty-state image in the header, shown when the list is empty or a request fails with errno
     * 0.
     */
    private ImageView iv_wu;
    private TextView tv_head_title;
    private TextView tv_more;


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initOtherView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        tv_title.setText("学院");

        headView= LayoutInflater.from(this).inflate(R.layout.head_my_teacher_academy, null);
        iv_wu= headView.findViewById(R.id.iv_wu);
        tv_head_title= headView.findViewById(R.id.tv_head_title);
        tv_more= headView.findViewById(R.id.tv_more);
        // INVISIBLE rather than GONE keeps the link's space in the header layout.
        tv_more.setVisibility(View.INVISIBLE);
        tv_head_title.setText("推荐");

        gv_three= headView.findViewById(R.id.gv_three);
        gv_four= headView.findViewById(R.id.gv_four);
        // The grid adapters hold these list objects, so getType only mutates the lists and then
        // calls notifyDataSetChanged.
        imgAdapter=new AcademyTypeImgAdapter(this, R.layout.gv_menu_img,threeList);
        gv_three.setAdapter(imgAdapter);
        textAdapter=new AcademyTypeTextAdapter(this, R.layout.gv_menu_text,fourList);
        gv_four.setAdapter(textAdapter);
        // Position 7 is the all-types cell only when ten or more types arrived; with fewer, the
        // text grid has at most six cells, and every tap opens that type's page.
        gv_four.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第8项为"全部分类"
                if(position==7){
                    Intent intent;
                    intent = new Intent(AcademyActivity.this, AllAcademyTypeActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent;
                    intent = new Intent(AcademyActivity.this, AcademyOneActivity.class);
                    Bundle bundle = new Bundle();
                    // The numeric id is turned into a string by concatenating it with an empty
                    // string.
                    bundle.putString("collegeTypeId", fourList.get(position).getCollegeTypeId() + "");
                    bundle.putString("title", fourList.get(position).getCollegeTypeName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        gv_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent;
                intent = new Intent(AcademyActivity.this, AcademyOneActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("collegeTypeId",threeList.get(position).getCollegeTypeId() + "");
                bundle.putString("title",threeList.get(position).getCollegeTypeName());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        adapter=new MyAcademyAdapter(mRecyclerView, R.layout.list_academy, academyList);
        // Wrapping the adapter puts headView at position 0, ahead of the college rows.
        mHeaderAndFooterRecyclerViewAdapter =
                new HeaderAndFooterRecyclerViewAdapter(adapter);
        mHeaderAndFooterRecyclerViewAdapter.addHeaderView(headView);
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);

        DividerItemDecoration line=new DividerItemDecoration(this,1);
        mRecyclerView.addItemDecoration(line);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(AcademyActivity.this, AcademyDetailActivity.class);
                Bundle bundle=new Bundle();
                // position 含头部视图，需减一
                bundle.putString("collegeId",academyList.get(position-1).getCollegeId()+"");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });

        // Both requests start together; their callbacks update separate lists, so either can
        // finish first.
        getType();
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
        getData();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {
        getData();

    }

    //获取首页列表数据
    private void getData() {

        HashMap<String, String> params = new HashMap<>();

        // params is empty, so the request carries no query values.
        mHttpUtils.doGet("https://api.academy.example/bronzecoll/api/home/listCollegeHome", params, CacheMode.DEFAULT, false,new HttpCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg) {
                // Ends the pull-to-refresh animation before parsing, so it stops even when parsing
                // yields nothing.
                mPtrFrame.refreshComplete();
                ArrayList<MyAcademyBean> temp =(ArrayList)FastJsonTools.getArrayJson(res, MyAcademyBean.class);
                // A null parse result leaves the previous rows in place; a non-null one, even an
                // empty one, replaces them all.
                if (temp != null) {
                    academyList.clear();
                    academyList.addAll(temp);
                }

                setNormalView();
                showFootViewEnd();
                // The empty image follows the list size after the update, so a null parse that
                // keeps old rows leaves it hidden.
                if (academyList.size()==0){
                    iv_wu.setVisibility(View.VISIBLE);
                }else {
                    iv_wu.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFail(int errno, String s) {
                setNormalView();
                mPtrFrame.refreshComplete();
                // errno 0 shows the empty image and any other code hides it; the list itself is
                // left untouched.
                if (errno == 0) {
                    iv_wu.setVisibility(View.VISIBLE);

                } else {
                    iv_wu.setVisibility(View.GONE);
                }

            }
        });
    }

    //获取列表type
    private void getType() {

        mHttpUtils.doGet("https://api.academy.example/bronzecoll/api/home/listCollegeType", null, CacheMode.DEFAULT, false,new HttpCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg) {

                ArrayList<UniversityBean> temp = (ArrayList)FastJsonTools.getArrayJson(res, UniversityBean.class);
                if (temp != null) {

                    // Example: 12 types put indices 0–2 in threeList and 3–9 in fourList, seven
                    // cells; 5 types put 0–2 in threeList and 3–4 in fourList.
                    if (temp.size()<=3){

                        threeList.clear();
                        threeList.addAll(temp);

                    }else {

                        threeList.clear();
                        threeList.addAll(temp.subList(0,3));

                        // Caps the text grid at source indices 3–9, seven cells, and never reads
                        // past temp's end.
                        if (temp.size()<=10){
                            fourList.addAll(temp.subList(3,temp.size()));
                        }else {
                            fourList.addAll(temp.subList(3,10));
                        }
                    }

                    // With ten or more types, the text grid already has seven real cells, so this
                    // cell lands at index 7, as the click handler expects. Its id of 0 is never
                    // passed on, because index 7 opens AllAcademyTypeActivity.
                    if (temp.size()>=10){
                        UniversityBean typeBean=new UniversityBean();
                        typeBean.setCollegeTypeId(0);
                        typeBean.setCollegeTypeName("全部分类");
                        fourList.add(typeBean);
                    }
                    // Both grids refresh only after a non-null parse; on a null parse or onFail
                    // they keep their current contents.
                    imgAdapter.notifyDataSetChanged();
                    textAdapter.notifyDataSetChanged();



                }

            }

            @Override
            public void onFail(int errno, String s) {


            }
        });
    }
}

/*
 * Shows college categories in a grid loaded once from the backend in initData. A tap does one of
 * two things, chosen by the from extra of the launching intent. With from equal to 1, the tapped
 * category's id and name go back to the caller as a RESULT_OK result and the screen closes.
 * Otherwise the category opens in AcademyOneActivity.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.AcademyTypeImgAdapter;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.UniversityBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

//全部分类
public class AllAcademyTypeActivity extends BaseActivity {
    private GridView gv_type;

    private AcademyTypeImgAdapter imgAdapter;
    private ArrayList<UniversityBean> menuList = new ArrayList<>();

    private int from;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt gives 0 when the extra is absent, so a launch without it browses rather than
        // returning a result.
        from = extras.getInt("from");//0.学院堂1.添加
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_all_type_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("全部分类");

        gv_type = findView(R.id.gv_type);

        imgAdapter = new AcademyTypeImgAdapter(this, R.layout.gv_menu_img, menuList);
        gv_type.setAdapter(imgAdapter);
        gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (from==1){
                    Intent intent = new Intent();
                    // The id is put with whatever type getCollegeTypeId returns, while the browse
                    // branch below sends it as a String, so each receiver must read the matching
                    // type.
                    intent.putExtra("collegeTypeId", menuList.get(position).getCollegeTypeId());
                    intent.putExtra("name", menuList.get(position).getCollegeTypeName());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(AllAcademyTypeActivity.this, AcademyOneActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("collegeTypeId", "" + menuList.get(position).getCollegeTypeId());
                    bundle.putString("title", menuList.get(position).getCollegeTypeName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getCollegeType();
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

    //获取分类
    private void getCollegeType() {
        // Asks for page 1 with a limit of 100, so at most the first 100 categories the server
        // returns are listed.
        final HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("limit", "100");
        mHttpUtils.doGet("https://api.app-backend.example/bronzecoll/api/home/listCollegeType", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void onSuccess(String res, String msg) {
                ArrayList<UniversityBean> temp = (ArrayList<UniversityBean>) FastJsonTools.getArrayJson(res, UniversityBean.class);
                // A null parse keeps the current list. Otherwise the list is refilled in place, so
                // the object handed to the adapter in initViews is the one updated before the grid
                // redraws.
                if (temp != null) {
                    menuList.clear();
                    menuList.addAll(temp);
                    imgAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int errno, String s) {

            }
        });
    }
}

/*
 * Shows a grid of video categories loaded from the server and acts on the tapped one in one of two
 * ways, depending on the "from" extra. With from equal to 1 it is a picker that hands the chosen
 * type id and name back to the caller as its result; otherwise it opens VideoListActivity for that
 * type. BaseActivity drives the order: getBundleExtras stores the mode, initViews binds the
 * adapter to menuList, and initData starts the fetch. The fetch refills menuList in place and
 * notifies the adapter.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.MenuImgAdapter;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.TypeBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.ArrayList;
import java.util.HashMap;

public class AllTypeActivity extends BaseActivity {
    /**
     * The adapter is built over this same list object, so it must be cleared and refilled rather
     * than reassigned, or the grid would keep showing the old list.
     */
    private ArrayList<TypeBean> menuList = new ArrayList<>();
    private GridView gv_type;
    private MenuImgAdapter imgAdapter;
    /**
     * 1 selects picker mode; any other value, including the 0 that Bundle.getInt returns when the
     * extra is absent, opens the video list instead.
     */
    private int from;

    @Override
    protected void getBundleExtras(Bundle extras) {
        from =extras.getInt("from");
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
        imgAdapter = new MenuImgAdapter(this, R.layout.gv_menu_img, menuList);
        gv_type.setAdapter(imgAdapter);

        gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In picker mode the activity finishes with RESULT_OK, so the caller reads
                // "videoTypeId" and "name" from the returned intent.
                if (from ==1){
                    Intent intent =new Intent();
                    intent.putExtra("videoTypeId",menuList.get(i).getVideoTypeId());
                    intent.putExtra("name",menuList.get(i).getVideTypeName());
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    Intent intent = new Intent(AllTypeActivity.this, VideoListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("videoTypeId", menuList.get(i).getVideoTypeId());
                    bundle.putString("title", menuList.get(i).getVideTypeName());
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
        getVideoType();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.tv_left:
                finish();
                break;
            default:break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * Asks once for page 1 with a limit of 100, and no further pages are requested.
     */
    private void getVideoType(){
        HashMap<String,String> params=new HashMap<>();
        params.put("page","1");
        params.put("limit","100");
        mHttpUtils.doGet("https://api.example/bronzecoll/api/video/listVideoType", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {

            }
            @Override
            public void onSuccess(String res, String msg) {
                ArrayList<TypeBean> temp= (ArrayList<TypeBean>) FastJsonTools.getArrayJson(res, TypeBean.class);
                // A null parse keeps the previous list, and onFail is empty, so a failed first
                // load leaves the grid blank with no message.
                if (temp!=null){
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

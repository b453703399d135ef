/*
 * Shows a name, avatar and description passed in as extras, with no request to the server. The
 * avatar loads as a circle with a mipmap icon given as its default.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;

/**
 * 用户信息：旁听用户列表里点到的用户
 */
public class UserInfoActivity extends BaseActivity {
    private String userName, userHeadImg, userDesc;

    @Override
    protected void getBundleExtras(Bundle extras) {
        userName = extras.getString("userName");
        userHeadImg = extras.getString("userHeadImg");
        userDesc = extras.getString("userDesc");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_user_info_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("用户信息");
        ImageLoader.setCircleImageView(this, userHeadImg, findView(R.id.iv_photo), R.mipmap.home_wneda_nimingyonghu_icon);
        ((TextView) findView(R.id.tv_name)).setText(userName);
        ((TextView) findView(R.id.tv_desc)).setText(userDesc);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View view) {
        // Only the top bar's left button is handled; other clicks are ignored.
        if (view.getId() == R.id.tv_left) {
            finish();
        }
    }

    @Override
    protected void onErrorPageClick() {
    }
}

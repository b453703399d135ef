package com.bribetro.bronzeacademyapp.activity;

import android.os.Bundle;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;

public class VideoListActivity extends BaseActivity {
    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_splash_layout;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View view) {
    }

    @Override
    protected void onErrorPageClick() {
    }
}

/*
 * Shows a top bar titled 消息中心 and three rows, and routes each row's click to its own message
 * activity while the left top-bar button closes the page. Nothing is loaded here, so the extras,
 * data and error-page hooks are empty.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;

/**
 * 消息中心：系统消息、问答消息、鉴定消息三个入口。
 */
public class MessageActivity extends BaseActivity {
    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_message_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("消息中心");
    }

    @Override
    protected void initListener() {
        // Each row registers this activity as its listener, so its click reaches processClick
        // below.
        findView(R.id.tv_xitong).setOnClickListener(this);
        findView(R.id.tv_ask).setOnClickListener(this);
        findView(R.id.tv_check).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View view) {
        // Clicks from any id not listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_xitong:
                startActivity(new Intent(this, XiTongMessageActivity.class));
                break;
            case R.id.tv_ask:
                startActivity(new Intent(this, AskMessageActivity.class));
                break;
            case R.id.tv_check:
                startActivity(new Intent(this, CheckMessageActivity.class));
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
    }
}

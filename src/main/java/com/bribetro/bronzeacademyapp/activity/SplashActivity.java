/*
 * Shows the splash layout, waits one second on a background thread, then sends the saved push
 * device id to the getUserAuthState endpoint. Whatever the outcome, MainActivity is started and
 * the splash finishes.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bribetro.bronzeacademyapp.MainActivity;
import com.bribetro.bronzeacademyapp.MainApp;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.lzy.okgo.cache.CacheMode;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity implements Runnable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_splash_layout;
    }

    @Override
    protected void initViews() {
        // Starting a new thread keeps the one-second sleep in run off the UI thread.
        new Thread(this).start();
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
    public void onClick(View v) {
    }

    @Override
    protected void onErrorPageClick() {

    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
            getUserAuthState();
        } catch (InterruptedException e) {
            // When the sleep is interrupted, getUserAuthState is skipped, so no request goes out
            // and the splash never moves on.
            e.printStackTrace();
        }
    }
    private void getUserAuthState() {
        Map<String, String> params = new HashMap<>();
        // The device id comes from the stored push id and is the only parameter sent.
        params.put("deviceid", MainApp.theApp.mSharedPreferencesUtil.getJpushId());
        mHttpUtils.doGet("https://app-server.example/bronzecoll/api/common/getUserAuthState", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void onSuccess(String json, String msg) {
                // The response body is not read; reaching onSuccess alone opens the main screen.
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFail(int failFlag, String failMsg) {
                // On failure the stored login is cleared and the main screen opens signed out.
                MainApp.theApp.mSharedPreferencesUtil.exitLogin();
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}

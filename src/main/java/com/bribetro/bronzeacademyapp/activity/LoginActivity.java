/*
 * Logs in with a phone number and an SMS code. sendSms and login each check their inputs locally
 * and then post to the server, reporting failures as toasts. A successful login stores the phone,
 * the user id and the raw response JSON through mSharedPreferencesUtil. It also sets
 * MainApp.userId, then opens MainActivity and finishes this screen.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bribetro.bronzeacademyapp.MainActivity;
import com.bribetro.bronzeacademyapp.MainApp;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.API;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.UserBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.HashMap;

/**
 * 手机号 + 短信验证码登录. Saves the login as every other screen reads it, then opens MainActivity;
 * it is opened with no other screen left, after a session ends.
 */
public class LoginActivity extends BaseActivity {
    private EditText et_phone, et_code;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login_layout;
    }

    @Override
    protected void initViews() {
        et_phone = findView(R.id.et_phone);
        et_code = findView(R.id.et_code);
    }

    @Override
    protected void initListener() {
        findView(R.id.tv_send).setOnClickListener(this);
        findView(R.id.bt_login).setOnClickListener(this);
        findView(R.id.tv_agreement).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                sendSms();
                break;
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_agreement:
                // The agreement link opens WebViewActivity with fixed help extras: type
                // GO_USER_HELP, helpType 2 and helpId -1.
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("type", AppConfig.GO_USER_HELP);
                intent.putExtra("helpType", 2);
                intent.putExtra("helpId", -1);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
    }

    private void sendSms() {
        String phone = et_phone.getText().toString().trim();
        // Only emptiness is checked. The phone format is left to the server.
        if (TextUtils.isEmpty(phone)) {
            mToastUtils.showSingletonToast("请输入手机号");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userPhone", phone);
        mHttpUtils.doPost(API.SENDSMS, params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void onSuccess(String json, String msg) {
                mToastUtils.showSingletonToast("验证码已发送");
            }

            @Override
            public void onFail(int failFlag, String failMsg) {
                mToastUtils.showSingletonToast(failMsg);
            }
        });
    }

    private void login() {
        final String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            mToastUtils.showSingletonToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            mToastUtils.showSingletonToast("请输入验证码");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userPhone", phone);
        params.put("code", code);
        // The push id saved in preferences is sent along as the device id.
        params.put("deviceid", MainApp.theApp.mSharedPreferencesUtil.getJpushId());
        mHttpUtils.doPost(API.LOGIN, params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在登录...");
                progressDialog.show();
            }

            @Override
            public void onSuccess(String json, String msg) {
                // Dismissed first, so the dialog closes even when parsing fails below.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                UserBean user = FastJsonTools.getJson(json, UserBean.class);
                // If the response cannot be parsed, the user stays on this screen with no message.
                if (user == null) {
                    return;
                }
                // Saved before MainActivity opens, so the login is already stored when it starts.
                MainApp.theApp.mSharedPreferencesUtil.saveLoginInfo(phone, user.getUserId(), json);
                MainApp.theApp.userId = user.getUserId();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing keeps back navigation from returning to the login screen.
                finish();
            }

            @Override
            public void onFail(int failFlag, String failMsg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                mToastUtils.showSingletonToast(failMsg);
            }
        });
    }
}

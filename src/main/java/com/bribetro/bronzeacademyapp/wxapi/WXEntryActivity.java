/*
 * Receives WeChat SDK callbacks. The intent is handed to IWXAPI on create and on each new intent,
 * and onResp decides the outcome. A SendAuth response with errCode 0 posts its code to the server;
 * any other response or code shows a failure toast. The activity finishes right afterwards, so the
 * request's callbacks show toasts through the application context.
 */
package com.bribetro.bronzeacademyapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bribetro.bronzeacademyapp.common.API;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.httputils.HttpUtils;
import com.lzy.okgo.cache.CacheMode;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信授权结果处理：AccountManageActivity 发出的 SendAuth 授权成功后，把 code 交给服务器绑定微信
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest intent when this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
            bindWeixinUserInfo(((SendAuth.Resp) resp).code);
        } else {
            Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
        }
        // Finishes before the post returns. showLoadingDialog is left empty, so no dialog is tied
        // to the closing activity.
        finish();
    }

    private void bindWeixinUserInfo(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        new HttpUtils(this).doPost(API.BINDWEIXINUSERINFO, params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void onSuccess(String res, String msg) {
                Toast.makeText(getApplicationContext(), "授权成功!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int errno, String s) {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

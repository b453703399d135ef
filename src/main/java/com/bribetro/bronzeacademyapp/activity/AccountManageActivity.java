/*
 * Shows which payment accounts are bound and lets the user start Alipay or WeChat authorization to
 * bind one. On start, listMyAuth loads the bind states and sets each row's label. Tapping the
 * Alipay row fetches a signed auth string from the server. authV2 then runs the Alipay SDK auth on
 * a worker thread and hands the result to mHandler on the main thread, which posts the auth code
 * to the bind endpoint when it succeeds. The progress dialog opened while fetching the sign stays
 * up through the SDK step; the auth-failure branch or either outcome of the bind request closes
 * it.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.PayAuthBean;
import com.bribetro.bronzeacademyapp.pay.alipay.AuthResult;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AccountManageActivity extends BaseActivity {
    /**
     * What value tags the Alipay auth result message; handleMessage acts only on messages with
     * this tag and ignores all others.
     */
    private static final int SDK_AUTH_FLAG = 2;
    private IWXAPI api;
    private LinearLayout ll_alipay;
    private LinearLayout ll_wxpay;
    private TextView tv_zhifubao;
    private TextView tv_weixin;
    /**
     * The handler is created during activity construction, so its no-arg constructor binds it to
     * the main thread's looper. That lets the worker thread in authV2 deliver the SDK result here,
     * where the code updates toasts and the dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且 result_code 为“200”表示授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        String authCode = authResult.getAuthCode();
                        bindAliPayUserInfo(authCode);
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(AccountManageActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                        // Closes the dialog still open from getAliPayAuthSign, because a failed
                        // auth ends the flow here and no bind request follows.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_account_layout;
    }

    @Override
    protected void initViews() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initTopBar();
        tv_title.setText("账户管理");
        ll_alipay = findView(R.id.ll_alipay);
        ll_wxpay = findView(R.id.ll_wxpay);
        tv_zhifubao = findView(R.id.tv_zhifubao);
        tv_weixin = findView(R.id.tv_weixin);
    }

    @Override
    protected void initListener() {
        ll_alipay.setOnClickListener(this);
        ll_wxpay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Refreshes the bind labels each time initData runs; if the request fails the labels stay
        // unchanged.
        listMyAuth();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.ll_alipay:
                getAliPayAuthSign();
                break;
            case R.id.ll_wxpay:
                loginWeixin(api);
                break;
            case R.id.tv_left:
                finish();
                break;
        }

    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * Runs the blocking AuthTask call off the main thread with the signed string from the server.
     * It then posts the result map to mHandler under SDK_AUTH_FLAG, so the outcome is handled in
     * handleMessage and nothing is returned here.
     */
    public void authV2(final String sign) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(AccountManageActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(sign, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中执行授权，结果通过 mHandler 回到主线程
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Sends a WeChat auth request when the WeChat client is installed. The result goes to
     * wxapi.WXEntryActivity, which binds the account, not back to this activity.
     */
    private void loginWeixin(IWXAPI api) {

        if (!api.isWXAppInstalled()) {
            Toast.makeText(getApplicationContext(), "您还未安装微信客户端！", Toast.LENGTH_SHORT).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "app_wechat";
            api.sendReq(req); // 向微信客户端中发送请求
        }
    }

    /**
     * Requests the signed auth string; the loading flag is true and showLoadingDialog opens the
     * progress dialog. onSuccess leaves the dialog open for the SDK step, and handleMessage or the
     * bind callbacks close it later. On failure the flow stops after the dialog is closed.
     */
    private void getAliPayAuthSign() {
        mHttpUtils.doGet("https://api.academy-server.example/bronzecoll/api/pay/alipay/getAliPayAuthSign", null,
                CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                authV2(res);
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在请求...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the Alipay auth code to the server to bind the account. Its own loading hook is empty
     * because the dialog from getAliPayAuthSign is still showing, and both outcomes close it.
     */
    private void bindAliPayUserInfo(String authCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("authCode", authCode);
        mHttpUtils.doPost("https://api.academy-server.example/bronzecoll/api/pay/alipay/bindAliPayUserInfo", params,
                CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // The row labels are not reloaded here; they change only on the next listMyAuth
                // call.
                mToastUtils.showSingletonToast("授权成功!");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sets each row's label from the user's auth records: authType 1 drives the Alipay label and 2
     * the WeChat label. isBind 1 gives the change-user text and any other value gives the
     * authorize text. Other types are skipped, a repeated type means the last record wins, and a
     * null parse result leaves both labels as they were.
     */
    private void listMyAuth() {
        mHttpUtils.doGet("https://api.academy-server.example/bronzecoll/api/my/user/listMyAuth", null,
                CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ArrayList<PayAuthBean> temp = (ArrayList<PayAuthBean>) FastJsonTools.getArrayJson(res, PayAuthBean.class);
                if (temp != null) {
                    for (PayAuthBean authBean : temp) {
                        if (authBean.getAuthType() == 1) {
                            if (authBean.getIsBind() == 1) {
                                tv_zhifubao.setText("去更改用户");
                            } else {
                                tv_zhifubao.setText("去授权");
                            }
                        } else if (authBean.getAuthType() == 2) {
                            if (authBean.getIsBind() == 1) {
                                tv_weixin.setText("去更改用户");
                            } else {
                                tv_weixin.setText("去授权");
                            }

                        }
                    }
                }

            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}

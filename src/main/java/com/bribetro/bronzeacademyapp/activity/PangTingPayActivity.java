/*
 * Pays to listen in on an answered question with Alipay, WeChat Pay or account balance. A tap on
 * pay first posts the question id to join, then builds an order from the returned transId with the
 * chosen orderType. The order reply decides the route: an Alipay sign string is run on a worker
 * thread and returned through mHandler, WeChat fields are handed to the WeChat API, and balance
 * completes at once. Success posts a sticky refresh event for the question detail and closes the
 * page, and failures toast and dismiss the dialog.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.API;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.bribetro.bronzeacademyapp.pay.alipay.PayResult;
import com.lzy.okgo.cache.CacheMode;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 旁听支付：付费收听已回答问题的语音
 */
public class PangTingPayActivity extends BaseActivity {
    /**
     * The what value that tags Alipay results, so handleMessage can tell them apart from other
     * messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    private RadioButton rb_weixin, rb_alipay, rb_yue;
    private TextView tv_pay;
    private IWXAPI api;
    private String problemId, problemContent, attendMoney;
    /**
     * Starts as "1" (Alipay) until a payment row is tapped.
     */
    private String orderType = "1";//1支付宝 2微信 3余额

    @Override
    protected void getBundleExtras(Bundle extras) {
        problemId = extras.getString("problemId");
        problemContent = extras.getString("problemContent");
        attendMoney = extras.getString("attendMoney");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_pay_layout;
    }

    @Override
    protected void initViews() {
        // The WeChat API is created and registered up front, so wxpay can use api as soon as an
        // order returns.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initTopBar();
        tv_title.setText("确认支付");
        ((TextView) findView(R.id.tv_project)).setText("旁听");
        ((TextView) findView(R.id.tv_project_desc)).setText(problemContent);
        ((TextView) findView(R.id.tv_price)).setText("￥" + attendMoney);
        ((TextView) findView(R.id.tv_real_price)).setText("￥" + attendMoney);
        tv_pay = findView(R.id.tv_pay);
        rb_weixin = findView(R.id.rb_weixin);
        rb_alipay = findView(R.id.rb_alipay);
        rb_yue = findView(R.id.rb_yue);
    }

    @Override
    protected void initListener() {
        tv_pay.setOnClickListener(this);
        findView(R.id.ll_wxpay).setOnClickListener(this);
        findView(R.id.ll_alipay).setOnClickListener(this);
        findView(R.id.ll_yue).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                attendProbelem();
                break;
            case R.id.ll_alipay:
                check(rb_alipay, "1");
                break;
            case R.id.ll_wxpay:
                check(rb_weixin, "2");
                break;
            case R.id.ll_yue:
                check(rb_yue, "3");
                break;
            case R.id.tv_left:
                finish();
                break;
        }
    }

    /**
     * Keeps exactly one button checked and orderType in step with it, so the code sent in the
     * order matches the visible choice.
     */
    private void check(RadioButton rb, String type) {
        rb_alipay.setChecked(rb == rb_alipay);
        rb_weixin.setChecked(rb == rb_weixin);
        rb_yue.setChecked(rb == rb_yue);
        orderType = type;
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * 参与旁听，拿到 transId 后生成订单（16：旁听）
     */
    private void attendProbelem() {
        HashMap<String, String> map = new HashMap<>();
        map.put("problemId", problemId);
        // generaterOrder leaves showLoadingDialog empty, so the dialog opened for this step stays
        // up until fail, paid or wxpay closes it.
        mHttpUtils.doPost(API.ATTENDPROBELEM, map, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    // A missing transId becomes an empty string via optString and is still sent as
                    // orderNo. orderType is read when the reply arrives, not when pay was tapped.
                    generaterOrder(new JSONObject(res).optString("transId"), orderType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在支付...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                fail(s);
            }
        });
    }

    private void generaterOrder(String orderNo, final String orderType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("orderType", orderType);
        map.put("payTypeId", "16");
        mHttpUtils.doPost(API.GENERATERORDER, map, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    // orderType here is the final parameter captured for this request; "3" and any
                    // other value fall to paid, so balance needs no third-party step.
                    if (orderType.equals("1")) {
                        payV2(new JSONObject(res).optString("sign"));
                    } else if (orderType.equals("2")) {
                        wxpay(new JSONObject(res));
                    } else {
                        paid();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {
                fail(s);
            }
        });
    }

    private void fail(String s) {
        mToastUtils.showSingletonToast(s);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //支付成功：通知问答详情刷新
    private void paid() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        mToastUtils.showSingletonToast("支付成功");
        MessageEvent event = new MessageEvent();
        event.setCode(AppConfig.ASKDETAIL_REFRESH);
        // Posted sticky so a question detail screen that registers afterwards still receives it.
        EventBus.getDefault().postSticky(event);
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The Handler was created on the main thread with the activity, so paid and fail run there
        // and can touch the dialog and finish.
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the result map payV2 returned; PayResult reads resultStatus from it,
                // and any status but 9000 goes to fail.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    paid();
                } else {
                    fail("支付失败");
                }
            }
        }
    };

    public void payV2(final String sign) {
        // 必须异步调用
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result goes back through mHandler because this worker thread cannot update
                // the UI.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = new PayTask(PangTingPayActivity.this).payV2(sign, true);
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    public void wxpay(JSONObject jsonWx) {
        // 结果回到 WXPayEntryActivity，由它通知问答详情并关闭本页
        AppConfig.REFRESH_CURRENT = AppConfig.ASKDETAIL_REFRESH;
        progressDialog.dismiss();
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID";
        // Reply field names are lower case, e.g. prepayid, and are copied to PayReq's camel-case
        // fields; missing ones become empty strings.
        payReq.partnerId = jsonWx.optString("partnerid");
        payReq.prepayId = jsonWx.optString("prepayid");
        // packageValue is a fixed string for app payments, not a value taken from the server
        // reply.
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = jsonWx.optString("noncestr");
        payReq.timeStamp = jsonWx.optString("timestamp");
        payReq.sign = jsonWx.optString("sign");
        api.sendReq(payReq);
    }
}

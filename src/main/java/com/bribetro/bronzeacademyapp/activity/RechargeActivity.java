/*
 * Tops up the account balance: it shows an amount passed in the launch bundle, lets the user pick
 * one of two payment channels and type an amount, then runs a two-step server exchange. The first
 * POST creates the recharge and returns a transaction id. Its success callback passes that id to a
 * second POST that generates an order for the chosen channel. For channel "1" the returned sign
 * goes to PayTask on a worker thread, and the result comes back to the main thread through
 * mHandler; for channel "2" the returned fields fill a PayReq sent through the registered IWXAPI.
 * The orderType field is the state shared between the click handler and the order step.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.pay.alipay.PayResult;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.NumberUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

    private LinearLayout ll_wxpay;
    private LinearLayout ll_alipay;
    private RadioButton rb_weixin;
    private RadioButton rb_alipay;
    private EditText et_price;
    private TextView tv_price;
    private TextView tv_sure;
    /**
     * Created and registered in initViews and used only by wxpay, so a WeChat payment depends on
     * initViews having run.
     */
    private IWXAPI api;
    /**
     * Channel code that generaterOrder branches on: "1" takes the Alipay path and "2" the WeChat
     * path. It stays "1" until a channel row is tapped.
     */
    private String orderType = "1";
    /**
     * Only used to fill tv_price; the amount actually charged is whatever the user types into
     * et_price.
     */
    private String money;


    @Override
    protected void getBundleExtras(Bundle extras) {

        // initViews parses this with Double.parseDouble, so by then the bundle must carry a
        // numeric string under "money".
        money = extras.getString("money");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_recharge_layout;
    }

    @Override
    protected void initViews() {
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        // Registers with the same app id given to createWXAPI, so the later sendReq in wxpay goes
        // out under that id.
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        initTopBar();
        tv_title.setText("账户充值");
        ll_wxpay = findView(R.id.ll_wxpay);
        ll_alipay = findView(R.id.ll_alipay);
        rb_weixin = findView(R.id.rb_weixin);
        rb_alipay = findView(R.id.rb_alipay);
        et_price = findView(R.id.et_price);
        tv_price = findView(R.id.tv_price);
        tv_sure = findView(R.id.tv_sure);
        tv_price.setText("" + NumberUtils.get2DecimalValue(Double.parseDouble(money)));
    }

    @Override
    protected void initListener() {
        tv_sure.setOnClickListener(this);
        ll_wxpay.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            // Each row sets both radio buttons by hand so that exactly one stays checked, and
            // stores the matching channel code.
            case R.id.ll_wxpay:
                rb_alipay.setChecked(false);
                rb_weixin.setChecked(true);
                orderType = "2";
                break;
            case R.id.ll_alipay:
                rb_alipay.setChecked(true);
                rb_weixin.setChecked(false);
                orderType = "1";
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_sure:
                // Empty input is rejected before parsing. Only numbers above zero reach recharge,
                // so "0", "0.00" or a lone "." gets the zero-amount toast.
                String price = et_price.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    mToastUtils.showSingletonToast("请输入充值金额");
                    return;
                } else if (price.matches("\\d+\\.?\\d*|\\.\\d+") && Float.parseFloat(price) > 0) {
                    recharge(price);
                } else {
                    mToastUtils.showSingletonToast("充值金额为0");
                }
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    //充值
    private void recharge(String orderAmount) {
        HashMap<String, String> params = new HashMap<>();
        // The typed text is sent unchanged, for example "12.50", with no rounding or reformatting.
        params.put("orderAmount", orderAmount);
        // The progress dialog opened by this callback's showLoadingDialog is not closed on success
        // here; it stays up until generaterOrder's callback dismisses it.
        mHttpUtils.doPost("https://api.example/bronzecoll/api/my/user/recharge", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    // optString gives "" when transId is absent. orderType is read when the
                    // response arrives, so a channel switched while the request is in flight is
                    // the one ordered.
                    String transId = new JSONObject(res).optString("transId");
                    //生成订单
                    generaterOrder(transId, orderType, "24");
                } catch (JSONException e) {
                    // On a parse failure only the stack trace is printed and no order is
                    // requested.
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在充值...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                mToastUtils.showSingletonToast(s);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Tags the message posted from payV2's worker thread so handleMessage can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mToastUtils.showSingletonToast("充值成功");
                        // The screen closes only on success; on any other status it stays open
                        // after the failure toast.
                        finish();
                    } else {
                        mToastUtils.showSingletonToast("支付失败");
                    }
                    break;
                }
            }
        }
    };

    /**
     * 支付宝支付业务
     *
     * @param sign 订单签名
     */

    public void payV2(final String sign) {
        // PayTask.payV2 blocks until the payment flow returns, so it runs on its own thread and
        // hands the result back through mHandler instead of touching the UI.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(sign, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 下单
     */
    private void generaterOrder(String orderNo, final String orderType, String payTypeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("orderType", orderType);
        params.put("payTypeId", payTypeId);
        mHttpUtils.doPost("https://api.example/bronzecoll/api/order/generaterOrder", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // Closes the dialog opened by recharge before either payment SDK is launched.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // Any code other than "1" or "2" ends here with the dialog closed and nothing
                    // launched.
                    if (orderType.equals("1")) {
                        JSONObject json = new JSONObject(res);
                        // optString yields "" when sign is missing, and that empty value is still
                        // handed to payV2.
                        String sign = json.optString("sign");
                        //支付宝支付
                        payV2(sign);
                    } else if (orderType.equals("2")) {
                        JSONObject json = new JSONObject(res);
                        //微信支付
                        wxpay(json);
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
                mToastUtils.showSingletonToast(s);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void wxpay(JSONObject jsonWx) {
        // Sets the shared static AppConfig.REFRESH_CURRENT to -1 before the request is sent.
        AppConfig.REFRESH_CURRENT = -1;
        PayReq req = new PayReq();
        req.appId = "WX_APP_ID_PLACEHOLDER";
        // The lowercase keys are the names expected in the generateOrder response; any missing key
        // leaves its field as "".
        req.partnerId = jsonWx.optString("partnerid");
        req.prepayId = jsonWx.optString("prepayid");
        // Fixed package value that the WeChat SDK expects for app payments, not taken from the
        // response.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = jsonWx.optString("noncestr");
        req.timeStamp = jsonWx.optString("timestamp");
        req.sign = jsonWx.optString("sign");
        // Hands the request to the WeChat app; no result is read back anywhere in this class.
        api.sendReq(req);
    }

}

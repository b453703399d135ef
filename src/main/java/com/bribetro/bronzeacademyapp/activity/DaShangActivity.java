/*
 * Collects a reward amount and message for a college, then pays in two steps: reward posts the
 * reward and gets a transaction id, and generaterOrder turns that id into an order for the pay
 * method picked in processClick. The order response goes to the Alipay SDK on a worker thread or
 * to the WeChat API; for balance payment it completes the order at once. Alipay results come back
 * through mHandler on the main thread. Successful Alipay and balance payments post a sticky
 * HONGBAO_REFRESH event and close the screen.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.bribetro.bronzeacademyapp.pay.alipay.PayResult;
import com.lzy.okgo.cache.CacheMode;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 打赏红包
 */
public class DaShangActivity extends BaseActivity {
    private TextView tv_content_count;
    private EditText et_price, et_content;
    private Button bt_pay;

    private LinearLayout ll_alipay, ll_wxpay, ll_yue;
    private RadioButton rb_alipay, rb_weixin, rb_yue;
    /**
     * WeChat API handle, created and registered in initViews before wxpay can use it.
     */
    private IWXAPI api;
    /**
     * Message what-code that tags Alipay results sent from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Pay method chosen by the rows: "1" Alipay, "2" WeChat, "3" balance. It starts at "1", so if
     * no row is tapped the Alipay path runs. It is read when the reward response arrives, not when
     * pay is tapped.
     */
    private String orderType = "1";
    /**
     * Id of the college being rewarded, read from the "collegeId" extra and sent with the reward
     * request.
     */
    private String collegeId;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // extras is used without a null check, so the starting intent must carry a bundle.
        collegeId = extras.getString("collegeId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_dashang_layout;
    }

    @Override
    protected void initViews() {
        // Registers with the same app id that wxpay puts in PayReq.appId, so sendReq can reach the
        // WeChat client.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        initTopBar();
        tv_title.setText("打赏红包");
        et_price = findView(R.id.et_price);

        et_content = findView(R.id.et_content);
        tv_content_count = findView(R.id.tv_content_count);
        bt_pay = findView(R.id.bt_pay);

        ll_wxpay = findView(R.id.ll_wxpay);
        ll_alipay = findView(R.id.ll_alipay);
        ll_yue = findView(R.id.ll_yue); 

        rb_weixin = findView(R.id.rb_weixin);
        rb_alipay = findView(R.id.rb_alipay);
        rb_yue = findView(R.id.rb_yue); 
    }

    @Override
    protected void initListener() {
        bt_pay.setOnClickListener(this);
        ll_wxpay.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        ll_yue.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Updates the counter on each edit, e.g. typing "abc" shows "3/50"; the 50 is only display
        // text in this code.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                tv_content_count.setText(charSequence.length() + "/50");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void processClick(View view) {
        // Each of the three row cases checks one radio button, unchecks the other two and sets
        // orderType to match; tv_left closes the screen.
        switch (view.getId()) {
            case R.id.ll_alipay:
                rb_alipay.setChecked(true);

                rb_yue.setChecked(false);

                rb_weixin.setChecked(false);
                orderType = "1";
                break;
            case R.id.ll_wxpay:
                rb_alipay.setChecked(false);

                rb_yue.setChecked(false);

                rb_weixin.setChecked(true);
                orderType = "2";
                break;
            case R.id.bt_pay:
                String price = et_price.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    mToastUtils.showSingletonToast("请输入打赏金额");
                    return;
                }
                // Rejects zero and negative amounts, and text that is not a number, such as ".".
                if (!price.matches("\\d+\\.?\\d*|\\.\\d+") || Float.parseFloat(price) <= 0) {
                    mToastUtils.showSingletonToast("请输入打赏金额");
                    return;
                }

                String content = et_content.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    // An empty message falls back to a default greeting, so rewardTitle is never
                    // empty.
                    content = "大吉大利";
                }
                // The amount is sent as the typed text, not the parsed float, so "12." is posted
                // as "12.".
                reward(collegeId, price, content);
                break;

            case R.id.ll_yue:
                rb_alipay.setChecked(false);

                rb_yue.setChecked(true);

                rb_weixin.setChecked(false);
                orderType = "3";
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
     * First request of the payment chain. Its loading dialog stays open through generaterOrder,
     * whose own showLoadingDialog does nothing, until a later step or a failure dismisses it.
     */
    private void reward(String collegeId, String orderAmount, String orderContent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("collegeId", collegeId);
        params.put("rewardAmount", orderAmount);
        params.put("rewardTitle", orderContent);
        mHttpUtils.doPost("https://api.academy-server.example/bronzecoll/api/college/reward", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    // optString yields an empty string when transId is absent, and that value is
                    // still passed on. If res is not JSON, the exception is printed and no order
                    // is created.
                    String transId = new JSONObject(res).optString("transId");
                    // Every reward order uses the payTypeId "18" and the orderType value current
                    // at this moment.
                    generaterOrder(transId, orderType, "18");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在打赏...");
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
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * goes back through mHandler because views can only be changed on the main thread.
     */
    public void payV2(final String sign) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(DaShangActivity.this);
                Map<String, String> result = alipay.payV2(sign, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only resultStatus decides which branch runs below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mToastUtils.showSingletonToast("发送成功");
                        MessageEvent<String> messageEvent = new MessageEvent<>();
                        messageEvent.setCode(AppConfig.HONGBAO_REFRESH);
                        // The event is sticky, so a screen that subscribes after this one closes
                        // still receives the HONGBAO_REFRESH code.
                        EventBus.getDefault().postSticky(messageEvent);
                        finish();

                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mToastUtils.showSingletonToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * orderNo is the transId from reward. orderType is a final parameter, so the callback uses the
     * value passed here and not later changes to the field.
     */
    private void generaterOrder(String orderNo, final String orderType, String payTypeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("orderType", orderType);
        params.put("payTypeId", payTypeId);
        mHttpUtils.doPost("https://api.academy-server.example/bronzecoll/api/order/generaterOrder", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    // "1" expects a "sign" field for Alipay and "2" expects the WeChat fields read
                    // in wxpay. Any other value, i.e. "3", means the balance was charged and the
                    // order is finished.
                    if (orderType.equals("1")) {
                        payV2(new JSONObject(res).optString("sign"));
                    } else if (orderType.equals("2")) {
                        wxpay(new JSONObject(res));
                    } else {
                        //  余额支付成功
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mToastUtils.showSingletonToast("购买成功");
                        MessageEvent<String> messageEvent = new MessageEvent<>();
                        messageEvent.setCode(AppConfig.HONGBAO_REFRESH);
                        EventBus.getDefault().postSticky(messageEvent);
                        finish();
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

    /**
     * 微信支付
     */
    public void wxpay(JSONObject jsonWx) {
        // This path posts no event and does not finish the activity, unlike the other two; it only
        // records HONGBAO_REFRESH in the shared REFRESH_CURRENT field before handing off to
        // WeChat.
        AppConfig.REFRESH_CURRENT = AppConfig.HONGBAO_REFRESH;
        progressDialog.dismiss();
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WX_APP_ID";
        payReq.partnerId = jsonWx.optString("partnerid");
        payReq.prepayId = jsonWx.optString("prepayid");
        // packageValue is fixed rather than read from the response. The other fields use
        // optString, so a missing one becomes an empty string.
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = jsonWx.optString("noncestr");
        payReq.timeStamp = jsonWx.optString("timestamp");
        payReq.sign = jsonWx.optString("sign");
        api.sendReq(payReq);
    }
}

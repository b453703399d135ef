/*
 * Confirms and pays for one video. The screen shows the title and price from the extras and lets
 * the user pick Alipay, WeChat or balance. The pay button runs a two-request chain: purchaseVideo
 * posts the videoId and reads a transId. generaterOrder then sends that transId with the chosen
 * orderType and payTypeId "17". Its reply is routed by orderType: "1" hands a sign string to the
 * Alipay PayTask on a worker thread, whose result comes back through mHandler; "2" fills a WeChat
 * PayReq; any other value shows success at once. The Alipay-success and other-value paths post a
 * VIDEODETAIL_REFRESH MessageEvent on EventBus and close the screen.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.bribetro.bronzeacademyapp.model.VideoDetailBean;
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
 * 确认支付
 */
public class VideoPayActivity extends BaseActivity {

    private TextView tv_project;
    private TextView tv_project_desc;
    private TextView tv_old_price;
    private TextView tv_price;
    private TextView tv_real_price;
    private TextView tv_pay;
    private LinearLayout ll_wxpay;
    private LinearLayout ll_alipay;
    private LinearLayout ll_yue;
    private RadioButton rb_weixin;
    private RadioButton rb_alipay;
    private RadioButton rb_yue;
    private VideoDetailBean bean;
    private IWXAPI api;
    /**
     * Payment method sent to the server as orderType: "1" Alipay, "2" WeChat, "3" balance. It
     * starts as "1", so tapping pay without touching a method row goes the Alipay way.
     */
    private String orderType = "1";
    private String videoId;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The two extras are read independently. bean only feeds the displayed text, while videoId
        // is what purchaseVideo sends, so paying does not depend on bean.
        bean = (VideoDetailBean) extras.getSerializable("video");
        videoId = extras.getString("videoId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_pay_layout;
    }

    @Override
    protected void initViews() {
        // The WeChat handle is created and registered here, before any click can reach wxpay,
        // which uses it through api.sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initTopBar();
        tv_title.setText("确认支付");
        tv_project = findView(R.id.tv_project);
        tv_project.setText("视频");
        tv_project_desc = findView(R.id.tv_project_desc);
        tv_old_price = findView(R.id.tv_old_price);
        tv_price = findView(R.id.tv_price);
        tv_real_price = findView(R.id.tv_real_price);
        tv_pay = findView(R.id.tv_pay);
        ll_wxpay = findView(R.id.ll_wxpay);
        ll_alipay = findView(R.id.ll_alipay);
        ll_yue = findView(R.id.ll_yue);
        rb_weixin = findView(R.id.rb_weixin);
        rb_alipay = findView(R.id.rb_alipay);
        rb_yue = findView(R.id.rb_yue);
        // With no bean the price and title views keep their layout text.
        if (bean != null) {
            tv_project_desc.setText(bean.getVideoTitle());
            // With a discount the struck-through "old" price shows getVideoPrice, while the
            // charged and displayed prices below show getDiscountPrice.
            String price = bean.getIsDiscount() == 1 ? bean.getDiscountPrice() : bean.getVideoPrice();
            tv_old_price.setText("￥" + bean.getVideoPrice());
            // The strike-through flag is added to the existing paint flags, anti-aliasing kept.
            tv_old_price.getPaint().setFlags(tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   //中划线
            tv_price.setText("￥" + price);
            tv_real_price.setText("￥" + price);
        }
    }

    @Override
    protected void initListener() {
        tv_pay.setOnClickListener(this);
        ll_wxpay.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        ll_yue.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        // Each payment row checks its own radio button and clears the other two by hand, so the
        // three behave as one group. It also stores the matching orderType, which purchaseVideo's
        // callback reads later.
        switch (view.getId()) {
            case R.id.tv_pay:
                purchaseVideo(videoId);
                break;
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
     * 购买视频
     */
    private void purchaseVideo(String videoId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("videoId", videoId);
        // The progress dialog shown by this request stays open through the second request in
        // generaterOrder, whose showLoadingDialog is empty. It is closed on a failure toast, in
        // the balance branch, or in mHandler once Alipay returns.
        mHttpUtils.doPost("https://api.example/bronzecoll/api/video/purchaseVideo", map, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    JSONObject json = new JSONObject(res);
                    // orderType is read from the field when the reply arrives, not when the button
                    // was tapped, so a method switched while this request is in flight is the one
                    // used.
                    String transId = json.optString("transId");
                    generaterOrder(transId, orderType, "17");

                } catch (JSONException e) {
                    // On a reply that is not JSON the chain stops here with only a stack trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在购买...");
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
     * The message what-code that tags Alipay results sent from the pay thread to mHandler.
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
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status "9000" counts as success. Every other status takes the
                    // failure branch, which closes the dialog but leaves the screen open.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        mToastUtils.showSingletonToast("购买成功");
                        // This is the same refresh event and finish as the balance branch in
                        // generaterOrder.
                        MessageEvent<Integer> event = new MessageEvent<>();
                        event.setCode(AppConfig.VIDEODETAIL_REFRESH);
                        EventBus.getDefault().post(event);
                        finish();
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mToastUtils.showSingletonToast("支付失败");
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付业务示例
     */
    public void payV2(String sign) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.payV2 blocks until the Alipay flow ends, which is why it runs on the
                // thread started below rather than on the main thread.
                PayTask alipay = new PayTask(VideoPayActivity.this);
                Map<String, String> result = alipay.payV2(sign, true);
                Log.i("msp", result.toString());

                // The result map is wrapped in a message for mHandler, so its handling happens
                // back on the main thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 获取支付宝 SDK 版本号
     */
    public String getSDKVersion() {
        PayTask payTask = new PayTask(this);
        return payTask.getVersion();
    }


    /**
     * 请求服务器，生成支付订单（支付宝和微信都是放到这个接口拿数据）
     *
     * @param orderNo       订单ID（购买视频接口的返回参数）
     * @param orderType     支付方式（1：支付宝，2：微信，3：余额）
     * @param payTypeId     支付类型（17：视频）
     */
    private void generaterOrder(String orderNo, String orderType, String payTypeId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("orderType", orderType);
        map.put("payTypeId", payTypeId);
        // Inside this callback, orderType is the method parameter and not the field. The branch
        // therefore always matches the value sent to the server in this same request.
        mHttpUtils.doPost("https://api.example/bronzecoll/api/order/generaterOrder", map, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    // An Alipay reply carries a ready sign string that payV2 passes to the SDK
                    // unchanged. A WeChat reply carries the fields wxpay copies into a PayReq.
                    if (orderType.equals("1")) {
                        JSONObject json = new JSONObject(res);
                        String sign = json.optString("sign");
                        payV2(sign);        //给支付宝app进行支付
                    } else if (orderType.equals("2")) {
                        JSONObject json = new JSONObject(res);
                        wxpay(json);            // 微信支付
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mToastUtils.showSingletonToast("购买成功");
                        MessageEvent<Integer> event = new MessageEvent<>();
                        event.setCode(AppConfig.VIDEODETAIL_REFRESH);
                        EventBus.getDefault().post(event);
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

    public void wxpay(JSONObject jsonWx) {
        // sendReq only hands the request to WeChat and returns no payment result, so this screen
        // stays open. The shared static REFRESH_CURRENT is set to the video-detail code first, for
        // later reading.
        AppConfig.REFRESH_CURRENT = AppConfig.VIDEODETAIL_REFRESH;
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID";
        // Reply keys are all lowercase (partnerid, prepayid, noncestr, timestamp), while
        // packageValue is the fixed "Sign=WXPay" string the WeChat SDK expects.
        payReq.partnerId = jsonWx.optString("partnerid");
        payReq.prepayId = jsonWx.optString("prepayid");
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = jsonWx.optString("noncestr");
        payReq.timeStamp = jsonWx.optString("timestamp");
        payReq.sign = jsonWx.optString("sign");
        api.sendReq(payReq);
    }
}

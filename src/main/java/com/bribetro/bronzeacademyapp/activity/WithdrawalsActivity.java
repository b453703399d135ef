/*
 * Submits a balance withdrawal to Alipay or WeChat. On start getMyWalletInfo loads availableMoney
 * into the field and onto tv_price. The "all" button copies that figure into the amount box.
 * Confirm checks the typed amount and calls transfer with the chosen type. On success, transfer
 * posts a REFRESH_WITHDRAWALS MessageEvent and closes the screen.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.lzy.okgo.cache.CacheMode;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额提现
 */
public class WithdrawalsActivity extends BaseActivity {

    private LinearLayout ll_wxpay;
    private LinearLayout ll_alipay;
    private RadioButton rb_weixin;
    private RadioButton rb_alipay;
    private EditText et_price;
    private TextView tv_price;
    private TextView tv_all;
    private TextView tv_sure;
    /**
     * Withdrawal target sent as transferType: "1" Alipay, "2" WeChat. It stays "1" until a row is
     * tapped.
     */
    private String type="1";
    /**
     * Stays 0.0 until getMyWalletInfo succeeds. Tapping "all" before then fills in "0.0", which
     * matches the pattern but fails the greater-than-zero check.
     */
    private double availableMoney;
    
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_withdraw_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("余额提现");
        ll_wxpay = findView(R.id.ll_wxpay);
        ll_alipay = findView(R.id.ll_alipay);
        rb_weixin = findView(R.id.rb_weixin);
        rb_alipay = findView(R.id.rb_alipay);
        et_price = findView(R.id.et_price);
        tv_price = findView(R.id.tv_price);
        tv_all = findView(R.id.tv_all);
        tv_sure = findView(R.id.tv_sure);
    }

    @Override
    protected void initListener() {
        tv_all.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        ll_wxpay.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The balance shown here is fetched from the server when the screen opens.
        getMyWalletInfo();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.ll_alipay:
                rb_alipay.setChecked(true);
                rb_weixin.setChecked(false);
                type="1";
                break;
            case R.id.ll_wxpay:
                rb_alipay.setChecked(false);
                rb_weixin.setChecked(true);
                type="2";
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_sure:
                String price=et_price.getText().toString();
                // The empty check comes first, so a blank box gets its own prompt instead of the
                // zero-amount toast.
                if (TextUtils.isEmpty(price)){
                    mToastUtils.showSingletonToast("请输入提现金额");
                    return;
                }
                // Text that is not a number, such as ".", gets the zero-amount toast. No
                // comparison against availableMoney is made here, so that limit rests with the
                // server.
                if (price.matches("\\d+\\.?\\d*|\\.\\d+") && Float.parseFloat(price)>0){
                    // For "12.5" the pattern matches and 12.5 > 0, so the typed text "12.5" is
                    // sent unchanged. "0.00" matches but parses to 0 and gets the zero toast.
                    transfer(type,price);
                }else {
                    mToastUtils.showSingletonToast("提现金额为0");
                }
                break;
            case R.id.tv_all:
                // The double is turned to text with Java's default formatting, so a balance of 100
                // fills in "100.0", which passes the tv_sure checks.
                et_price.setText(availableMoney+"");
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * 申请提现
     */
    private void transfer(String transferType,String transferMoney){
        HashMap<String,String> map = new HashMap<>();
        map.put("transferType",transferType);
        map.put("transferMoney",transferMoney);
        mHttpUtils.doPost("https://api.example/bronzecoll/api/order/transfer", map, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // The reply body is not read. The refresh event is posted before finish, so
                // subscribers receive it as this screen closes.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                mToastUtils.showSingletonToast("提交成功");
                MessageEvent<Integer> event=new MessageEvent<>();
                event.setCode(AppConfig.REFRESH_WITHDRAWALS);
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在提交...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // The server's error text is shown and the screen stays open with the amount still
                // typed, so the user can retry.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                mToastUtils.showSingletonToast(s);
            }
        });

    }

    /**
     * 请求我的钱包数据
     */
    private void getMyWalletInfo() {
        // No parameters are sent, and showLoadingDialog and onFail are empty. A failed load leaves
        // tv_price at its layout value and availableMoney at 0.0 without notice.
        mHttpUtils.doGet("https://api.example/bronzecoll/api/my/user/getMyWalletInfo", null, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    JSONObject json = new JSONObject(res);
                    // optDouble gives NaN when the key is missing or not numeric. tv_price then
                    // shows "NaN", and "all" fills in "NaN", which fails the pattern and gets the
                    // zero toast.
                    availableMoney = json.optDouble("availableMoney");
                    tv_price.setText(availableMoney+"");//可用余额
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {

            }
        });
    }
}

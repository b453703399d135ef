/*
 * Shows the wallet's available and frozen balances and routes to the money-related screens.
 * getMyWalletInfo reloads both amounts on every onResume, so the figures update after returning
 * from recharge or withdrawal. The last available amount is kept in availableMoney and forwarded
 * as a string extra to the recharge and withdrawal screens.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.API;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.NumberUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包：可用余额、冻结金额，以及充值、提现、消费记录、收入明细、账户管理的入口
 */
public class AccountCenterActivity extends BaseActivity {
    private TextView tv_canuse;
    private TextView tv_frozen;
    /**
     * Holds 0.0 until the first wallet response arrives, so a tap before that passes "0.0" to
     * recharge and withdrawal.
     */
    private double availableMoney;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_account_center_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("我的钱包");
        tv_canuse = findView(R.id.tv_canuse);
        tv_frozen = findView(R.id.tv_frozen);
    }

    @Override
    protected void initListener() {
        findView(R.id.tv_recharge).setOnClickListener(this);
        findView(R.id.tv_withdrawals).setOnClickListener(this);
        findView(R.id.tv_consumption).setOnClickListener(this);
        findView(R.id.tv_shouru).setOnClickListener(this);
        findView(R.id.tv_account).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 充值、提现回来后余额会变
        getMyWalletInfo();
    }

    @Override
    protected void processClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                // Returning here skips the startActivity step at the end.
                return;
            case R.id.tv_recharge:
                // The raw double is concatenated unformatted, so 12.5 becomes "12.5" rather than
                // the two-decimal text shown on screen.
                intent = new Intent(this, RechargeActivity.class).putExtra("money", "" + availableMoney);
                break;
            case R.id.tv_withdrawals:
                intent = new Intent(this, WithdrawalsDetailActivity.class).putExtra("money", "" + availableMoney);
                break;
            case R.id.tv_consumption:
                intent = new Intent(this, ConsumptionRecordActivity.class);
                break;
            case R.id.tv_shouru:
                intent = new Intent(this, ShouRuActivity.class);
                break;
            case R.id.tv_account:
                intent = new Intent(this, AccountManageActivity.class);
                break;
        }
        // Ids not listed above leave intent null, and nothing is started.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onErrorPageClick() {
    }

    private void getMyWalletInfo() {
        mHttpUtils.doGet(API.GETMYWALLETINFO, null, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void onSuccess(String res, String msg) {
                try {
                    JSONObject json = new JSONObject(res);
                    // optDouble falls back to 0 when the key is missing or not numeric. The same
                    // applies to frozenMoney below.
                    availableMoney = json.optDouble("availableMoney", 0);
                    tv_canuse.setText("" + NumberUtils.get2DecimalValue(availableMoney));
                    tv_frozen.setText("" + NumberUtils.get2DecimalValue(json.optDouble("frozenMoney", 0)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errno, String s) {
                mToastUtils.showSingletonToast(s);
            }
        });
    }
}

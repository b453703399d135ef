/*
 * Shows the available balance passed in as the "money" extra above a FragmentWithdrawals list, and
 * opens WithdrawalsActivity from the top-bar right button.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.fragment.FragmentWithdrawals;

/**
 * 提现明细
 */

public class WithdrawalsDetailActivity extends BaseActivity{

    private TextView tv_canuse;//我的钱包可用余额
    private FrameLayout container;
    private String money;

    @Override
    protected void getBundleExtras(Bundle extras) {
        money=extras.getString("money");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_withdrawals_tab_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("提现明细");
        tv_right.setText("提现");
        tv_canuse = findView(R.id.tv_canuse);
        container = findView(R.id.container);
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of losing it if the activity is then restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container,new FragmentWithdrawals())
                .commitAllowingStateLoss();
        // money+"" turns a missing extra into the text "null" rather than failing.
        tv_canuse.setText(money+"");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this,WithdrawalsActivity.class);
                Bundle bundle = new Bundle();
                // The balance is forwarded under the same "money" key it arrived with.
                bundle.putString("money",money+"");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }
}

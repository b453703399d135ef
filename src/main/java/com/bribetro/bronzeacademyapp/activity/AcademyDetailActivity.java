/*
 * Handles one college's detail screen and its paid sign-up. getDetail loads the title, price and
 * signed-up state and runs on start, after a successful payment, and on a refresh event. Paying
 * runs in a fixed order: the pay dialog picks orderType, signUp fetches a transId, and
 * generaterOrder places the order and branches to Alipay, WeChat or balance. The shared
 * progressDialog stays open across these steps until paid, payFail or wxpay closes it. WeChat
 * results come back through sticky EventBus events handled in onMessageEvent.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.API;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.fragment.FragmentHongBao;
import com.bribetro.bronzeacademyapp.fragment.FragmentKeChengProduct;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.AcademyDetailBean;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.bribetro.bronzeacademyapp.pay.alipay.PayResult;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学院详情：课程、红包两个标签页，底部报名。报名先 college/signUpCollege 拿到 transId，再 order/generaterOrder
 * （payTypeId 19）用支付宝、微信或余额支付。
 */
public class AcademyDetailActivity extends BaseActivity {
    /**
     * Titles and fragments are matched by index, and the adapter takes its count from titles, so
     * both must hold the same number of entries.
     */
    private final String[] titles = {"课程", "红包"};
    private final List<Fragment> fragments = new ArrayList<>();
    private ViewPager pager;
    private TextView tv_sign_up, tv_real_price, tv_dialog_pay;
    private RadioButton rb_alipay, rb_weixin, rb_yue;
    /**
     * Built once in initViews from dialog_pay_layout and reused for every sign-up attempt.
     */
    private AlertDialog payDialog;
    private IWXAPI api;
    private String collegeId;
    /**
     * 支付方式：1 支付宝（默认），2 微信，3 余额
     */
    private String orderType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the subscriber is sticky, a matching event posted before this call is delivered
        // as soon as register runs.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed screen whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 微信支付成功后 WXPayEntryActivity 发 2（刷新报名状态）和 17（回到课程页）
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getCode() == AppConfig.ACADEMYDETAIL_REFRESH) {
            // The sticky event is removed before acting, so it is not replayed to this or a later
            // instance of the screen.
            EventBus.getDefault().removeStickyEvent(event);
            getDetail();
        } else if (event.getCode() == AppConfig.GO_KECHENG) {
            EventBus.getDefault().removeStickyEvent(event);
            // Index 0 is the course tab, the first entry of titles and fragments.
            pager.setCurrentItem(0);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        collegeId = extras.getString("collegeId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_academy_detail_layout;
    }

    @Override
    protected void initViews() {
        // Kept in a field so wxpay can send its request through the same registered instance.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        initTopBar();
        tv_title.setText("学院详情");
        tv_sign_up = findView(R.id.tv_sign_up);
        fragments.add(FragmentKeChengProduct.newInstance(collegeId));
        fragments.add(FragmentHongBao.newInstance(collegeId));
        pager = findView(R.id.pager);
        // With two pages and a limit of one, both fragments stay alive while the user switches
        // tabs.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        PagerSlidingTabStrip tabs = findView(R.id.tabs);
        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.black_txt));
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.black_txt);
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);

        View payView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_layout, null);
        tv_real_price = payView.findViewById(R.id.tv_real_price);
        tv_dialog_pay = payView.findViewById(R.id.tv_dialog_pay);
        rb_alipay = payView.findViewById(R.id.rb_alipay);
        rb_weixin = payView.findViewById(R.id.rb_weixin);
        rb_yue = payView.findViewById(R.id.rb_yue);
        // The whole rows take the clicks, and checkPayType keeps the three radio buttons in step.
        payView.findViewById(R.id.ll_alipay).setOnClickListener(this);
        payView.findViewById(R.id.ll_wxpay).setOnClickListener(this);
        payView.findViewById(R.id.ll_yue).setOnClickListener(this);
        payDialog = new AlertDialog.Builder(this).setView(payView).create();
    }

    @Override
    protected void initListener() {
        tv_sign_up.setOnClickListener(this);
        tv_dialog_pay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getDetail();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_sign_up:
                // orderType is not reset here, so the dialog reopens with the last chosen type
                // still in effect.
                payDialog.show();
                break;
            case R.id.ll_alipay:
                checkPayType("1");
                break;
            case R.id.ll_wxpay:
                checkPayType("2");
                break;
            case R.id.ll_yue:
                checkPayType("3");
                break;
            case R.id.tv_dialog_pay:
                // The dialog closes first. signUp reads orderType only when its response arrives,
                // so the type chosen in the dialog is the one ordered.
                payDialog.dismiss();
                signUp();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void checkPayType(String type) {
        // Only the button matching type is checked, which keeps the three mutually exclusive even
        // though they sit in separate rows.
        orderType = type;
        rb_alipay.setChecked(type.equals("1"));
        rb_weixin.setChecked(type.equals("2"));
        rb_yue.setChecked(type.equals("3"));
    }

    /**
     * 学院详情：标题、价格和是否已报名（payState 1 为已报名）
     */
    private void getDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("collegeId", collegeId);
        mHttpUtils.doGet(API.COLLEGEDETAIL, params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                AcademyDetailBean bean = FastJsonTools.getJson(res, AcademyDetailBean.class);
                if (bean != null) {
                    tv_title.setText(bean.getCollegeTitle());
                    // The price also appears inside the pay dialog, so it is set here before the
                    // dialog can be shown.
                    tv_real_price.setText("￥" + bean.getCollegePrice());
                    // For example, payState 0 and price 99 gives an enabled "立即报名 ￥99". payState 1
                    // gives a disabled "已报名", so the dialog cannot be opened again.
                    tv_sign_up.setText(bean.getPayState() == 1 ? "已报名" : "立即报名 ￥" + bean.getCollegePrice());
                    tv_sign_up.setEnabled(bean.getPayState() != 1);
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {
                mToastUtils.showSingletonToast(s);
            }
        });
    }

    /**
     * 报名：先拿到 transId，再按当前支付方式下单
     */
    private void signUp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("collegeId", collegeId);
        // showLoadingDialog opens the shared progress dialog here. It stays up through
        // generaterOrder until paid, payFail or wxpay dismisses it.
        mHttpUtils.doPost(API.SIGNUPCOLLEGE, params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    // optString yields an empty string if transId is absent. The orderType field
                    // is read at response time, not at click time.
                    generaterOrder(new JSONObject(res).optString("transId"), orderType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在报名...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                payFail(s);
            }
        });
    }

    /**
     * The orderType parameter is final and shadows the field, so the callback branches on the type
     * actually sent even if the field changes meanwhile.
     */
    private void generaterOrder(String orderNo, final String orderType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("orderType", orderType);
        params.put("payTypeId", "19");
        mHttpUtils.doPost(API.GENERATERORDER, params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    // "1" passes the sign string to Alipay and "2" passes the whole response to
                    // WeChat. Any other type, which is 3 for balance, counts as paid once this
                    // request succeeds.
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
                payFail(s);
            }
        });
    }

    /**
     * payV2 会阻塞到支付结束，所以在子线程调用，结果回到主线程
     */
    private void payV2(final String sign) {
        // PayTask is given the activity. Its result is posted to the main looper because paid and
        // payFail touch views and show toasts.
        new Thread(() -> {
            final Map<String, String> result = new PayTask(AcademyDetailActivity.this).payV2(sign, true);
            new Handler(Looper.getMainLooper()).post(() -> {
                // resultStatus 为 9000 则代表支付成功
                if (TextUtils.equals(new PayResult(result).getResultStatus(), "9000")) {
                    paid();
                } else {
                    payFail("支付失败");
                }
            });
        }).start();
    }

    private void wxpay(JSONObject jsonWx) {
        // The dialog is closed before handing off, because this screen does not wait for the
        // WeChat result.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // 支付结果由 WXPayEntryActivity 收到，它据此发出 2 和 17
        AppConfig.REFRESH_CURRENT = AppConfig.ACADEMYDETAIL_REFRESH;
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = jsonWx.optString("partnerid");
        payReq.prepayId = jsonWx.optString("prepayid");
        // The package value is fixed. The other fields come from the order response's partnerid,
        // prepayid, noncestr, timestamp and sign keys.
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = jsonWx.optString("noncestr");
        payReq.timeStamp = jsonWx.optString("timestamp");
        payReq.sign = jsonWx.optString("sign");
        // Nothing here waits for the outcome. A successful payment comes back later as the refresh
        // event.
        api.sendReq(payReq);
    }

    private void paid() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        mToastUtils.showSingletonToast("报名成功");
        // Reloading the detail turns the button into the disabled "已报名" state.
        getDetail();
    }

    private void payFail(String s) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // s is either the server's failure message or "支付失败" from payV2.
        mToastUtils.showSingletonToast(s);
    }
}

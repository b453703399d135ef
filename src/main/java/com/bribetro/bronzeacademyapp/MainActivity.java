/*
 * Builds the app's main screen as a four-tab bar, where each tab pairs a fragment class, an icon
 * and a label taken at the same index from three parallel arrays. Changing tabs switches the
 * status bar between one style for the "我的" tab and a white bar with dark icons for the other
 * tabs. While setting up views, it signs into the chat server if login info is stored. When data
 * loads, it fetches upload settings into shared preferences. The back key exits only when pressed
 * twice within two seconds.
 */
package com.bribetro.bronzeacademyapp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.fragment.FragmentHome;
import com.bribetro.bronzeacademyapp.fragment.FragmentMine;
import com.bribetro.bronzeacademyapp.fragment.FragmentPurchased;
import com.bribetro.bronzeacademyapp.fragment.FragmentVideo;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.UserBean;
import com.bribetro.bronzeacademyapp.utils.hx.HXSdkHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.cache.CacheMode;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {



    /**
     * Owns the fragment display area; setup must run on it before any addTab call.
     */
    private FragmentTabHost mTabHost;
    //定义数组来存放Fragment界面
    private Class fragments[] = {FragmentHome.class, FragmentVideo.class,
            FragmentPurchased.class, FragmentMine.class};
    private LayoutInflater mLayoutInflater;
    /**
     * Icons and labels are read by the same index as fragments, so all three arrays need at least
     * fragments.length entries or getTabItemView throws.
     */
    private int mIcons[] = {R.drawable.menu1, R.drawable.menu2,
            R.drawable.menu3, R.drawable.menu4};
    /**
     * Each label is also its tab's tag, and that tag is the string onTabChanged receives and
     * compares.
     */
    private String mTextArray[] = {"首页", "视频", "已购", "我的"};

    /**
     * Tab shown first; 0 opens the home fragment.
     */
    private int index=0;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {

        // Created before the tab loop because getTabItemView inflates each indicator with it.
        mLayoutInflater = LayoutInflater.from(this);
        mTabHost = findViewById(android.R.id.tabhost);

        //得到Fragment显示区域
        //把在TabHost定义的Fragment转化成真实显示区域，切记此步一定要执行
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.setDrawingCacheEnabled(false);
        //得到fragment的个数

        int count = fragments.length;
        // Tabs are added in array order, so tab i shows fragments[i], mIcons[i] and mTextArray[i].
        for (int i = 0; i < count; i++) {
            //为每一个按钮指定图标、文字和对应的Fragment
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragments[i], null);
            // getChildAt(i) is the indicator just added, since each pass appends exactly one tab.
            mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.trans_white_bg);
            //   去掉分割线
            mTabHost.getTabWidget().setDividerPadding(0);
            mTabHost.getTabWidget().setDividerDrawable(null);

        }

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
   @Override
   public void onTabChanged(String s) {
       // s is the tab tag, which is the label, so this matches only the fourth tab; it gets the
       // white bar at alpha 255 without the light-status-bar flag.
       if ("我的".equals(s)) {
           StatusBarUtil.setColor(MainActivity.this, getResources().getColor(R.color.white), 255);
           getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

       } else {
           //深色字体
           StatusBarUtil.setColor(MainActivity.this, getResources().getColor(R.color.white), 0);
           // Other tabs use alpha 0 and add SYSTEM_UI_FLAG_LIGHT_STATUS_BAR so status icons draw
           // dark on the white bar.
           getWindow().getDecorView().setSystemUiVisibility(  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |   View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
       }
   }
});
        mTabHost.setCurrentTab(index);


        //登陆环信聊天服务器
        if (!TextUtils.isEmpty(MainApp.theApp.mSharedPreferencesUtil.getLoginInfo()
        )) {
            // Passes the stored login string as both the user name and the password.
            EMClient.getInstance().login(MainApp.theApp.mSharedPreferencesUtil.getLoginInfo(), MainApp.theApp.mSharedPreferencesUtil.getLoginInfo(), new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    UserBean user = MainApp.theApp.mSharedPreferencesUtil.getUserInfo();

                    // Profile setup runs only when a user record is stored; otherwise the login
                    // still succeeds, but no conversations load and no nickname or avatar is set.
                    if (user != null){
                        EMClient.getInstance().chatManager().loadAllConversations();

                        HXSdkHelper.getInstance().getUserProfileManager().updateCurrentUserNickName(user.getUserName());
                        HXSdkHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(user.getUserHeadImg());
                        HXSdkHelper.getInstance().setCurrentUserName(MainApp.theApp.mSharedPreferencesUtil.getLoginInfo());

                        Log.d("haijiang", "登录聊天服务器成功！");
                    }


                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, final String message) {

                    // Failure is only logged, with no retry, so the screen carries on without
                    // chat.
                    Log.d("haijiang", "登录聊天服务器失败！");
                }
            });
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Only the upload settings are requested here.
        getQiNiuInfo();
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void onErrorPageClick() {

    }



    /**
     * Builds one tab indicator from the icon and label at index, inflated without a parent view.
     */
    private View getTabItemView(int index) {
        View view = mLayoutInflater.inflate(R.layout.main_tab_item_view, null);

        ImageView imageView = view.findViewById(R.id.icon);
        imageView.setImageResource(mIcons[index]);

        TextView textView = view.findViewById(R.id.tv_text);
        textView.setText(mTextArray[index]);

        return view;
    }


    /**
     * Time of the last back press; starting at 0 makes the first press always show the hint.
     */
    private long clickTime=0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean toDo = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a first press at t stores t; a second press before t+2000 ms finishes the
            // activity, while a later one shows the hint again and restarts the window.
            if (System.currentTimeMillis() - clickTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
                clickTime = System.currentTimeMillis();
            } else {
                finish();

            }
            // Returning true consumes the back key, so the default back handling never runs.
            toDo = true;
        } else {
            toDo = super.onKeyDown(keyCode, event);
        }
        return toDo;
    }

    //获取七牛云信息
    private void getQiNiuInfo() {

        // Reads upToken and domain from the JSON body; optString yields an empty string for a
        // missing key, and those values are saved as-is. A body that is not a JSON object only
        // prints a stack trace, and onFail does nothing, so stored values stay unchanged.
        mHttpUtils.doGet("https://api.academy.example/bronzecoll/api/common/getQiNiuRequire", null, CacheMode.DEFAULT, false,new HttpCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg) {

                try {

                    JSONObject jsonObject = new JSONObject(res);
                    String upToken = jsonObject.optString("upToken");
                    String domain = jsonObject.optString("domain");
                    MainApp.theApp.mSharedPreferencesUtil.saveQiNiu(upToken,domain);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int errno, String s) {


            }
        });
    }

    //获取支付宝信息
    private void getAliPayInfo() {

        // Same pattern as getQiNiuInfo; the private key is read from the response field spelled
        // aliPayPriveteKey.
        mHttpUtils.doGet("https://api.academy.example/bronzecoll/api/common/getAliPayInfo", null, CacheMode.DEFAULT, false,new HttpCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg) {

                try {

                    JSONObject jsonObject = new JSONObject(res);
                    String aliPayAppId = jsonObject.optString("aliPayAppId");
                    String aliPayPrivateKey = jsonObject.optString("aliPayPriveteKey");
                    MainApp.theApp.mSharedPreferencesUtil.saveAlipay(aliPayAppId,aliPayPrivateKey);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int errno, String s) {


            }
        });
    }


    private void getHlsKey() {

        // Stores the raw response body as the HLS key without parsing it.
        mHttpUtils.doGet("https://api.academy.example/bronzecoll/api/video/getHlsKey", null, CacheMode.DEFAULT, false,new HttpCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg) {

                MainApp.theApp.mSharedPreferencesUtil.saveHLSKey(res);


            }

            @Override
            public void onFail(int errno, String s) {


            }
        });
    }



}

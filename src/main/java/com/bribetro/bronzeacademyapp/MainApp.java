/*
 * Sets up process-wide state at startup: a static handle to the application, a shared-preferences
 * helper, the cached user id and screen width, and the chat, HTTP and push libraries. Other
 * classes reach all of this through the static theApp field, so it is assigned before any other
 * setup step.
 */
package com.bribetro.bronzeacademyapp;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.bribetro.bronzeacademyapp.utils.SharedPreferencesUtil;
import com.bribetro.bronzeacademyapp.utils.hx.HXSdkHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.mob.MobSDK;
import com.moral.andbrickslib.utils.ScreenUtils;
import com.moral.andbrickslib.utils.log.XLog;

public class MainApp extends Application {

    /**
     * Assigned in onCreate; it stays null until the application's onCreate runs.
     */
    public static MainApp theApp;
    public int userId= 0;

    public SharedPreferencesUtil mSharedPreferencesUtil;

    public int width;

    @Override
    public void onCreate() {
        super.onCreate();
        theApp = this;
        XLog.init("haijiang");
        MobSDK.init(this);
        if (mSharedPreferencesUtil == null) {
            mSharedPreferencesUtil = new SharedPreferencesUtil(theApp);
        }
        // Read once at startup, so it does not follow later preference changes unless it is
        // reassigned.
        userId=mSharedPreferencesUtil.getUserId();
        width= ScreenUtils.getScreenWidth(this);

        //初始化环信IM
        HXSdkHelper.getInstance().init(this);

        OkGo.init(this);
        OkGo.getInstance()
                .setCookieStore(new PersistentCookieStore());

        JPushInterface.setDebugMode(true); 	// 开启日志
        JPushInterface.init(this);
        // Keeps at most 20 recent notifications in the tray.
        JPushInterface.setLatestNotificationNumber(this, 20);
        JPushInterface.initCrashHandler(this);
    }






    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes in secondary dex files can load during
        // startup.
        MultiDex.install(this);
    }
}

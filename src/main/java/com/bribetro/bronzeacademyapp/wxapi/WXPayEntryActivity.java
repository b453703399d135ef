/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent pass the intent to IWXAPI.handleIntent,
 * which calls back into onReq or onResp. For payment responses, a success posts sticky EventBus
 * events chosen by the shared AppConfig.REFRESH_CURRENT, closes the related payment and publishing
 * screens, and shows a toast. Cancel (-2) and any other code show their own toasts, and the
 * activity then finishes.
 */
package com.bribetro.bronzeacademyapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bribetro.bronzeacademyapp.activity.PangTingPayActivity;
import com.bribetro.bronzeacademyapp.activity.PublishAskActivity;
import com.bribetro.bronzeacademyapp.activity.VideoPayActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.moral.andbrickslib.utils.ActivityManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果处理
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private IWXAPI api;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信支付appid

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // In onCreate, an exception from handleIntent is printed and the activity stays open.
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is called so that later getIntent calls return the new intent instead of the
        // launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        // Only payment responses are handled; every other response type leaves the activity alone.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
// 支付成功
            if (resp.errCode == 0) {

                // The value -1 skips the refresh event. The event is posted sticky, so a
                // subscriber that registers later still receives the last one.
                if (AppConfig.REFRESH_CURRENT != -1) {
                    MessageEvent message = new MessageEvent();
                    message.setCode(AppConfig.REFRESH_CURRENT);
                    EventBus.getDefault().postSticky(message);
                }
                // For the academy detail page, a second sticky event with GO_KECHENG follows the
                // refresh event.
                if (AppConfig.REFRESH_CURRENT == AppConfig.ACADEMYDETAIL_REFRESH) {


                    MessageEvent message1 = new MessageEvent();
                    message1.setCode(AppConfig.GO_KECHENG);
                    EventBus.getDefault().postSticky(message1);

                }
                if (AppConfig.REFRESH_CURRENT == AppConfig.ASKDETAIL_REFRESH) {
                    ActivityManager.getActivityManager().finishActivity(PangTingPayActivity.class);
                }
                if (AppConfig.REFRESH_CURRENT == AppConfig.VIDEODETAIL_REFRESH) {
                    ActivityManager.getActivityManager().finishActivity(VideoPayActivity.class);
                }

                // PublishAskActivity is finished after every successful payment, whatever
                // REFRESH_CURRENT holds.
                ActivityManager.getActivityManager().finishActivity(PublishAskActivity.class);

                Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
            } else if (resp.errCode == -2) {
                Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
            } else {
                // The error code is appended to the message, so "支付失败" followed by -1 is shown for
                // code -1.
                Toast.makeText(this, "支付失败" + resp.errCode, Toast.LENGTH_LONG).show();
            }

            finish();

        }
    }

}

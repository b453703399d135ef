package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

/**
 * Stand-in for the WeChat OpenSDK's WXAPIFactory, written from this app's callers (the pay screens,
 * AccountManageActivity, wxapi.WXPayEntryActivity). No WeChat app: sendReq answers as WeChat would,
 * by starting the app's <package>.wxapi.WXPayEntryActivity (pay: the user cancelled, errCode -2,
 * unless a test set the next errCode with setNextPayErrCode) or <package>.wxapi.WXEntryActivity
 * (sign-in: errCode 0 with a fresh code). The answer travels in the extras below; handleIntent
 * reads it back.
 */
public class WXAPIFactory {
    static final String EXTRA_TYPE = "wx.type";         // int, ConstantsAPI command
    static final String EXTRA_ERR_CODE = "wx.errCode";  // int
    static final String EXTRA_CODE = "wx.code";         // String, SendAuth only
    static final String EXTRA_STATE = "wx.state";       // String, SendAuth only

    private static Integer nextPayErrCode;

    /** For tests: the errCode the next PayReq is answered with (0 = paid). */
    public static synchronized void setNextPayErrCode(int errCode) {
        nextPayErrCode = errCode;
    }

    private static synchronized int takePayErrCode() {
        int errCode = nextPayErrCode == null ? -2 : nextPayErrCode;
        nextPayErrCode = null;
        return errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context);
    }

    /**
     * This stub ignores appId and checkSignature; the SDK keeps the app id and can check WeChat's
     * signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context);
    }

    private static class Api implements IWXAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // This is always true in this stub, while the SDK checks whether WeChat is installed.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent answer = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_TYPE, req.getType());
            String pkg = context.getPackageName();
            if (req instanceof PayReq) {
                answer.setClassName(context, pkg + ".wxapi.WXPayEntryActivity");
                answer.putExtra(EXTRA_ERR_CODE, takePayErrCode());
            } else if (req instanceof SendAuth.Req) {
                answer.setClassName(context, pkg + ".wxapi.WXEntryActivity");
                answer.putExtra(EXTRA_ERR_CODE, 0)
                        .putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""))
                        .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            } else {
                return false;
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp;
            if (intent.getIntExtra(EXTRA_TYPE, 0) == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                auth.state = intent.getStringExtra(EXTRA_STATE);
                resp = auth;
            } else {
                resp = new PayResp();
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            handler.onResp(resp);
            return true;
        }
    }
}

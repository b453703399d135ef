package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for JPush's JPushInterface, written from this app's callers (MainApp). No push service:
 * init makes a registration id once per install and hands it to the app's jpush.MyReceiver the way
 * the service does, with the REGISTRATION broadcast.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String regId = sp.getString("registration_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registration_id", regId).apply();
        }
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.setClassName(context, "com.bribetro.bronzeacademyapp.jpush.MyReceiver");
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", regId);
        context.sendBroadcast(intent);
    }

    /**
     * Does nothing here, whereas JPush itself keeps at most maxNum notifications shown.
     */
    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    public static void initCrashHandler(Context context) {
    }
}

/*
 * Handles the push broadcasts that the JPush SDK sends, dispatching on the intent action. A
 * registration broadcast stores the registration id in the app's shared preferences. A
 * notification-open broadcast reads the JSON extra and starts the message, academy detail or
 * question detail screen. Every other action is only logged. Before dispatching, printBundle turns
 * all extras into a readable string for the debug log.
 */
package com.bribetro.bronzeacademyapp.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bribetro.bronzeacademyapp.MainApp;
import com.bribetro.bronzeacademyapp.activity.AcademyDetailActivity;
import com.bribetro.bronzeacademyapp.activity.AskDetailActivity;
import com.bribetro.bronzeacademyapp.activity.MessageActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "haijiangpush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle runs for every broadcast, handled or not, before the action is checked.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// The action constant is placed first in each equals, so a null action falls through to
		// the final else branch.
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			// Stores the id through the app-wide preferences helper so other code can read it
			// later.
			MainApp.theApp.mSharedPreferencesUtil.saveJpush(regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.EXTRA"));



		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// getInt returns 0 when the key is absent.
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);



		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

			// Any failure, such as a missing or malformed JSON extra, is only printed, and no
			// screen is opened.
			try {
				JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
				// optInt returns 0 for a missing or non-numeric key, and 0 matches no branch.
				// Example: extra {"pushType":2,"contentId":15} opens AcademyDetailActivity with
				// collegeId "15".
				int type = json.optInt("pushType");
				int otherId = json.optInt("contentId");
				if (type == 1) {//跳消息界面
					Intent i = new Intent(context, MessageActivity.class);
					// NEW_TASK is required to start an activity from a receiver's non-activity
					// context. CLEAR_TOP removes any activities above an existing instance of the
					// target.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				} else if (type == 2) {//跳到学院详情界面
					Intent i = new Intent(context, AcademyDetailActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundleparam = new Bundle();
					// The id is passed as a String, so a missing contentId becomes "0".
					bundleparam.putString("collegeId", otherId + "");
					i.putExtras(bundleparam);
					context.startActivity(i);
				} else if (type == 3) {//跳到ask详情界面
					Intent i = new Intent(context, AskDetailActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundleparam = new Bundle();
					bundleparam.putString("problemId", otherId + "");
					i.putExtras(bundleparam);
					context.startActivity(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Reads the notification-id and connection keys with typed getters so their real values
		// print. It expands the JSON extra one key per line and reads every other key with
		// getString, which gives null for non-String values.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					// An empty or missing JSON extra adds nothing to the output.
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						// Example: extra {"pushType":1} adds the line "key:cn.jpush.android.EXTRA,
						// value: [pushType - 1]".
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Invalid JSON only logs an error, and the extra adds nothing to the result.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		// Each entry begins with a newline, and an empty bundle gives "".
		return sb.toString();
	}

}

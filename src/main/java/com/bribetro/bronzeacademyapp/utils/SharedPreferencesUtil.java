/*
 * Wraps three private SharedPreferences files. "login_user" holds the login identity (phone, user
 * JSON, id) along with the upload token and domain, the payment app id and key, the hls key and
 * the push id. "firstInfo" holds a first-use flag, and "keyshis" holds a single "keys" string.
 * Each method opens its file again on every call. Writes use commit, which saves to disk before
 * returning. Missing values come back as "" or 0, so callers can't tell an unset value from a
 * cleared one.
 */
package com.bribetro.bronzeacademyapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bribetro.bronzeacademyapp.MainApp;
import com.bribetro.bronzeacademyapp.model.UserBean;
import com.hyphenate.chat.EMClient;
import com.moral.andbrickslib.utils.FastJsonTools;

public class SharedPreferencesUtil {
    public static final String SP_LOGIN_USER_KEY = "login_user";
    private Context mContext;

    public SharedPreferencesUtil(Context context) {
        mContext = context;
    }
/**
 * All three login values go in one commit, so they are stored together.
 */
public void saveLoginInfo(String tel,int id,String json){
    SharedPreferences pref = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString("user", tel);
    editor.putString("userInfo", json);
    editor.putInt("userId", id);
    editor.commit();
}
    public String getLoginInfo(){
        SharedPreferences pref = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        return pref.getString("user", "");
    }
 /**
  * Returns the "userInfo" JSON parsed by FastJsonTools into a UserBean. Before login or after
  * exitLogin the stored text is "".
  */
 public UserBean getUserInfo(){
     SharedPreferences pref = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
     String user = pref.getString("userInfo", "");
     return FastJsonTools.getJson(user, UserBean.class);

 }
    /**
     * 0 is returned both before any login and after exitLogin, so 0 means no user is logged in.
     */
    public int getUserId(){
        SharedPreferences pref = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        return pref.getInt("userId", 0);
    }
    public void saveQiNiu(String token,String domain){
        SharedPreferences pref = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("upToken", token);
        editor.putString("domain", domain);
        editor.commit();
    }   public void saveAlipay(String id,String key){
        SharedPreferences pref = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("aliPayAppId", id);
        editor.putString("aliPayPriveteKey", key);
        editor.commit();
    }
    public void saveHLSKey(String id){
        SharedPreferences pref = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("hlskey", id);
        editor.commit();
    }   public void saveJpush(String id){
        SharedPreferences pref = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("jpushId", id);
        editor.commit();
    }
    public String getAliPayAppId(){
        SharedPreferences pref = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        return pref.getString("aliPayAppId", "");
    }
    public String getHlsKey(){
        SharedPreferences pref = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        return pref.getString("hlskey", "");
    }

    public String getJpushId(){
        SharedPreferences pref = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        return pref.getString("jpushId", "");
    }   public String getAliPayPrivateKey(){
        SharedPreferences pref = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        return pref.getString("aliPayPriveteKey", "");
    }  public String getUpToken(){
        SharedPreferences pref = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        return pref.getString("upToken", "");
    } public String getDomain(){
        SharedPreferences pref = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        return pref.getString("domain", "");
    }
    /**
     * Clears only the three login entries. The token, domain, payment, hls and push values stay
     * stored. It also resets the in-memory MainApp.theApp.userId and logs out of the EMClient chat
     * session.
     */
    public void exitLogin(){
        SharedPreferences pref = mContext.getSharedPreferences(SP_LOGIN_USER_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("user", "");
        editor.putString("userInfo", "");
        editor.putInt("userId", 0);
        editor.commit();
        MainApp.theApp.userId=0;
        EMClient.getInstance().logout(true);
    }
    /**
     * Kept in its own "firstInfo" file, so exitLogin doesn't touch it. It defaults to 0 when never
     * saved.
     */
    public void saveFirstUse(int f) {
        SharedPreferences pref = mContext.getSharedPreferences("firstInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("firstUse", f);
        editor.commit();
    }
    public int getFirstUse(){
        SharedPreferences pref = mContext.getSharedPreferences("firstInfo", Context.MODE_PRIVATE);
        return pref.getInt("firstUse", 0);
    }
    /**
     * The whole value is stored as one string, and each call replaces the previous one.
     */
    public void saveKeyHistory(String keys){
        SharedPreferences pref = mContext.getSharedPreferences("keyshis", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("keys", keys);
        editor.commit();
    }
    /**
     * Writes "" rather than removing the key, so getKey returns "" in both cases.
     */
    public void clearKeys(){
        SharedPreferences pref = mContext.getSharedPreferences("keyshis", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("keys", "");
        editor.commit();
    }
    public String getKey(){
        SharedPreferences pref = mContext.getSharedPreferences("keyshis", Context.MODE_PRIVATE);
        return pref.getString("keys", "");
    }
}

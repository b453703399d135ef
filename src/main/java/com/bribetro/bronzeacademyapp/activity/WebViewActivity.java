/*
 * Shows a page in a WebView whose title and content are chosen by the "type" extra. GO_USER_KNOW
 * only sets the title. GO_USER_HELP picks its title by helpType and calls getData for a help body.
 * GO_BANER_DETAIL calls getBannerInfo for a banner body. Any other type loads the url field. Both
 * fetches wrap the returned body with StringUtils.getHtmlData and load it as inline HTML, with the
 * progress dialog shown while the request runs.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.StringUtils;
import com.moral.andbrickslib.utils.WebViewManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

    private WebView webview;
    WebViewManager manager;
    private String url;
    private int type;
    private int helpId;
    private int helpType;
    private int bannerId;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt returns 0 for a missing key, so a caller that omits helpId sends helpId=0. Only
        // an explicit -1 keeps it out of the request in getData.
        type = extras.getInt("type");
        helpId = extras.getInt("helpId");
        helpType = extras.getInt("helpType");
        bannerId = extras.getInt("bannerId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_webview_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        webview = findViewById(R.id.webview);
        // The WebViewManager settings are applied before the switch, so they are already in place
        // when any branch loads content.
        manager = new WebViewManager(webview);
        manager.enableAdaptive();
        switch (type){
            case AppConfig.GO_USER_KNOW:
                tv_title.setText("用户须知");
                break;
            case AppConfig.GO_USER_HELP:
                // helpType 2 gets the licence agreement title. The same helpType is also sent to
                // the server in getData, so the title and the fetched body follow one value.
                if (helpType==2){
                    tv_title.setText("用户许可协议");
                }else {
                    tv_title.setText("详情");
                }
                getData();
                break;
            case AppConfig.GO_BANER_DETAIL:
                tv_title.setText("详情");
                getBannerInfo();
                break;
            default:
                webview.loadUrl(url);
                break;
        }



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
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * 请求协议内容
     */
    private void getData(){
        HashMap<String,String>map = new HashMap<>();
        map.put("helpType",helpType+"");
        // -1 means no specific entry. With helpType 2 and helpId 5 both parameters are sent; with
        // helpId -1 only helpType=2 goes out.
        if (helpId!=-1){
            map.put("helpId",helpId+"");
        }
        mHttpUtils.doGet("https://api.example/bronzecoll/api/help/getHelpDetail", map, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(res);
                    String helpBody=json.optString("helpBody");
                    // The body is HTML text, not a URL, so it is loaded inline. about:blank is the
                    // base URL and the history URL is null.
                    webview.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(helpBody), "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // A failure only closes the dialog, leaving the WebView empty with no message.
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 请求详情
     */
    private void getBannerInfo(){
        HashMap<String,String>map = new HashMap<>();
        // bannerId is 0 when the extra is absent and is sent either way.
        map.put("bannerId",bannerId+"");
        mHttpUtils.doGet("https://api.example/bronzecoll/api/home/getBannerInfo", map, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                try {
                    JSONObject json = new JSONObject(res);
                    String bannerBody=json.optString("bannerBody");
                    webview.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(bannerBody), "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }
}

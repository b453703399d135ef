/*
 * Sends the app's GET, POST and multipart upload requests through OkGo and turns each reply into
 * calls on a callback supplied by the caller. Every reply body is read as a JSON envelope. A
 * resultCode of 1 hands the resObj string and msg to onSuccess, and other codes go to onFail. For
 * the GET and POST requests, codes 1002 and 1003 also finish all activities, clear the stored
 * login and open LoginActivity from the Context held since construction. Transport failures show a
 * toast for some HTTP statuses and then end in onFail. The GET and POST methods can show a loading
 * dialog first, while the upload methods forward upload progress instead.
 */
package com.bribetro.bronzeacademyapp.httputils;

import android.content.Context;
import android.content.Intent;

import com.bribetro.bronzeacademyapp.MainApp;
import com.bribetro.bronzeacademyapp.activity.LoginActivity;
import com.bribetro.bronzeacademyapp.utils.T;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.moral.andbrickslib.utils.ActivityManager;
import com.moral.andbrickslib.utils.log.XLog;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only state kept between calls is the Context passed in. All data for one request lives in
 * that request and its anonymous callback, so calls on one instance share nothing here but that
 * Context.
 */
public class HttpUtils {

    /**
     * Used only to build and start the LoginActivity intent when a GET or POST reply carries
     * resultCode 1002 or 1003. The upload methods never read it.
     */
    private Context mContext;

    /**
     * The context is stored as given and is not checked. It only matters once a 1002 or 1003 reply
     * reaches the redirect to the login screen.
     */
    public HttpUtils(Context context){
        this.mContext=context;
    }



    /**
     * Get请求
     */
    public void doGet(String url, Map<String, String> params, CacheMode cacheMode, final boolean showLoadingDialog, final HttpCallBack httpCallBack){
        // The cache key is the URL with its params, so each page or filter keeps its own cache
        // entry. The URL alone is the tag, so cancelling by that tag stops all of them.
        GetRequest getRequest=OkGo.get(url).
                params(params).cacheKey(String.valueOf(url)+params).tag(String.valueOf(url)).cacheMode(cacheMode);

        // execute starts the request asynchronously, so doGet returns before any of these
        // callbacks fire. Results reach the caller only through httpCallBack, never as a return
        // value.
        getRequest.execute(new StringCallback(){


            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // onBefore fires before the request goes out, so these logs show what the built
                // request holds at send time. The loading dialog is shown before any result
                // callback.
                XLog.e("url:"+request.getUrl());
                XLog.e("method:"+request.getMethod());
                XLog.e("params:"+request.getParams().toString());
                // When the flag is false no dialog is requested, but onSuccess or onFail is still
                // called exactly as when it is true.
                if (showLoadingDialog){
                    httpCallBack.showLoadingDialog();
                }

            }

            @Override
            public void onSuccess(String result, Call call, Response response) {
                XLog.e("result:"+result);
                try {
                    // optInt and optString never throw. A missing resultCode reads as 0 and falls
                    // into the last branch, and a missing msg, resObj or errorMsg becomes an empty
                    // string. For example, the body {"msg":"x"} ends in onFail(0, ""). Only a body
                    // that is not a JSON object at all reaches the catch.
                    JSONObject jsonObject=new JSONObject(result);
                    int resultCode = jsonObject.optInt("resultCode");
                    String msg = jsonObject.optString("msg");
                    if (resultCode==1){
                        // resObj is passed on as a string whether it held a JSON object, an array
                        // or a plain value, so each caller parses it itself.
                        String resObj = jsonObject.optString("resObj");
                        httpCallBack.onSuccess(resObj,msg);
                    }else if (resultCode==1002||resultCode==1003){
                        String errorMsg = jsonObject.optString("errorMsg");
                        // onFail runs before the activities are finished and the login screen is
                        // opened, so the caller still receives its failure callback for these
                        // session codes.
                        httpCallBack.onFail(resultCode,errorMsg);
                        //关闭所有activity
                        ActivityManager.getActivityManager().finishAllActivity();
                        //退出登录，清除本地登录信息
                        MainApp.theApp.mSharedPreferencesUtil.exitLogin();
                        //跳转到登录页
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }else {
                        // Any other resultCode, including 0 from a missing field, reports the
                        // server's errorMsg (not msg) together with the code itself.
                        String errorMsg = jsonObject.optString("errorMsg");
                        httpCallBack.onFail(resultCode,errorMsg);
                    }
                }catch (JSONException e){
                    // A body that is not valid JSON reaches onFail, so a loading dialog shown in
                    // onBefore is closed like on any other failure.
                    e.printStackTrace();
                    // The code -1 marks a reply that arrived but could not be read. onError also
                    // uses -1, but for the case where no HTTP response exists at all.
                    httpCallBack.onFail(-1,"数据解析错误");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A null response means no HTTP reply came back, for example a connection failure.
                // Every failure reaches httpCallBack.onFail below, with the HTTP status or -1.
                if (response!=null){
                    // A status outside the table, for example 502, shows no toast but still
                    // reaches onFail below with 502 as the code.
                    int httpCode = response.code();
                    // Only 400, 401, 403, 404, 408, 500 and 503 produce a message of their own.
                    switch (httpCode) {
                        case 408:
                            XLog.e("请求超时");
                            T.show( "请求超时");
                            break;
                        case 500:
                            XLog.e("服务器错误");
                            T.show( "服务器错误");
                            break;
                        case 404:
                            XLog.e("请求的接口不存在");
                            T.show( "请求的接口不存在");
                            break;
                        case 400:
                            XLog.e("请求的语法出错");
                            T.show( "请求的语法出错");
                            break;
                        case 401:
                            XLog.e("未授权");
                            T.show( "未授权");
                            break;
                        case 403:
                            XLog.e("请求被拒绝");
                            T.show( "请求被拒绝");
                            break;
                        case 503:
                            XLog.e("服务器停机或正在维护");
                            T.show( "服务器停机或正在维护");
                            break;
                    }
                }
                // The message here is always the fixed network-failure text, while the code
                // varies. After a 404 the caller gets onFail(404, …) following the toast, and with
                // no response it gets -1.
                httpCallBack.onFail(response!=null?response.code():-1,"网络请求失败");
            }
        });
    }


    /**
     * Get请求（带分页，含totalPage）
     */
    public void doGet(String url, Map<String, String> params, CacheMode cacheMode, final boolean showLoadingDialog, final HttpListCallBack httpCallBack){
        // The request setup is the same as in the plain doGet, including cache key, tag and cache
        // mode. Passing an HttpListCallBack instead of an HttpCallBack is what selects this
        // overload. As a worked key, a HashMap holding page=2 for URL u gives u{page=2}, so page 3
        // is cached separately.
        GetRequest getRequest=OkGo.get(url).
                params(params).cacheKey(String.valueOf(url)+params).tag(String.valueOf(url)).cacheMode(cacheMode);

        getRequest.execute(new StringCallback(){


            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                XLog.e("url:"+request.getUrl());
                XLog.e("method:"+request.getMethod());
                XLog.e("params:"+request.getParams().toString());
                if (showLoadingDialog){
                    httpCallBack.showLoadingDialog();
                }

            }

            @Override
            public void onSuccess(String result, Call call, Response response) {
                XLog.e("result:"+result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int resultCode = jsonObject.optInt("resultCode");
                    String msg = jsonObject.optString("msg");
                    // totalPage is read for every reply but passed on only on success. When the
                    // field is absent, optInt gives 0, so the caller receives onSuccess(resObj,
                    // msg, 0).
                    int totalPage = jsonObject.optInt("totalPage");
                    if (resultCode==1){
                        String resObj = jsonObject.optString("resObj");
                        httpCallBack.onSuccess(resObj,msg,totalPage);
                    }else if (resultCode==1002||resultCode==1003){
                        String errorMsg = jsonObject.optString("errorMsg");
                        // As in the plain GET, the session codes report onFail first and then
                        // reset to the login screen. No failure path passes totalPage.
                        httpCallBack.onFail(resultCode,errorMsg);
                        //关闭所有activity
                        ActivityManager.getActivityManager().finishAllActivity();
                        //退出登录，清除本地登录信息
                        MainApp.theApp.mSharedPreferencesUtil.exitLogin();
                        //跳转到登录页
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }else {
                        String errorMsg = jsonObject.optString("errorMsg");
                        httpCallBack.onFail(resultCode,errorMsg);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    httpCallBack.onFail(-1,"数据解析错误");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // This uses the same status-to-toast table as the plain GET, and each case is also
                // logged through XLog.
                if (response!=null){
                    int httpCode = response.code();
                    switch (httpCode) {
                        case 408:
                            XLog.e("请求超时");
                            T.show( "请求超时");
                            break;
                        case 500:
                            XLog.e("服务器错误");
                            T.show( "服务器错误");
                            break;
                        case 404:
                            XLog.e("请求的接口不存在");
                            T.show( "请求的接口不存在");
                            break;
                        case 400:
                            XLog.e("请求的语法出错");
                            T.show( "请求的语法出错");
                            break;
                        case 401:
                            XLog.e("未授权");
                            T.show( "未授权");
                            break;
                        case 403:
                            XLog.e("请求被拒绝");
                            T.show( "请求被拒绝");
                            break;
                        case 503:
                            XLog.e("服务器停机或正在维护");
                            T.show( "服务器停机或正在维护");
                            break;
                    }
                }
                httpCallBack.onFail(response!=null?response.code():-1,"网络请求失败");
            }
        });
    }




    /**
     * Post请求
     */
    public void doPost(  final  String url, Map<String, String> params, CacheMode cacheMode, final boolean showLoadingDialog, final HttpCallBack httpCallBack){
        // Unlike the Get methods, the params are attached after the cache and tag settings. As
        // there, the cache key is the URL with its params and the tag is the URL.
        PostRequest postRequest= OkGo.post(url).
                cacheKey(String.valueOf(url)+params).tag(String.valueOf(url)).cacheMode(cacheMode);
        // With the true flag, these values replace any value already stored under the same key
        // instead of being added beside it.
        postRequest.params(params,true);
        postRequest.execute(new StringCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                XLog.e("url:"+request.getUrl());
                XLog.e("method:"+request.getMethod());
                XLog.e("params:"+request.getParams().toString());
                if (showLoadingDialog){
                    httpCallBack.showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(String result, Call call, Response response) {
                XLog.e("result:"+result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int resultCode = jsonObject.optInt("resultCode");
                    String msg = jsonObject.optString("msg");
                    // The POST reply uses the same envelope and the same three branches as both
                    // GET methods, so a change to the envelope format has to be made in all three.
                    if (resultCode==1){
                        String resObj = jsonObject.optString("resObj");
                        httpCallBack.onSuccess(resObj,msg);
                    }else if(resultCode==1002||resultCode==1003){
                        String errorMsg = jsonObject.optString("errorMsg");
                        httpCallBack.onFail(resultCode,errorMsg);
                        //关闭所有activity
                        ActivityManager.getActivityManager().finishAllActivity();
                        //退出登录，清除本地登录信息
                        MainApp.theApp.mSharedPreferencesUtil.exitLogin();
                        //跳转到登录页
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }else{
                        String errorMsg = jsonObject.optString("errorMsg");
                        httpCallBack.onFail(resultCode,errorMsg);
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                    httpCallBack.onFail(-1,"数据解析错误");
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Unlike the GET methods, these status messages are only toasted and not written
                // to XLog. onFail below still gets the status, or -1 with no response.
                if (response!=null){
                    int httpCode = response.code();
                    switch (httpCode) {
                        case 408:
                            T.show( "请求超时");
                            break;
                        case 500:
                            T.show( "服务器错误");
                            break;
                        case 404:
                            T.show( "请求的接口不存在");
                            break;
                        case 400:
                            T.show( "请求的语法出错");
                            break;
                        case 401:
                            T.show( "未授权");
                            break;
                        case 403:
                            T.show( "请求被拒绝");
                            break;
                        case 503:
                            T.show( "服务器停机或正在维护");
                            break;
                    }
                }
                httpCallBack.onFail(response!=null?response.code():-1,"网络请求失败");
            }
        });

    }

    /**
     * Callback contract for the three upload methods. onFail gets only a message: the server's msg
     * for a resultCode other than 1, the fixed parse-error text for an unreadable body, or the
     * fixed upload-failed text for a transport error. No code is ever passed.
     */
    public interface UploadCallBack {
        public void onSuccess(String resObj, String msg);
        public void onFail(String msg);
        /**
         * Called repeatedly while the body is sent, with OkGo's values unchanged. progress is the
         * fraction of totalSize written so far, so 512 of 2048 bytes gives 0.25.
         */
        public void onProgress(long currentSize, long totalSize, float progress, long networkSpeed);
    }
    /**
     * 上传图片
     */
    public void uploadFiles(String url, Map<String, String> params, final UploadCallBack uploadCallBack, List<File> fileList){
        // Uploads set no cache key, tag or cache mode and never ask for a loading dialog. Every
        // file in fileList goes under the single form field file, so several files arrive as
        // repeated parts of that one field.
        PostRequest postRequest = OkGo.<String>post(url)
                .params(params)
                .isMultipart(true)
                .addFileParams("file", fileList); // 这里支持一个key传多个文件
        postRequest.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Unlike the GET and POST methods, the params are not logged before sending.
                XLog.e("url:"+request.getUrl());
                XLog.e("method:"+request.getMethod());
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                XLog.e("result:"+body);
                try {
                    JSONObject jsonObject=new JSONObject(body);
                    int resultCode = jsonObject.optInt("resultCode");
                    String msg = jsonObject.optString("msg");
                    // Only resultCode 1 counts as success here. Codes 1002 and 1003 go to onFail
                    // like any other code, with no logout or redirect, and the message passed is
                    // msg rather than errorMsg. A missing resultCode reads as 0 and also fails.
                    if (resultCode==1){
                        String resObj = jsonObject.optString("resObj");
                        uploadCallBack.onSuccess(resObj,msg);
                    }else {
                        uploadCallBack.onFail(msg);
                    }
                }catch (JSONException e){
                    // A non-JSON body reaches onFail, so the caller's progress display is ended.
                    e.printStackTrace();
                    uploadCallBack.onFail("数据解析错误");
                }
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                // This is the only progress path, so between onBefore and the final onSuccess or
                // onFail the caller hears only these calls.
                uploadCallBack.onProgress(currentSize,totalSize,progress,networkSpeed);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // The status toasts match doPost, but the HTTP status is not passed on. The caller
                // always gets the fixed upload-failed text, whatever the status and also when
                // there is no response.
                if (response!=null){
                    int httpCode = response.code();
                    switch (httpCode) {
                        case 408:
                            T.show( "请求超时");
                            break;
                        case 500:
                            T.show( "服务器错误");
                            break;
                        case 404:
                            T.show( "请求的接口不存在");
                            break;
                        case 400:
                            T.show( "请求的语法出错");
                            break;
                        case 401:
                            T.show( "未授权");
                            break;
                        case 403:
                            T.show( "请求被拒绝");
                            break;
                        case 503:
                            T.show( "服务器停机或正在维护");
                            break;
                    }
                }
                uploadCallBack.onFail("上传失败");
            }
        });
    }

    /**
     * 上传两种图片
     */
    public void uploadFiles(String url, Map<String, String> params, final UploadCallBack uploadCallBack, List<File> dooFileList, List<File> picFileList){
        // Two file fields go into one multipart body: door takes dooFileList and images takes
        // picFileList, and each list may hold several files. The reply, progress and error
        // handling match the single-list upload.
        PostRequest postRequest = OkGo.<String>post(url)
                .params(params)
                .isMultipart(true)
                .addFileParams("door", dooFileList) // 这里支持一个key传多个文件
                .addFileParams("images", picFileList);
        postRequest.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                XLog.e("url:"+request.getUrl());
                XLog.e("method:"+request.getMethod());
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                XLog.e("result:"+body);
                try {
                    JSONObject jsonObject=new JSONObject(body);
                    int resultCode = jsonObject.optInt("resultCode");
                    String msg = jsonObject.optString("msg");
                    // A failed reply hands msg to onFail here as well, so the caller cannot tell
                    // which of the two file fields the server objected to from the code alone.
                    if (resultCode==1){
                        String resObj = jsonObject.optString("resObj");
                        uploadCallBack.onSuccess(resObj,msg);
                    }else {
                        uploadCallBack.onFail(msg);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    uploadCallBack.onFail("数据解析错误");
                }
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                uploadCallBack.onProgress(currentSize,totalSize,progress,networkSpeed);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (response!=null){
                    int httpCode = response.code();
                    switch (httpCode) {
                        case 408:
                            T.show( "请求超时");
                            break;
                        case 500:
                            T.show( "服务器错误");
                            break;
                        case 404:
                            T.show( "请求的接口不存在");
                            break;
                        case 400:
                            T.show( "请求的语法出错");
                            break;
                        case 401:
                            T.show( "未授权");
                            break;
                        case 403:
                            T.show( "请求被拒绝");
                            break;
                        case 503:
                            T.show( "服务器停机或正在维护");
                            break;
                    }
                }
                uploadCallBack.onFail("上传失败");
            }
        });
    }

    /**
     * 上传多张图片
     */
    public void uploadFiles(String url, Map<String, String> params, UploadCallBack uploadCallBack, Map<String, File> map){
        // Each map entry becomes one file part whose form field name is the map key, so unlike the
        // list versions every file can carry its own field name. The map must not be null, because
        // its key set is walked. An empty map sends only the text params.
        PostRequest postRequest=OkGo.post(url);
        postRequest.isMultipart(true);
        File file ;

        // A Map holds one value per key, so two files can never share a field name here. Parts are
        // added in the order of the map's key set.
        for (String s:map.keySet()){
            file=map.get(s);
            postRequest.params(s,file);

        }
        // The text params are added to the same multipart request after the file parts, so they
        // travel as form fields of that body.
        postRequest.params(params);

        postRequest.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                XLog.e("url:"+request.getUrl());
                XLog.e("method:"+request.getMethod());
            }

            @Override
            public void onSuccess(String body, Call call, Response response) {
                XLog.e("result:"+body);
                try {
                    JSONObject jsonObject=new JSONObject(body);
                    int resultCode = jsonObject.optInt("resultCode");
                    String msg = jsonObject.optString("msg");
                    if (resultCode==1){
                        String resObj = jsonObject.optString("resObj");
                        // The reply handling is the same as in the other uploads: only resultCode
                        // 1 reaches onSuccess, and anything else passes msg to onFail with no
                        // session redirect.
                        uploadCallBack.onSuccess(resObj,msg);
                    }else {
                        uploadCallBack.onFail(msg);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    uploadCallBack.onFail("数据解析错误");
                }
            }

            @Override
            public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.upProgress(currentSize, totalSize, progress, networkSpeed);
                uploadCallBack.onProgress(currentSize,totalSize,progress,networkSpeed);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (response!=null){
                    int httpCode = response.code();
                    switch (httpCode) {
                        case 408:
                            T.show( "请求超时");
                            break;
                        case 500:
                            T.show( "服务器错误");
                            break;
                        case 404:
                            T.show( "请求的接口不存在");
                            break;
                        case 400:
                            T.show( "请求的语法出错");
                            break;
                        case 401:
                            T.show( "未授权");
                            break;
                        case 403:
                            T.show( "请求被拒绝");
                            break;
                        case 503:
                            T.show( "服务器停机或正在维护");
                            break;
                    }
                }
                // As in the other uploads, the reported message ignores the HTTP status. A caller
                // that needs to tell a timeout from a server error has only the toast shown above.
                uploadCallBack.onFail("上传失败");
            }
        });
    }

}

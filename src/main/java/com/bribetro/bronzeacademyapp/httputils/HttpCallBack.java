/*
 * Callback for single-result HTTP requests: loading hook, success with message, or failure code.
 */
package com.bribetro.bronzeacademyapp.httputils;

public interface HttpCallBack {

     void showLoadingDialog();

     void onSuccess(String res, String msg);

     void onFail(int errno, String res);
}

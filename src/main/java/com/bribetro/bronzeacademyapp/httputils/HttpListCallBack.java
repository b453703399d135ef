/*
 * Callback for paged list requests; onSuccess also receives the page count that the list fragments
 * store as totalPage.
 */
package com.bribetro.bronzeacademyapp.httputils;

public interface HttpListCallBack {

     void showLoadingDialog();

     void onSuccess(String res, String msg, int page);

     void onFail(int errno, String res);

}

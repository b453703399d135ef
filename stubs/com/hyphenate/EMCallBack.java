package com.hyphenate;

/**
 * Stand-in for Hyphenate's EMCallBack, written from this app's callers (MainActivity's login).
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}

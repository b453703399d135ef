package com.qiniu.android.storage;

/**
 * Stand-in for Qiniu's UpProgressHandler: percent runs from 0 to 1, on the main thread.
 */
public interface UpProgressHandler {
    void progress(String key, double percent);
}

package com.qiniu.android.storage;

import java.util.Map;

/**
 * Stand-in for Qiniu's UploadOptions, in the one form this app builds:
 * new UploadOptions(null, null, false, progressHandler, null). Only the progress handler is used.
 */
public class UploadOptions {
    final UpProgressHandler progressHandler;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, Object cancellationSignal) {
        // Only the progress handler is kept; Qiniu also applies params, mimeType, checkCrc and the
        // cancellation signal.
        this.progressHandler = progressHandler;
    }
}

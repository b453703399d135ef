// Stand-in for Album 2.0.x's Action, written from this app's caller (AddVideoActivity.selectVideo).
// The served Album 2.0.2 can't run: its own dependencies (com.yanzhenjie:fragment, :loading) are served by no registry.
package com.yanzhenjie.album;

public interface Action<T> {
    void onAction(int requestCode, T result);
}

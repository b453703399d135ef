// Stand-in for andbrickslib's EmptyLayout, written from this app's callers: an overlay built in code that shows the
// error, loading or empty state of a list; tapping it (outside loading) calls the layout click listener.
package com.moral.andbrickslib.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class EmptyLayout extends FrameLayout {
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar mProgress;
    private final TextView mText;
    private int mErrorType = HIDE_LAYOUT;
    private OnClickListener mListener;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        mProgress = new ProgressBar(context);
        mText = new TextView(context);
        mText.setTextColor(0xFF999999);
        box.addView(mProgress);
        box.addView(mText);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (mErrorType != NETWORK_LOADING && mListener != null)
                mListener.onClick(v);
        });
        // 默认隐藏，由页面按请求结果切换
        setVisibility(GONE);
    }

    /** 1 error, 2 loading, 3 empty, 4 hidden. */
    public void setErrorType(int type) {
        mErrorType = type;
        setVisibility(type == NETWORK_ERROR || type == NETWORK_LOADING || type == NODATA ? VISIBLE : GONE);
        mProgress.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        mText.setText(type == NETWORK_ERROR ? "加载失败，点击重试" : type == NETWORK_LOADING ? "正在加载..." : "暂无数据");
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void dismiss() {
        setErrorType(HIDE_LAYOUT);
    }
}

// Stand-in for andbrickslib's ToastUtils, written from this app's callers: one Toast whose text is replaced.
package com.moral.andbrickslib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private final Context mContext;
    private Toast mToast;

    public ToastUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public void showSingletonToast(String text) {
        if (mToast == null)
            mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        else
            mToast.setText(text);
        mToast.show();
    }
}

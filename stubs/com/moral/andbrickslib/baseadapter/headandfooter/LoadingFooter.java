// Stand-in for andbrickslib's LoadingFooter, written from this app's callers: a list footer built in code that shows
// one short text per paging state.
package com.moral.andbrickslib.baseadapter.headandfooter;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class LoadingFooter extends TextView {
    private State mState = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextColor(0xFF999999);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        switch (state) {
            case Loading:
                setText("加载中...");
                break;
            case TheEnd:
                setText("没有更多了");
                break;
            case NetWorkError:
                setText("网络不给力，点击重试");
                break;
            default:
                setText("");
        }
    }

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }
}

/*
 * Adds space above every item whose adapter position is not 0, so the first row sits flush and
 * each later row is separated by space pixels.
 */
package com.bribetro.bronzeacademyapp.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表的间距，第 0 项是头部不留间距，其余每项上方留 space。
 */
public class FirstNoSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public FirstNoSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = space;
        }
    }
}

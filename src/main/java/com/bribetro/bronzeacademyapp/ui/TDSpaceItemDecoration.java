/*
 * Gives each item space below it and gives the first item space above as well. With space 10, the
 * list starts 10 down and consecutive items are 10 apart.
 */
package com.bribetro.bronzeacademyapp.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表的间距：第一项上方和每一项下方各留 space，左右不留。
 */
public class TDSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public TDSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}

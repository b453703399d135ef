/*
 * Leaves the item at adapter position 0 without offsets and passes every other item to the parent
 * class's two-column rules.
 */
package com.bribetro.bronzeacademyapp.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 带头部的两列网格的间距：第 0 项是头部，不留间距；其余同 MyNoHeadSpaceItemDecoration。
 */
public class MySpaceItemDecoration extends MyNoHeadSpaceItemDecoration {

    public MySpaceItemDecoration(int space) {
        super(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        super.getItemOffsets(outRect, view, parent, state);
    }
}

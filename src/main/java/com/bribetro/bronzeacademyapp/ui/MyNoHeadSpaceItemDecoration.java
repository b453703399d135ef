/*
 * Gives two-column grid items equal outer margins and gutters, and leaves items that span the
 * whole row without offsets.
 */
package com.bribetro.bronzeacademyapp.ui;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 两列网格（无头部）的间距：四周和两列之间都是 space；占满整行的项（加载更多的脚部）不留间距。
 */
public class MyNoHeadSpaceItemDecoration extends RecyclerView.ItemDecoration {
    protected int space;

    public MyNoHeadSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
            return;
        }
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Assumes a GridLayoutManager whenever items carry its LayoutParams. Example: space 20
        // gives the left column 20/10 and the right column 10/20, a 20 gutter; space 15 gives 7+7
        // = 14.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        if (lp.getSpanSize() == spanCount) {
            return;
        }
        // 左列左边留整份、右边留半份，右列相反，这样列间距也是 space
        boolean left = lp.getSpanIndex() == 0;
        outRect.left = left ? space : space / 2;
        outRect.right = left ? space / 2 : space;
        outRect.top = space;
    }
}

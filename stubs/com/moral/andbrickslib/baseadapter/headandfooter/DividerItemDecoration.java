// Stand-in for andbrickslib's DividerItemDecoration, written from this app's callers: a 1px grey line after each row
// (VERTICAL lists) or each column (HORIZONTAL lists), drawn in code.
package com.moral.andbrickslib.baseadapter.headandfooter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final boolean mVertical;

    public DividerItemDecoration(Context context, int orientation) {
        mPaint.setColor(0xFFE5E5E5);
        mVertical = orientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mVertical ? 0 : 1, mVertical ? 1 : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mVertical)
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + 1, mPaint);
            else
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + 1,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
        }
    }
}

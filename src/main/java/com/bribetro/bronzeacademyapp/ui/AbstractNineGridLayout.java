/*
 * Lays out up to nine identically built children, either in a three-column grid of square cells
 * or, when one child is visible and a size is set, as one scaled box. The base constructor calls
 * fill(), which subclasses implement by calling fill(layoutId) to inflate nine cells.
 * findInChildren collects one view per cell, and setDisplayCount chooses how many cells show.
 * displayCount, gap and the single-mode size are the state shared by measuring and layout.
 */
package com.bribetro.bronzeacademyapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Array;

/**
 * 九宫格基类：子类在 fill() 中用 fill(layoutId) 放入 9 个格子，render() 里用 setDisplayCount 决定显示几个。
 * 多张时按 3 列排布；只显示 1 张且设置过 setSingleModeSize 时按该尺寸显示（超出可用宽度则等比缩小）。
 */
public abstract class AbstractNineGridLayout<T> extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;
    /**
     * 4dp converted to pixels; used between cells both across and down.
     */
    private int gap;
    private int displayCount;
    private int singleWidth, singleHeight;

    public AbstractNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
        // Runs from this constructor, before any subclass field initializers, so a subclass's
        // fill() cannot rely on its own fields.
        fill();
    }

    protected abstract void fill();

    public abstract void render(T entity);

    protected void fill(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < MAX_COUNT; i++) {
            addView(inflater.inflate(layoutId, this, false));
        }
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V[] findInChildren(int id, Class<V> clazz) {
        // One slot per child. A slot holds the child itself when its id matches, otherwise the
        // result of findViewById, which can be null.
        V[] views = (V[]) Array.newInstance(clazz, getChildCount());
        for (int i = 0; i < views.length; i++) {
            View child = getChildAt(i);
            views[i] = (V) (child.getId() == id ? child : child.findViewById(id));
        }
        return views;
    }

    public void setDisplayCount(int count) {
        // Clamped to the number of children present. Children past the count are set to GONE, so
        // they take no space.
        displayCount = Math.min(count, getChildCount());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i < displayCount ? VISIBLE : GONE);
        }
        requestLayout();
    }

    public void setSingleModeSize(int w, int h) {
        singleWidth = w;
        singleHeight = h;
        requestLayout();
    }

    private boolean isSingle() {
        return displayCount == 1 && singleWidth > 0 && singleHeight > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int w, h;
        if (isSingle()) {
            w = singleWidth;
            h = singleHeight;
            // Example: a single size of 600x400 with 300 available gives 300x200. An UNSPECIFIED
            // width keeps the size as set.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && w > available) {
                h = h * available / w;
                w = available;
            }
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        } else {
            // Example: 300 available and a gap of 12 give a cell of (300-24)/3 = 92. Five children
            // give rows (5+2)/3 = 2 and cols 3, so the grid is 300 wide and 92*2+12 = 196 high.
            int cell = Math.max(0, (available - gap * (COLUMNS - 1)) / COLUMNS);
            int rows = (displayCount + COLUMNS - 1) / COLUMNS;
            int cols = Math.min(displayCount, COLUMNS);
            for (int i = 0; i < displayCount; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            }
            w = cols == 0 ? 0 : cols * cell + (cols - 1) * gap;
            h = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < displayCount; i++) {
            View child = getChildAt(i);
            // Position comes from the index. With the sizes above, child 4 sits in column 1, row
            // 1, at paddingLeft + (92+12). The single child has index 0, so it lands at the
            // padding corner.
            int left = getPaddingLeft() + (i % COLUMNS) * (child.getMeasuredWidth() + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}

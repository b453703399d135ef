// Stand-in for andbrickslib's PagerSlidingTabStrip, written from this app's callers: one text tab per page title of a
// ViewPager, the selected tab in its own colour with an indicator line under it; tapping a tab selects its page.
package com.moral.andbrickslib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's strip, this one never scrolls itself to keep the current tab in view and
 * saves no state across restarts; page scrolls only move the indicator.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint();
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegate;
    private int mCurrent, mSelected;
    private float mOffset;
    private int mIndicatorColor = 0xFF666666, mUnderlineColor = 0x1A000000, mDividerColor = 0x1A000000;
    private int mTextColor = 0xFF666666, mSelectedTextColor = 0xFF666666;
    private int mIndicatorHeight, mUnderlineHeight, mDividerPadding, mTabPadding, mTextSize, mUnderLineMargin;
    private boolean mShouldExpand;
    private Typeface mTypeface;
    private int mTypefaceStyle;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The library also scrolls the strip here, by the tab's width times positionOffset;
            // this stub only records the offset and redraws.
            mCurrent = position;
            mOffset = positionOffset;
            invalidate();
            if (mDelegate != null)
                mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            mSelected = position;
            updateTabs();
            if (mDelegate != null)
                mDelegate.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegate != null)
                mDelegate.onPageScrollStateChanged(state);
        }
    };

    /**
     * Custom XML attributes are not read here, so styling comes only from the setters below,
     * unlike the library, which also takes colours and sizes from layout attributes.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * density);
        mUnderlineHeight = Math.max(1, (int) density);
        mDividerPadding = (int) (12 * density);
        mTabPadding = (int) (24 * density);
        mTextSize = (int) (14 * density);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        mCurrent = mSelected = pager.getCurrentItem();
        mTabs.removeAllViews();
        // A pager without an adapter is not checked here; the library throws IllegalStateException
        // in that case.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            final int page = i;
            tab.setOnClickListener(v -> mPager.setCurrentItem(page));
            mTabs.addView(tab);
        }
        updateTabs();
    }

    /** Gets the pager's events after the strip has handled them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegate = listener;
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setLayoutParams(mShouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTypeface(mTypeface, mTypefaceStyle);
            tab.setTextColor(i == mSelected ? mSelectedTextColor : mTextColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabs.getChildCount();
        if (count == 0)
            return;
        int height = getHeight();
        mPaint.setColor(mUnderlineColor);
        canvas.drawRect(0, height - mUnderlineHeight, mTabs.getWidth(), height, mPaint);
        // 指示线随翻页滑动，两端各缩进 mUnderLineMargin
        View tab = mTabs.getChildAt(Math.min(mCurrent, count - 1));
        float left = tab.getLeft(), right = tab.getRight();
        if (mOffset > 0 && mCurrent < count - 1) {
            View next = mTabs.getChildAt(mCurrent + 1);
            left += mOffset * (next.getLeft() - left);
            right += mOffset * (next.getRight() - right);
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(left + mUnderLineMargin, height - mIndicatorHeight, right - mUnderLineMargin, height, mPaint);
        mPaint.setColor(mDividerColor);
        for (int i = 0; i < count - 1; i++) {
            int x = mTabs.getChildAt(i).getRight();
            canvas.drawLine(x, mDividerPadding, x, height - mDividerPadding, mPaint);
        }
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        mDividerColor = getResources().getColor(resId);
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        mIndicatorHeight = px;
        invalidate();
    }

    public void setDividerPadding(int px) {
        mDividerPadding = px;
        invalidate();
    }

    public void setUnderLineMargin(int px) {
        mUnderLineMargin = px;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabs();
    }

    public void setSelectedTextColorResource(int resId) {
        mSelectedTextColor = getResources().getColor(resId);
        updateTabs();
    }

    public void setTypeface(Typeface typeface, int style) {
        mTypeface = typeface;
        mTypefaceStyle = style;
        updateTabs();
    }

    public void setTextSize(int px) {
        mTextSize = px;
        updateTabs();
    }

    public void setTabPaddingLeftRight(int px) {
        mTabPadding = px;
        updateTabs();
    }

    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        updateTabs();
    }
}

/*
 * Lays out one month as a flat run of cells for an AbsListView grid: seven weekday headers, then
 * blank cells up to the first weekday, then one cell per day. The constructor works out the blank
 * count, the month length and whether today falls in the shown month. getItem maps a position back
 * to a day number. getView builds or reuses a TextView, clears any earlier styling and then marks
 * it. Marked days come from setKeChengDate, and clicks go to the listener given to
 * setOnDateSelectListener.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 课程日历：7 列的月视图，第一行是星期（日 ~ 六），1 号前按星期补空格。
 * setKeChengDate 传入的日子用主题色圆底白字标出，今天用主题色文字；点某一天回调 onDateSelect（不补零）。
 */
public class CalendarAdapter extends BaseAdapter {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private Context context;
    private Resources res;
    /**
     * month runs 1-12; today holds the day number to highlight, or -1 when the shown month isn't
     * the current one.
     */
    private int year, month, today;
    /**
     * blanks is 0-6 empty cells before day 1; daysInMonth is 28-31.
     */
    private int blanks, daysInMonth;
    private List<Integer> keChengDate = new ArrayList<>();
    private OnDateSelectListener onDateSelectListener;

    /**
     * @param month 1-12
     * @param day   当天日期，只在显示当前月份时标出
     */
    public CalendarAdapter(Context context, Resources res, int year, int month, int day) {
        this.context = context;
        this.res = res;
        this.year = year;
        this.month = month;
        Calendar c = Calendar.getInstance();
        // Only the year and month are checked against the clock; the day itself comes from the
        // caller. -1 never matches a day cell, since days start at 1.
        today = c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month ? day : -1;
        // clear drops the current time fields so that set builds the 1st of the month with nothing
        // left over; month - 1 turns 1-12 into Calendar's 0-based month.
        c.clear();
        c.set(year, month - 1, 1);
        // SUNDAY is 1, so a month that starts on a Wednesday (DAY_OF_WEEK 4) gets 3 blanks, which
        // matches the Sunday-first header.
        blanks = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void setKeChengDate(List<Integer> days) {
        // The list is kept as passed, not copied, and nothing is redrawn here; the grid shows the
        // new marks only after the adapter redraws, e.g. after notifyDataSetChanged.
        keChengDate = days == null ? new ArrayList<Integer>() : days;
    }

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    @Override
    public int getCount() {
        // E.g. 3 blanks and 30 days give 7 + 3 + 30 = 40 cells.
        return WEEK.length + blanks + daysInMonth;
    }

    /**
     * 日期格返回当月第几天，星期和空格返回 null。
     */
    @Override
    public Integer getItem(int position) {
        // With 3 blanks, position 10 gives 10 - 7 - 3 + 1 = 1; positions 0-9 give 0 or less and
        // return null.
        int day = position - WEEK.length - blanks + 1;
        return day >= 1 ? day : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 40dp in pixels, e.g. 80 at density 2.
        int height = (int) (40 * res.getDisplayMetrics().density);
        tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        tv.setGravity(Gravity.CENTER);
        // A reused view may still carry a header color, a course-day circle or a click listener
        // from another position, so each one is reset before this cell is styled.
        tv.setBackgroundDrawable(null);
        tv.setOnClickListener(null);
        tv.setClickable(false);
        tv.setTextColor(res.getColor(R.color.black_txt));
        final Integer day = getItem(position);
        // Header cells are checked by position first, since getItem returns null for them just as
        // it does for blanks.
        if (position < WEEK.length) {
            tv.setText(WEEK[position]);
            tv.setTextColor(res.getColor(R.color.dark_gray_txt));
            return tv;
        }
        if (day == null) {
            tv.setText("");
            return tv;
        }
        tv.setText(String.valueOf(day));
        // A course day wins over today: when both hold, the cell gets the filled circle and white
        // text, not the accent text.
        if (keChengDate.contains(day)) {
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(res.getColor(R.color.colorAccent));
            tv.setBackgroundDrawable(bg);
            tv.setTextColor(res.getColor(R.color.white));
        } else if (day == today) {
            tv.setTextColor(res.getColor(R.color.colorAccent));
        }
        // The listener captures this cell's day, and a reused view gets a new listener the next
        // time it is bound; year and month are the fields fixed in the constructor.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateSelectListener != null) {
                    onDateSelectListener.onDateSelect(String.valueOf(year), String.valueOf(month), String.valueOf(day));
                }
            }
        });
        return tv;
    }

    public interface OnDateSelectListener {
        void onDateSelect(String year, String month, String day);
    }
}

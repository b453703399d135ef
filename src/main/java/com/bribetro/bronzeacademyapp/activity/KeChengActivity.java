/*
 * Shows a month calendar for choosing course dates. Dates arrive as a comma list in the
 * "courseTime" extra and are kept in selectList as "yyyy-M-d" strings. show rebuilds the calendar
 * for each month displayed, and getSelectInMonth marks the selected days of that month. Days can
 * be toggled and the set button used only when "from" is 1. The set button returns the sorted
 * dates as a comma list with RESULT_OK.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.adapter.CalendarAdapter;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.moral.andbrickslib.utils.TimeUtil;
import com.moral.andbrickslib.views.GridViewForScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * @desc 课程安排
 */
public class KeChengActivity extends BaseActivity {
    private GridViewForScrollView gv_calendar;
    private ImageView iv_pre, iv_next;
    private TextView tv_time, tv_desc;
    private Button bt_set;
    /**
     * Holds the month on screen. iv_pre and iv_next move it by one month, and show redraws from
     * it.
     */
    Calendar calendar;

    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private CalendarAdapter calAdapter;
    private String courseTime;
    /**
     * Selected dates as "yyyy-M-d" strings. onDateSelect builds the same form and getSelectInMonth
     * splits it, so contains and remove only match when both sides use it.
     */
    private ArrayList<String> selectList = new ArrayList<>();
    /**
     * Day numbers from selectList that fall in the month on screen, rebuilt by getSelectInMonth.
     */
    private ArrayList<Integer> showList = new ArrayList<>();
    /**
     * 1 means edit mode; any other value shows the calendar read-only.
     */
    private int from;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt gives 0 when the key is missing, which selects read-only mode.
        from = extras.getInt("from");
        courseTime = extras.getString("courseTime");
        if (!TextUtils.isEmpty(courseTime)) {
            String[] dateArray = courseTime.split(",");
            if (dateArray != null) {
                selectList.clear();
                for (int i = 0; i < dateArray.length; i++) {
                    // Each "yyyy-MM-dd" item is converted with the "yyyy-M-d" target pattern into
                    // the stored form.
                    selectList.add(TimeUtil.getDateToString(dateArray[i], "yyyy-MM-dd", "yyyy-M-d"));
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_kechengriqi_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("课程安排");

        gv_calendar = findView(R.id.gv_calendar);
        calendar = Calendar.getInstance();

        iv_pre = findView(R.id.iv_pre);
        iv_next = findView(R.id.iv_next);
        tv_time = findView(R.id.tv_time);

        tv_desc = findView(R.id.tv_desc);
        bt_set = findView(R.id.bt_set);
        if (from == 1) {
            bt_set.setVisibility(View.VISIBLE);
        } else {
            bt_set.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        iv_pre.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        bt_set.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        show();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pre:
                // Calendar.add rolls the year, e.g. going back from January 2020 gives December
                // 2019.
                calendar.add(Calendar.MONTH, -1);
                show();
                break;
            case R.id.iv_next:
                calendar.add(Calendar.MONTH, 1);
                show();
                break;
            case R.id.bt_set:
                if (selectList.size() > 0) {
                    Intent intent = new Intent();
                    StringBuilder sb = new StringBuilder();
                    // 先补零再排序，保证按日期先后排列
                    ArrayList<String> dates = new ArrayList<>();
                    for (String s : selectList) {
                        // Example: as text, "2020-10-1" sorts before "2020-9-15", but as
                        // "2020-09-15" and "2020-10-01" they sort in date order.
                        dates.add(TimeUtil.getDateToString(s, "yyyy-M-d", "yyyy-MM-dd"));
                    }
                    Collections.sort(dates);
                    for (String d : dates) {
                        sb.append(d).append(",");
                    }
                    // Drops the trailing comma; selectList is non-empty here, so sb always ends
                    // with one.
                    intent.putExtra("courseTime", sb.substring(0, sb.length() - 1).toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    mToastUtils.showSingletonToast("请设置课程日期");
                }
                break;
            case R.id.tv_left:
                finish();
                break;

        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void show() {
        year_c = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to get 1 to 12.
        month_c = calendar.get(Calendar.MONTH) + 1;
        day_c = calendar.get(Calendar.DAY_OF_MONTH);

        tv_time.setText(year_c + "-" + month_c);
        // A new adapter is built on every month change, so the listener and the marked days are
        // set again on each call.
        calAdapter = new CalendarAdapter(this, getResources(), year_c, month_c, day_c);
        gv_calendar.setAdapter(calAdapter);
        calAdapter.setOnDateSelectListener(new CalendarAdapter.OnDateSelectListener() {
            @Override
            public void onDateSelect(String year, String month, String day) {
                // In read-only mode taps change nothing.
                if (from == 1) {
                    String date = year + "-" + month + "-" + day;
                    // Tapping a selected day removes it, and tapping it again adds it back.
                    if (selectList.contains(date)) {
                        selectList.remove(date);
                    } else {
                        selectList.add(date);
                    }
                    getSelectInMonth();
                }
            }
        });
        getSelectInMonth();
    }

    private void getSelectInMonth() {
        showList.clear();
        for (String s : selectList) {
            String[] dataArray = s.split("-");
            // Example: "2020-3-12" with year_c 2020 and month_c 3 adds day 12. parseInt also
            // accepts zero-padded parts such as "03".
            if (year_c == Integer.parseInt(dataArray[0]) && month_c == Integer.parseInt(dataArray[1])) {
                showList.add(Integer.parseInt(dataArray[2]));
            }
        }
        // The count covers all selected dates, not just those in the shown month.
        tv_desc.setText("设置了" + selectList.size() + "节课程");
        calAdapter.setKeChengDate(showList);
        calAdapter.notifyDataSetChanged();
    }
}

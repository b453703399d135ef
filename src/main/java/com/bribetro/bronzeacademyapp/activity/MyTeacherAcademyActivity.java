/*
 * Shows a teacher's academies in two tabs, built as FragmentMyAcademy pages for states 0 and 1,
 * with a top-bar button that opens AddAcademyActivity. The teacher id read in getBundleExtras is
 * passed to both fragments in initViews, and initTabs then links the pager, its adapter and the
 * styled tab strip.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.fragment.FragmentMyAcademy;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyTeacherAcademyActivity extends BaseActivity {
    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private MyPagerAdapter adapter;
    /**
     * Kept in the same order as titles, so index i is both a tab's title and its page;
     * MyPagerAdapter reads both lists by position.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private int teacherId;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // This must be set before initViews builds the fragments; otherwise they receive "0".
        teacherId = extras.getInt("teacherId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_tab_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("我的学院");
        tv_right.setText("添加");
        titles.add("进行中");
        titles.add("已完结");
        // The second argument picks the state for each tab: 0 for the first titled tab and 1 for
        // the second.
        fragments.add(FragmentMyAcademy.newInstance(teacherId + "", 0));
        fragments.add(FragmentMyAcademy.newInstance(teacherId + "", 1));

        initTabs();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(MyTeacherAcademyActivity.this, AddAcademyActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void initTabs() {
        tabs = findView(R.id.tabs);
        pager = findView(R.id.pager);
        // With only two pages, an offscreen limit of 1 keeps both fragments alive while either one
        // is shown.
        pager.setOffscreenPageLimit(1);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.black_txt));
        tabs.setUnderlineColor(getResources().getColor(R.color.trans));
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.black_txt);
        tabs.setTypeface(null, Typeface.NORMAL);
        // Converts 15dp to pixels for the current screen; at a density of 2.0 that gives 30px. The
        // padding and indicator height below are converted the same way.
        int ts = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        tabs.setTextSize(ts);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        tabs.setDividerPadding(padding);

        tabs.setUnderLineMargin((int) getResources().getDimension(R.dimen.x60));
        tabs.setShouldExpand(true);
        int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());// 2dp;
        tabs.setIndicatorHeight(lineHeight);
        tabs.setDividerColorResource(android.R.color.transparent);
        // The strip takes its tab count and titles from the pager's adapter, so the adapter has to
        // be set first.
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                pager.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        pager.setCurrentItem(0);
    }

    /**
     * Returns the fragments built in initViews rather than creating new ones; the count comes from
     * titles, so both lists must keep the same size.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}

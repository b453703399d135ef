/*
 * Shows a two-tab question screen: the first tab holds FragmentSpeedAsk and the second
 * FragmentAskIsAnswer, paged by a ViewPager and labelled by a PagerSlidingTabStrip. initViews
 * fills the titles and fragments lists in matching order, then initTabs builds the adapter that
 * reads both lists by index and binds the strip to the pager. The tv_go button opens
 * PublishAskActivity with the type extra set to AppConfig.GO_ASK, and the tv_left case closes the
 * screen.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.fragment.FragmentAskIsAnswer;
import com.bribetro.bronzeacademyapp.fragment.FragmentSpeedAsk;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SpeedAskActivity extends BaseActivity {
    //滑动选项卡
    private PagerSlidingTabStrip tabs;
    //页面底部
    private ViewPager pager;
    //页面底部适配器
    private MyPagerAdapter adapter;
    //页面底部集合
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * 存放选项卡的标题的集合
     */
    private ArrayList<String> titles = new ArrayList<>();
    private TextView tv_go;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_ask_check_layout;
    }

    @Override
    protected void initViews() {
        // Runs before the inherited tv_title is written; TeacherHomePageActivity, which does not
        // call this, looks up its own title view instead.
        initTopBar();
        tv_title.setText("速问");
        // Titles and fragments are paired by index: the adapter counts pages from titles but
        // returns pages from fragments, so a title added without a fragment makes getItem throw
        // IndexOutOfBoundsException.
        titles.add("最新");
        titles.add("已答");
        fragments.add(new FragmentSpeedAsk());
        fragments.add(new FragmentAskIsAnswer());
        // Must come after both lists are filled, because the adapter created inside reads them for
        // the page count, labels and pages.
        initTabs();
        tv_go = findView(R.id.tv_go);

    }

    @Override
    protected void initListener() {
        // Only tv_go is registered here; its taps reach processClick with this activity as the
        // listener.
        tv_go.setOnClickListener(this);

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
            case R.id.tv_go:
                Intent intent = new Intent(this, PublishAskActivity.class);
                Bundle bundle = new Bundle();
                // PublishAskActivity is also opened by SpeedCheckActivity; this type value,
                // GO_ASK, is what tells the two uses apart.
                bundle.putInt("type", AppConfig.GO_ASK);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * 初始化选项卡
     */
    private void initTabs() {
        tabs = findView(R.id.tabs);
        pager = findView(R.id.pager);
        // With only two pages, a limit of 1 keeps the other tab's fragment alive while either tab
        // is showing.
        pager.setOffscreenPageLimit(1);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        // The adapter is attached before setViewPager, so the strip can take the tab count and
        // labels from getCount and getPageTitle.
        pager.setAdapter(adapter);
        //设置默认样式
        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.black_txt));
        tabs.setUnderlineColor(getResources().getColor(R.color.trans));
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.black_txt);
        tabs.setTypeface(null, 0);

        // Converts 15 dp to pixels for the current density; at density 1.5 this gives 22.5, which
        // the int cast cuts to 22.
        int ts = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        tabs.setTextSize(ts);
        int dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        tabs.setDividerPadding(dividerPadding);
        tabs.setUnderLineMargin((int) getResources().getDimension(R.dimen.x40));
        tabs.setShouldExpand(true);
        // A 2 dp indicator height; at density 3.0 this is 6 px.
        int dp2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabs.setIndicatorHeight(dp2);
        tabs.setDividerColorResource(android.R.color.transparent);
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
        // Opens on the first tab, 最新.
        pager.setCurrentItem(0);
    }

    /**
     * 页面内容适配器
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
            // FragmentPagerAdapter only calls getItem when the FragmentManager has no fragment
            // stored for that position, so after the activity is recreated the restored fragments
            // may be shown instead of these instances.
            return fragments.get(position);
        }

    }
}

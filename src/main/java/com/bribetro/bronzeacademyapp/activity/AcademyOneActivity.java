/*
 * Lists the colleges of one category, with the category id and screen title taken from the extras.
 * Each tab gets its own FragmentAcademy built from the same category and a different sort value.
 * The fragments are wired into a ViewPager with a sliding tab strip. All loading happens inside
 * the fragments, which is why initData and initListener are empty.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.fragment.FragmentAcademy;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一类学院：最新、最热两个标签页，各是一个 FragmentAcademy（sort 1 按发布先后，2 按在学人数）。
 */
public class AcademyOneActivity extends BaseActivity {
    /**
     * Titles and fragments are matched by index. getCount uses titles.length, so both lists must
     * stay the same size.
     */
    private final String[] titles = {"最新", "最热"};
    private final List<Fragment> fragments = new ArrayList<>();
    private String collegeTypeId;
    private String title;

    @Override
    protected void getBundleExtras(Bundle extras) {
        collegeTypeId = extras.getString("collegeTypeId");
        // The title extra is shown unchanged in the top bar.
        title = extras.getString("title");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_tab_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText(title);
        fragments.add(FragmentAcademy.newInstance(collegeTypeId, "1"));
        fragments.add(FragmentAcademy.newInstance(collegeTypeId, "2"));
        ViewPager pager = findView(R.id.pager);
        // With two pages and a limit of one, both tabs stay loaded while switching.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        PagerSlidingTabStrip tabs = findView(R.id.tabs);
        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.black_txt));
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.black_txt);
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        // Only the back button is handled. Everything else on this screen lives in the fragments.
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }
}

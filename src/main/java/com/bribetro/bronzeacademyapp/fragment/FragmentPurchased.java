/*
 * Hosts five tabbed child fragments in a ViewPager under a styled sliding tab strip. initViews
 * fills titles and fragments in matching order and then calls initTabs. initTabs binds
 * MyPagerAdapter to the pager and links the strip to it. The adapter takes its page count from
 * titles and its pages from fragments, so the two lists must stay the same length and in the same
 * order. initListener, initData, processClick and onErrorPageClick add no behaviour.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseFragment;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class FragmentPurchased extends BaseFragment {

    /**
     * Page instances created once in initViews and returned by index from getItem; index i must
     * match titles.get(i).
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private ArrayList<String> titles = new ArrayList<>();



    protected void initViews() {

        // Tab labels, in the same order as the fragments added below.
        titles.add("我问");
        titles.add("我鉴");
        titles.add("我听");
        titles.add("学院");
        titles.add("视频");


        fragments.add(new FragmentMyAsk());
        fragments.add(new FragmentMyCheck());
        fragments.add(new FragmentMyListen());
        fragments.add(new FragmentBuyAcademy());
        fragments.add(new FragmentBuyVideo());
        // Runs after both lists are filled, because the adapter reads them as soon as it is set on
        // the pager.
        initTabs();
    }

    protected int getLayoutId() {
        return R.layout.fragment_purchased_layout;
    }

    protected void initListener() {


    }

    protected void initData() {


    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    protected void processClick(View v) {

        switch (v.getId()) {


            default:
                break;
        }

    }



    private void initTabs() {
        tabs = findView(R.id.tabs);
        pager = findView(R.id.pager);
        // Keeps one page on each side of the visible page alive.
        pager.setOffscreenPageLimit(1);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        tabs.setBackgroundColor(getResources().getColor(R.color.white));

        tabs.setIndicatorColor(getResources().getColor(R.color.black_txt));
        tabs.setUnderlineColor(getResources().getColor(R.color.trans));
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.black_txt);
        tabs.setTypeface(null, Typeface.NORMAL);
        // Sizes are given in dp and converted to pixels for the current screen; for example, 14 dp
        // at a density of 2.0 becomes 28 px.
        int ts = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        tabs.setTextSize(ts);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        tabs.setDividerPadding(padding);
        int tabpadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21,
                getResources().getDisplayMetrics());
        tabs.setTabPaddingLeftRight(tabpadding);
        tabs.setShouldExpand(true);
        tabs.setUnderLineMargin((int) getResources().getDimension(R.dimen.x14));
        int lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        tabs.setIndicatorHeight(lineHeight);
        tabs.setDividerColorResource(android.R.color.transparent);
        // Linked after setAdapter, so the strip is attached to a pager that already has its pages.
        tabs.setViewPager(pager);
        // Only selection is handled, by moving the pager to the chosen index; the scroll callbacks
        // do nothing.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                pager.setCurrentItem(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Opens on the first tab.
        pager.setCurrentItem(0);
    }

    protected void onErrorPageClick() {
    }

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
            // The page count comes from titles, so fragments needs at least as many entries for
            // getItem to look up.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }





}

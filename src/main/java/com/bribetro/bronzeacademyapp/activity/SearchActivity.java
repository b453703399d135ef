/*
 * Search screen with a history panel and a five-tab result pager. Pressing Enter in the search box
 * or tapping a history tag posts a MessageEvent with code REFRESH_SEARCH and the keyword on the
 * default EventBus, then swaps the history panel for the results panel. A typed keyword is also
 * put at the front of a '#'-joined history string in shared preferences. showHis rebuilds keyList
 * from that string, dropping repeats, and notifies the TagFlowLayout adapter, which holds that
 * same list. Emptying the search box brings the history panel back.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.MainApp;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.fragment.FragmentSearchAcademy;
import com.bribetro.bronzeacademyapp.fragment.FragmentSearchAsk;
import com.bribetro.bronzeacademyapp.fragment.FragmentSearchCheck;
import com.bribetro.bronzeacademyapp.fragment.FragmentSearchTeacher;
import com.bribetro.bronzeacademyapp.fragment.FragmentVideoSearch;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity {

    private ViewPager pager;
    private PagerSlidingTabStrip tabs;
    private MyPagerAdapter adapter;
    private ImageView iv_clear;
    private TextView tv_no_his;
    private LinearLayout ll_history;
    private LinearLayout ll_content;
    private EditText et_search;
    private TextView tv_cancel;
    private TagFlowLayout flowlayout;
    private LayoutInflater mInflater;
    /**
     * Passed by reference to the TagAdapter in initViews; showHis edits it in place and then
     * notifies, so replacing it with a new list would leave the tags showing stale data.
     */
    private ArrayList<String> keyList = new ArrayList<>();
    /**
     * fragments and titles are parallel lists indexed by page position, both filled in initViews
     * with five entries in matching order.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_search_layout;
    }

    @Override
    protected void initViews() {
        iv_clear = findView(R.id.iv_clear);
        tv_no_his = findView(R.id.tv_no_his);
        ll_history = findView(R.id.ll_history);
        ll_content = findView(R.id.ll_content);
        et_search = findView(R.id.et_search);
        tv_cancel = findView(R.id.tv_cancel);
        mInflater = LayoutInflater.from(this);
        flowlayout = findView(R.id.flowlayout);
        flowlayout.setAdapter(new TagAdapter<String>(keyList) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with attachToRoot false because the flow layout adds each returned tag
                // view itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.flow_text, flowlayout, false);
                tv.setText(s);
                return tv;
            }
        });
        // Order matters: title i labels fragments.get(i), e.g. index 0 pairs with
        // FragmentSearchTeacher.
        titles.add("吾师");
        titles.add("速问");
        titles.add("速鉴");
        titles.add("学院");
        titles.add("视频");
        fragments.add(new FragmentSearchTeacher());
        fragments.add(new FragmentSearchAsk());
        fragments.add(new FragmentSearchCheck());
        fragments.add(new FragmentSearchAcademy());
        fragments.add(new FragmentVideoSearch());
        initTabs();
    }


    @Override
    protected void initListener() {
        iv_clear.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                MessageEvent eventBus = new MessageEvent();
                // 4：按关键词搜索
                eventBus.setCode(AppConfig.REFRESH_SEARCH);
                // position indexes keyList, which is the adapter's own data, so they match as long
                // as showHis notified after the last change. A tapped tag is not written to
                // history again.
                eventBus.setMsg(keyList.get(position));
                EventBus.getDefault().post(eventBus);
                ll_content.setVisibility(View.VISIBLE);
                ll_history.setVisibility(View.GONE);
                return false;
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of an Enter press runs the search, so one press searches
                // once; the key-up event falls through and returns false.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String key = et_search.getText().toString();
                    if (TextUtils.isEmpty(key)) {
                        mToastUtils.showSingletonToast("请输入关键词");
                    } else {
                        MessageEvent eventBus = new MessageEvent();
                        eventBus.setCode(AppConfig.REFRESH_SEARCH);
                        eventBus.setMsg(key);
                        EventBus.getDefault().post(eventBus);
                        ll_content.setVisibility(View.VISIBLE);
                        ll_history.setVisibility(View.GONE);
                        // The newest keyword goes first: history "a#b" plus a search for "c" is
                        // saved as "c#a#b". Searching "b" again stores "b#a#b", which showHis
                        // turns into the tags b, a.
                        String curKeys = MainApp.theApp.mSharedPreferencesUtil.getKey();
                        if (TextUtils.isEmpty(curKeys)) {
                            MainApp.theApp.mSharedPreferencesUtil.saveKeyHistory(key);
                        } else {
                            MainApp.theApp.mSharedPreferencesUtil.saveKeyHistory(key + "#" + curKeys);
                        }
                        showHis();
                    }
                    return true;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only an empty box restores history; typing text does not show results, which
                // appear only after Enter or a tag tap.
                if (TextUtils.isEmpty(charSequence)) {
                    ll_content.setVisibility(View.GONE);
                    ll_history.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initData() {
        showHis();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_clear:
                // Stored history is cleared first, so showHis finds no keys and empties keyList.
                MainApp.theApp.mSharedPreferencesUtil.clearKeys();
                showHis();
                tv_no_his.setVisibility(View.VISIBLE);
                flowlayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void initTabs() {
        tabs = findView(R.id.tabs);
        pager = findView(R.id.pager);
        // With five pages and a limit of five, every page is kept alive once created, so switching
        // tabs does not rebuild a fragment.
        pager.setOffscreenPageLimit(5);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setBackgroundColor(getResources().getColor(R.color.white));// 设置Tab标题栏的背景颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.black_txt));// 设置tab下面线条的的颜色
        tabs.setUnderlineColor(getResources().getColor(R.color.trans));// 设置Tab标题栏下面一条线的颜色
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.black_txt);
        tabs.setTypeface(null, 0);
        // Converts 15dp to pixels for the current screen; at a density of 3.0 this gives 45px, and
        // the int cast drops any fraction.
        int ts = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        tabs.setTextSize(ts);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        tabs.setDividerPadding(padding);
        int tabpadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, getResources().getDisplayMetrics());
        tabs.setTabPaddingLeftRight(tabpadding);

        tabs.setShouldExpand(true);
        // Unlike the dp values above, this is read from a dimension resource, already in pixels.
        int margin = (int) getResources().getDimension(R.dimen.x14);
        tabs.setUnderLineMargin(margin);
        int s = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabs.setIndicatorHeight(s);
        tabs.setDividerColorResource(android.R.color.transparent);
        tabs.setViewPager(pager);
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
        pager.setCurrentItem(0);
    }

    /**
     * getItem returns the prebuilt instances from fragments rather than creating new ones, and
     * getCount comes from titles, so the two lists must stay the same length.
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


    /**
     * Reads the '#'-joined history from shared preferences and rebuilds keyList in place, keeping
     * the first occurrence of each keyword. Example: "c#a#c" splits to c, a, c and yields [c, a].
     * Without a '#' the whole string becomes a single tag.
     */
    private void showHis() {
        String keyStr = MainApp.theApp.mSharedPreferencesUtil.getKey();
        if (!TextUtils.isEmpty(keyStr)) {
            if (keyStr.contains("#")) {
                String[] akey = keyStr.split("#");
                if (keyList != null) {
                    keyList.clear();
                    for (int i = 0; i < akey.length; i++) {
                        if (!keyList.contains(akey[i])) {
                            keyList.add(akey[i]);
                        }
                    }
                }
            } else {
                if (keyList != null) {
                    keyList.clear();
                    keyList.add(keyStr);
                }
            }
        } else {
            keyList.clear();
        }
        // Exactly one of the empty-history text and the tag layout is visible, chosen by whether
        // any keyword survived.
        if (keyList.size() > 0) {
            tv_no_his.setVisibility(View.GONE);
            flowlayout.setVisibility(View.VISIBLE);
        } else {
            tv_no_his.setVisibility(View.VISIBLE);
            flowlayout.setVisibility(View.GONE);
        }
        // Needed after every rebuild because the adapter renders keyList directly and will not
        // pick up in-place changes on its own.
        flowlayout.getAdapter().notifyDataChanged();
    }
}

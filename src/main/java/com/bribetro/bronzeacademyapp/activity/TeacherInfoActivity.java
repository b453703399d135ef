/*
 * Shows another teacher's profile from a HomeTeacher object passed in the launching Intent, with
 * no network request of its own. The header is filled straight from that object, and two tabs, the
 * teacher's academy and video lists, are fragments created with its teacherId. initViews fills the
 * titles and fragments lists in matching order and then initTabs builds the adapter that reads
 * them by index and binds the tab strip to the pager. The back button closes the screen.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.fragment.FragmentTeacherAcademy;
import com.bribetro.bronzeacademyapp.fragment.FragmentTeacherVideo;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.HomeTeacher;
import com.moral.andbrickslib.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class TeacherInfoActivity extends BaseActivity {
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
    private HomeTeacher teacher;
    private ImageView iv_photo;
    private TextView tv_name;
    private TextView tv_answer_num;
    private TextView tv_student_num;
    private TextView tv_renzheng;
    private TextView tv_info;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The launching Intent must carry a HomeTeacher under the key "teacher"; initViews reads
        // this field.
        teacher = (HomeTeacher) extras.getSerializable("teacher");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_teacher_info_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        iv_photo = findView(R.id.iv_photo);
        tv_name = findView(R.id.tv_name);
        tv_answer_num = findView(R.id.tv_answer_num);
        tv_student_num = findView(R.id.tv_student_num);
        tv_renzheng = findView(R.id.tv_renzheng);
        tv_info = findView(R.id.tv_info);
        tv_title.setText("吾师资料");
        // Order matters: 他的学院 must match the academy fragment at index 0 and 他的视频 the video
        // fragment at index 1.
        titles.add("他的学院");
        titles.add("他的视频");
        // Each tab fragment gets this teacher's id, so teacher must be non-null by this point,
        // since getTeacherId is called on it here.
        fragments.add(FragmentTeacherAcademy.newInstance(teacher.getTeacherId()));
        fragments.add(FragmentTeacherVideo.newInstance(teacher.getTeacherId()));
        // Runs after both lists are filled, because the adapter reads their sizes and items.
        initTabs();
        // Fills the header from the passed object; the counts are turned into Strings with "" so
        // setText shows them as text.
        if (teacher != null) {
            // The home icon stands in until the head image loads or when it cannot be shown.
            ImageLoader.setCircleImageView(this, teacher.getTeacherHeadImg(), iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
            tv_answer_num.setText(teacher.getAnswerCount()+"");
            tv_student_num.setText(teacher.getStudentCount()+"");
            tv_renzheng.setText(teacher.getTeacherTypeName());
            tv_info.setText(teacher.getTeacherDesc());
            tv_name.setText(teacher.getTeacherName());
        }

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
        // Two tabs with a limit of 1 keep both fragments alive, so switching tabs does not rebuild
        // the academy or video list.
        pager.setOffscreenPageLimit(1);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        // Attached before setViewPager so the strip can take its labels from getPageTitle.
        pager.setAdapter(adapter);
        //设置默认样式
        tabs.setBackgroundColor(getResources().getColor(R.color.white));
        tabs.setIndicatorColor(getResources().getColor(R.color.black_txt));
        tabs.setUnderlineColor(getResources().getColor(R.color.trans));
        tabs.setTextColor(getResources().getColor(R.color.tab_sliding_txt_color));
        tabs.setSelectedTextColorResource(R.color.black_txt);
        tabs.setTypeface(null, 0);

        // 15 dp in pixels; at density 1.5 the result 22.5 is cast down to 22.
        int ts = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        tabs.setTextSize(ts);
        int dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        tabs.setDividerPadding(dividerPadding);
        tabs.setUnderLineMargin((int) getResources().getDimension(R.dimen.x40));
        tabs.setShouldExpand(true);
        // 2 dp indicator; at density 2.0 it is 4 px high.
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
        // Opens on the academy tab.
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
            // The page count follows titles, so titles and fragments must have the same length.
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for this only when no fragment is stored for the position,
            // so after recreation the restored fragment is shown with its own saved state.
            return fragments.get(position);
        }

    }
}

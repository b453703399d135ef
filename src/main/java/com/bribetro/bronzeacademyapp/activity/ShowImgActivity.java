/*
 * Full-screen pager over the image URLs passed in "imgs", opened at "position", with a counter
 * showing the current page as n/total. Each page is a freshly built ImageView loaded by URL and
 * removed when the pager drops it. Every image click ends in processClick, which closes the page.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;

import java.util.ArrayList;

/**
 * 查看大图：左右滑动，从 position 开始，点图片返回
 */
public class ShowImgActivity extends BaseActivity {
    private ViewPager vp_img;
    private TextView tv_index;
    /**
     * Replaced by the extras list in getBundleExtras; getStringArrayList returns null when the key
     * is absent.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private int position;

    @Override
    protected void getBundleExtras(Bundle extras) {
        position = extras.getInt("position");
        imgs = extras.getStringArrayList("imgs");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_show_img_layout;
    }

    @Override
    protected void initViews() {
        vp_img = findView(R.id.vp_img);
        tv_index = findView(R.id.tv_index);
        vp_img.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so identity comparison
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView iv = new ImageView(ShowImgActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The activity is the listener, so a tap on any image reaches processClick.
                iv.setOnClickListener(ShowImgActivity.this);
                ImageLoader.setImageViewByUrl(ShowImgActivity.this, imgs.get(i), iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void initListener() {
        vp_img.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Pages are zero-based, so page 0 of 5 shows 1/5.
                tv_index.setText((i + 1) + "/" + imgs.size());
            }
        });
    }

    @Override
    protected void initData() {
        vp_img.setCurrentItem(position);
        // The counter is also set by hand, because selecting page 0, which is already current,
        // fires no onPageSelected.
        tv_index.setText((position + 1) + "/" + imgs.size());
    }

    @Override
    protected void processClick(View view) {
        // No id check is made, so any click routed here closes the viewer.
        finish();
    }

    @Override
    protected void onErrorPageClick() {
    }
}

/*
 * Loads one video's detail by videoId and fills the cover, title, teacher, description and price,
 * striking through the old price when a discount applies. The button is made visible only after a
 * detail arrives, then reads play or buy by state. A tap opens the player with the video URL for
 * state 1, and otherwise opens the payment screen with the detail bean and id. A sticky EventBus
 * subscription, registered in initListener and dropped in onDestroy, reloads the detail when a
 * payment success event arrives, including one posted before this screen registered.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.API;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.bribetro.bronzeacademyapp.model.VideoDetailBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * 视频详情：state 为 1（已购买或自己的视频）时可播放，否则去购买；购买成功（code 1）后重新加载。
 */
public class VideoDetailActivity extends BaseActivity {
    private ImageView iv_video;
    private TextView tv_video, tv_teacher, tv_price, tv_old_price, tv_desc;
    private Button bt_video;
    private String videoId;
    /**
     * Null until the first successful load; the button click reads it, which is why the button
     * appears only after it is set.
     */
    private VideoDetailBean bean;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Kept as a string and sent unchanged as the request parameter and to the payment screen.
        videoId = extras.getString("videoId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_video_detail_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("视频详情");
        iv_video = findView(R.id.iv_video);
        tv_video = findView(R.id.tv_video);
        tv_teacher = findView(R.id.tv_teacher);
        tv_price = findView(R.id.tv_price);
        tv_old_price = findView(R.id.tv_old_price);
        tv_desc = findView(R.id.tv_desc);
        bt_video = findView(R.id.bt_video);
    }

    @Override
    protected void initListener() {
        bt_video.setOnClickListener(this);
        // Because the subscriber is sticky, registering here delivers any pending sticky refresh
        // event at once.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        getVideoDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 余额、支付宝支付成功时 VideoPayActivity 发送 code 1，微信支付成功时 WXPayEntryActivity 发送粘性的 code 1
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getCode() == AppConfig.VIDEODETAIL_REFRESH) {
            // The sticky event is removed before reloading, so it is not delivered again to this
            // or a later-registered screen.
            EventBus.getDefault().removeStickyEvent(event);
            getVideoDetail();
        }
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.bt_video:
                Intent intent;
                Bundle bundle = new Bundle();
                // Any state other than 1 goes to payment.
                if (bean.getState() == 1) {
                    intent = new Intent(this, VideoPlayActivity.class);
                    bundle.putString("url", bean.getVideoUrl());
                } else {
                    intent = new Intent(this, VideoPayActivity.class);
                    // The whole bean is passed, so VideoDetailBean must stay Serializable.
                    bundle.putSerializable("video", bean);
                    bundle.putString("videoId", videoId);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
    }

    private void getVideoDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        mHttpUtils.doGet(API.GETVIDEODETAIL, params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void onSuccess(String res, String msg) {
                // A parse failure leaves bean null and the screen as it was. On each reload bean
                // is overwritten, e.g. after a purchase the state turns 1 and the button becomes
                // 播放.
                bean = FastJsonTools.getJson(res, VideoDetailBean.class);
                if (bean == null) {
                    return;
                }
                ImageLoader.setImageViewByUrl(VideoDetailActivity.this, bean.getVideoImg(), iv_video);
                tv_video.setText(bean.getVideoTitle());
                tv_teacher.setText("讲师：" + bean.getTeacherName());
                tv_desc.setText(bean.getVideoDesc());
                if (bean.getIsDiscount() == 1) {
                    tv_price.setText("￥" + bean.getDiscountPrice());
                    tv_old_price.setText("￥" + bean.getVideoPrice());
                    // The flag is ORed in so the existing paint flags are kept.
                    tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tv_price.setText("￥" + bean.getVideoPrice());
                    tv_old_price.setText("");
                }
                bt_video.setText(bean.getState() == 1 ? "播放" : "购买");
                bt_video.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(int errno, String s) {
                // Failures only toast; the button and fields keep their previous state.
                mToastUtils.showSingletonToast(s);
            }
        });
    }
}

/*
 * Plays the video named by the "url" extra in a VideoView and starts it as soon as the screen is
 * built, with the platform MediaController for pause and seeking.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;

/**
 * 全屏播放 url 指向的视频
 */
public class VideoPlayActivity extends BaseActivity {
    private VideoView video_view;
    private String url;

    @Override
    protected void getBundleExtras(Bundle extras) {
        url = extras.getString("url");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_video_play_layout;
    }

    @Override
    protected void initViews() {
        video_view = findView(R.id.video_view);
        // The controller is built on the activity and attached to the view, so touching the video
        // brings up its controls.
        video_view.setMediaController(new MediaController(this));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // BaseActivity.onCreate runs getBundleExtras and initViews first, so url and video_view
        // are both set by this point.
        video_view.setVideoURI(Uri.parse(url));
        video_view.start();
    }

    @Override
    protected void processClick(View view) {
    }

    @Override
    protected void onErrorPageClick() {
    }
}

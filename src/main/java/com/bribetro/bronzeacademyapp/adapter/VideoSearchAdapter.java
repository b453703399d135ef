/*
 * Binds VideoBean search results to RecyclerView rows with a rounded thumbnail, title and category
 * name. Unlike the main video list, it shows no score.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.VideoBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class VideoSearchAdapter extends CommonAdapter<VideoBean> {
    public VideoSearchAdapter(RecyclerView rv, int layoutId, List<VideoBean> datas) {
        super(rv, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, VideoBean videoBean, int position) {
        // Declared as a plain ImageView, so iv_video may be any ImageView subclass in the row
        // layout. The same radius of 6 is passed to ImageLoader as in the main video list.
        ImageView iv_video = holder.getView(R.id.iv_video);
        TextView tv_video = holder.getView(R.id.tv_video);
        TextView tv_type = holder.getView(R.id.tv_type);
        ImageLoader.setRoundImageViewByUrl(mContext, videoBean.getVideoImg(), iv_video, 6);
        tv_video.setText(videoBean.getVideoTitle());
        tv_type.setText(videoBean.getVideoTypeName());
    }
}

/*
 * Binds each VideoBean to a RecyclerView card with a rounded thumbnail, title, category name and
 * score label.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.VideoBean;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class VideoAdapter extends CommonAdapter<VideoBean> {
    public VideoAdapter(RecyclerView rv, int layoutId, List<VideoBean> datas) {
        super(rv, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, VideoBean videoBean, int position) {
        // The thumbnail view is the library's RoundedImageView, and ImageLoader is also given a
        // radius argument of 6.
        RoundedImageView iv_video = holder.getView(R.id.iv_video);
        TextView tv_video = holder.getView(R.id.tv_video);
        TextView tv_type = holder.getView(R.id.tv_type);
        TextView tv_score = holder.getView(R.id.tv_score);
        ImageLoader.setRoundImageViewByUrl(mContext, videoBean.getVideoImg(), iv_video, 6);
        tv_video.setText(videoBean.getVideoTitle());
        tv_type.setText(videoBean.getVideoTypeName());
        // The score follows the 评分 prefix directly, with no separator. For example, a value of 4.5
        // shows as 评分4.5.
        tv_score.setText("评分" + videoBean.getScoreLevel());
    }
}

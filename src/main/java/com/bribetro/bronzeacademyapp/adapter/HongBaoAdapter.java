/*
 * Binds a HongBaoBean to a RecyclerView row showing the user's avatar, name, reward title and
 * reward amount. The avatar is drawn as a circle through ImageLoader, with a mipmap fallback
 * image.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.HongBaoBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HongBaoAdapter extends CommonAdapter<HongBaoBean> {
    public HongBaoAdapter(RecyclerView v, int layoutId, List<HongBaoBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, HongBaoBean hongBaoBean, int position) {
        ImageView iv_photo=holder.getView(R.id.iv_photo);
        TextView tv_name=holder.getView(R.id.tv_name);
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_price=holder.getView(R.id.tv_price);
        // The mipmap resource is passed as the fallback image for the circular avatar, used in
        // place of the user's head image.
        ImageLoader.setCircleImageView(mContext,hongBaoBean.getUserHeadImg(),iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
        tv_name.setText(hongBaoBean.getUserName());
        tv_title.setText(hongBaoBean.getRewardTitle());
        // The amount is joined after the fixed prefix by plain concatenation, with no formatting.
        tv_price.setText("\uffe5"+hongBaoBean.getRewardAmount());
    }
}

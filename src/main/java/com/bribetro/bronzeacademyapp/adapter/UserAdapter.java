/*
 * Shows each UserBean in a RecyclerView row as a circular avatar, a name and a description line.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.UserBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class UserAdapter extends CommonAdapter<UserBean> {
    public UserAdapter(RecyclerView rv, int layoutId, List<UserBean> datas) {
        super(rv, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, UserBean userBean, int position) {
        ImageView iv_photo = holder.getView(R.id.iv_photo);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_profession = holder.getView(R.id.tv_profession);
        // All three views are reset on every bind, so a recycled row never keeps a previous user's
        // avatar, name or description.
        ImageLoader.setCircleImageView(mContext, userBean.getUserHeadImg(), iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
        tv_name.setText(userBean.getUserName());
        // tv_profession is filled from the user's description field, not from a separate
        // profession value.
        tv_profession.setText(userBean.getUserDesc());
    }
}

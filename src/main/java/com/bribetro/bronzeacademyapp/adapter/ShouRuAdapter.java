/*
 * Binds one ShouRuBean income record per row: the user's avatar as a circle, name, income time,
 * income type name and amount. Nothing is conditional, so every field is rewritten on each bind of
 * a recycled row.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.ShouRuBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShouRuAdapter extends CommonAdapter<ShouRuBean> {
    public ShouRuAdapter(RecyclerView v, int layoutId, List<ShouRuBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ShouRuBean shouRuBean, int position) {
        ImageView iv_photo = holder.getView(R.id.iv_photo);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_type = holder.getView(R.id.tv_type);
        TextView tv_price = holder.getView(R.id.tv_price);
        ImageLoader.setCircleImageView(mContext, shouRuBean.getUserHeadImg(), iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
        tv_name.setText(shouRuBean.getUserName());
        tv_time.setText(shouRuBean.getIncomeTime());
        tv_type.setText(shouRuBean.getIncomeTypeName());
        // The amount is appended after the fullwidth yen sign U+FFE5 in its string form, e.g. 50
        // shows that sign followed by 50.
        tv_price.setText("\uffe5" + shouRuBean.getIncomeMoney());

    }
}

/*
 * Binds one VideoBean per row of a video list and reports two button taps back to the host by row
 * position. convert fills the thumbnail, title, time, buyer count and price block. It then wires
 * both buttons to an optional OnBtnClickListener, which the host installs with
 * setOnBtnClickListener. Until a listener is set, taps on either button do nothing.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.VideoBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyVideoAdapter extends CommonAdapter<VideoBean> {
    public MyVideoAdapter(RecyclerView v, int layoutId, List<VideoBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, VideoBean videoBean, final int position) {
        TextView tv_xiajia = holder.getView(R.id.tv_xiajia);
        TextView tv_zhekou = holder.getView(R.id.tv_zhekou);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_video = holder.getView(R.id.tv_video);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_oldprice = holder.getView(R.id.tv_oldprice);
        TextView tv_paycount = holder.getView(R.id.tv_paycount);
        ImageView iv_video = holder.getView(R.id.iv_video);
        ImageLoader.setRoundImageViewByUrl(mContext, videoBean.getVideoImg(), iv_video, 6);
        tv_time.setText(videoBean.getCommitTime());
        tv_video.setText(videoBean.getVideoTitle());
        // e.g. a pay count of 12 gives "12人购买".
        tv_paycount.setText(videoBean.getPayCount() + "人购买");

        // Only isDiscount == 1 shows two prices: the list price in tv_oldprice and the discount
        // price in tv_price. Any other value shows the list price alone.
        if (videoBean.getIsDiscount() == 1) {
            tv_oldprice.setText("\uffe5" + videoBean.getVideoPrice());
            tv_price.setText("\uffe5" + videoBean.getDiscountPrice());
            tv_oldprice.setVisibility(View.VISIBLE);
            // The strike-through is added to the paint's flags. It is never removed in the other
            // branch, where the old price is hidden.
            tv_oldprice.getPaint().setFlags(tv_oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            tv_price.setText("\uffe5" + videoBean.getVideoPrice());
            // INVISIBLE keeps the old-price view's space in the layout, unlike GONE, so discounted
            // and full-price rows keep the same arrangement.
            tv_oldprice.setVisibility(View.INVISIBLE);

        }
        // Only 1 selects the first label. 0 and every other value select the second.
        if (videoBean.getIsStartUp() == 1) {
            tv_xiajia.setText("下架");
        } else {
            tv_xiajia.setText("上架");
        }
        // Both listeners are replaced on each bind and send the position received in this call.
        // The host decides what each tap does.
        tv_xiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.startUp(position);
                }
            }
        });
        tv_zhekou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBtnClickListener != null) {
                    onBtnClickListener.discount(position);
                }
            }
        });
    }

    private OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    /**
     * The host implements these callbacks. Each receives the row position of the tapped button.
     */
    public interface OnBtnClickListener {
        void startUp(int position);

        void discount(int position);
    }

}

/*
 * Binds one AskAndCheckBean per row of a list of quick-answer questions: asker avatar and name,
 * price, question, optional picture grid, and a status area with an icon, a time and an answer
 * slot. The status area is chosen in a fixed order: cancelled first, then unanswered
 * (probelemState 0), then answered. Each path restyles tv_answer's background, and its colour as
 * well when it shows text, because recycled rows carry over earlier styling. Grid listeners are
 * rebuilt per bind so they use the current bean.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.ShowImgActivity;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.AskAndCheckBean;
import com.bribetro.bronzeacademyapp.ui.ImageNineGridView;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpeedAskAdapter extends CommonAdapter<AskAndCheckBean> {
    public SpeedAskAdapter(RecyclerView v, int layoutId, List<AskAndCheckBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final AskAndCheckBean ask, int position) {
        ImageView iv_photo = holder.getView(R.id.iv_photo);
        ImageView iv_icon = holder.getView(R.id.iv_icon);
        final ImageNineGridView gv_pic = holder.getView(R.id.gv_pic);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_answer = holder.getView(R.id.tv_answer);
        // The view with id line is hidden on every bind of this adapter.
        holder.getView(R.id.line).setVisibility(View.GONE);
        // Null or empty image strings hide the grid. Anything else is split on commas, e.g.
        // "a,b,c" renders three images.
        if (TextUtils.isEmpty(ask.getProblemImgs())) {
            gv_pic.setVisibility(View.GONE);
        } else {
            gv_pic.setVisibility(View.VISIBLE);
            String[] imgArray = ask.getProblemImgs().split(",");
            gv_pic.render(Arrays.asList(imgArray));
        }
        gv_pic.setReSetWidthListener(new ImageNineGridView.ReSetWidthListener() {
            @Override
            public void reset(int width) {
                // The grid must sit in a LinearLayout for this cast. The requested width is
                // written back into its layout params.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gv_pic.getLayoutParams();
                lp.width = width;
                gv_pic.setLayoutParams(lp);
            }
        });
        gv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShowImgActivity.class);
                intent.putExtra("position", 0);
                // The split is repeated at click time. The viewer always opens at index 0 with the
                // whole list as a Serializable ArrayList extra.
                String[] imgArray = ask.getProblemImgs().split(",");
                ArrayList<String> imgs = new ArrayList<>();
                imgs.addAll(Arrays.asList(imgArray));
                intent.putExtra("imgs", imgs);
                mContext.startActivity(intent);
            }
        });
        ImageLoader.setCircleImageView(mContext, ask.getProbelemUserHeadImg(), iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
        tv_name.setText(ask.getProbelemUserName());
        tv_price.setText("\uffe5" + ask.getProblemMoney());
        tv_content.setText(ask.getProblemContent());
        // Every branch below overwrites this text. Only the unanswered branch shows the surplus
        // time again.
        tv_time.setText(ask.getSurplusTime());
        // A cancelled item shows the invalid label whatever probelemState holds. The answer slot
        // gets the white background and empty text, so its colour does not matter here.
        if (ask.getIsCancel() == 1) {
            iv_icon.setImageResource(R.mipmap.yigou_yishixiao_icon);
            tv_time.setTextColor(mContext.getResources().getColor(R.color.dark_gray_txt));
            tv_time.setText("已失效");
            tv_answer.setBackground(mContext.getResources().getDrawable(R.drawable.white_bg));
            tv_answer.setText("");
        } else {
            // State 0 turns tv_answer into the yellow-cornered "抢答" label with yellow text and
            // keeps the remaining time in grey.
            if (ask.getProbelemState() == 0) {
                iv_icon.setImageResource(R.mipmap.home_wenda_shijian_icon);
                tv_answer.setBackground(mContext.getResources().getDrawable(R.drawable.yellow_conner_bg));
                tv_answer.setText("抢答");
                tv_answer.setTextColor(mContext.getResources().getColor(R.color.yellow_txt));
                tv_time.setTextColor(mContext.getResources().getColor(R.color.dark_gray_txt));
                tv_time.setText(ask.getSurplusTime());
            } else {
                // Any non-zero state counts as answered: the teacher line "name|type" and the
                // answer time are both shown in green.
                iv_icon.setImageResource(R.mipmap.suwen_yida_shijian_icn);
                tv_answer.setBackground(mContext.getResources().getDrawable(R.drawable.white_bg));
                tv_answer.setTextColor(mContext.getResources().getColor(R.color.green_txt));
                tv_answer.setText(ask.getTeacherName() + "|" + ask.getTeacherTypeName());
                tv_time.setTextColor(mContext.getResources().getColor(R.color.green_txt));
                tv_time.setText(ask.getAnswerTime());
            }
        }


    }
}

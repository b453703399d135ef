/*
 * Binds an AskAndCheckBean question to a RecyclerView row. The row shows the asker's avatar, name,
 * price and text, plus an optional nine-image grid built from a comma-separated URL string.
 * Tapping the grid opens ShowImgActivity with every image. The time text, status icon and answer
 * label depend on two fields: isCancel 1 marks the question as expired. Otherwise probelemState 0
 * shows the open-to-answer style and any other value shows the answering teacher and answer time.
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

/**
 * 最新问答
 */
public class LatestSpeedCheckAdapter extends CommonAdapter<AskAndCheckBean> {
    public LatestSpeedCheckAdapter(RecyclerView v, int layoutId, List<AskAndCheckBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final AskAndCheckBean item, int position) {
        ImageView iv_photo=holder.getView(R.id.iv_photo);
        ImageView iv_icon=holder.getView(R.id.iv_icon);
        ImageNineGridView gv_pic=holder.getView(R.id.gv_pic);
        TextView tv_name=holder.getView(R.id.tv_name);
        TextView tv_price=holder.getView(R.id.tv_price);
        TextView tv_content=holder.getView(R.id.tv_content);
        TextView tv_time=holder.getView(R.id.tv_time);
        TextView tv_answer=holder.getView(R.id.tv_answer);
        View line=holder.getView(R.id.line);
        // The divider is hidden on every row of this adapter.
        line.setVisibility(View.GONE);
        // getProblemImgs holds URLs joined by commas. An empty or null value hides the grid.
        // "a.jpg,b.jpg" splits into two URLs that the grid renders.
        if (TextUtils.isEmpty(item.getProblemImgs())){
            gv_pic.setVisibility(View.GONE);
        }else {
            gv_pic.setVisibility(View.VISIBLE);
            String[] imgArray=item.getProblemImgs().split(",");
            gv_pic.render(Arrays.asList(imgArray));
        }
        // The grid reports the width it wants, and that width is written into its layout params.
        // The cast requires the grid's parent to be a LinearLayout.
        gv_pic.setReSetWidthListener(new ImageNineGridView.ReSetWidthListener() {
            @Override
            public void reset( int width) {
                LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) gv_pic.getLayoutParams();
                lp.width=width;
                gv_pic.setLayoutParams(lp);
            }
        });
        //查看图片
        gv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer always starts at index 0. The URL string is split again at click
                // time, and the result is copied into an ArrayList so it can be passed as an
                // Intent extra.
                Intent intent=new Intent(mContext, ShowImgActivity.class);
                intent.putExtra("position",0);
                String[] imgArray=item.getProblemImgs().split(",");
                ArrayList<String> imgs = new ArrayList<>();
                imgs.addAll(Arrays.asList(imgArray));
                intent.putExtra("imgs",imgs);
                mContext.startActivity(intent);
            }
        });
        ImageLoader.setCircleImageView(mContext,item.getProbelemUserHeadImg(),iv_photo,R.mipmap.home_wneda_nimingyonghu_icon);
        tv_name.setText(item.getProbelemUserName());
        tv_price.setText("\uffe5"+item.getProblemMoney());
        tv_content.setText(item.getProblemContent());
        // The remaining time is set here first. The branches below overwrite it with the expired
        // text or the answer time.
        tv_time.setText(item.getSurplusTime());
        if (item.getIsCancel()==1){//已失效
            // Rows are recycled, so each branch sets the icon, time colour and answer background
            // itself. In the expired branch the answer label is cleared to empty text.
            iv_icon.setImageResource(R.mipmap.yigou_yishixiao_icon);
            tv_time.setTextColor(mContext.getResources().getColor(R.color.dark_gray_txt));
            tv_time.setText("已失效");
            tv_answer.setBackground(mContext.getResources().getDrawable(R.drawable.white_bg));
            tv_answer.setText("");
        }else{//未失效
            // State 0 means not yet answered: remaining time with the "抢答" button. Any other state
            // shows "teacher|type" and the answer time in green.
            if (item.getProbelemState()==0){//未回答
                iv_icon.setImageResource(R.mipmap.home_wenda_shijian_icon);
                tv_time.setText(item.getSurplusTime());
                tv_answer.setBackground(mContext.getResources().getDrawable(R.drawable.yellow_conner_bg));
                tv_answer.setText("抢答");
                tv_answer.setTextColor(mContext.getResources().getColor(R.color.yellow_txt));
                tv_time.setTextColor(mContext.getResources().getColor(R.color.dark_gray_txt));
            }else{
                iv_icon.setImageResource(R.mipmap.suwen_yida_shijian_icn);
                tv_answer.setBackground(mContext.getResources().getDrawable(R.drawable.white_bg));
                tv_answer.setTextColor(mContext.getResources().getColor(R.color.green_txt));
                tv_answer.setText(item.getTeacherName()+"|"+item.getTeacherTypeName());
                tv_time.setTextColor(mContext.getResources().getColor(R.color.green_txt));
                tv_time.setText(item.getAnswerTime());
            }
        }
    }
}

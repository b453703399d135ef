/*
 * Binds an AskAndCheckBean to a row in the user's list of answered questions. It shows the asker's
 * circular avatar with a fallback image, the name, price, text and remaining time, plus an
 * optional image grid split from a comma-separated URL string. Tapping the grid opens
 * ShowImgActivity with every image. Unlike LatestSpeedCheckAdapter, the answer label is a fixed
 * text with no branching on state.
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

public class MyAnswerAndCheckAdapter extends CommonAdapter<AskAndCheckBean> {
    public MyAnswerAndCheckAdapter(RecyclerView v, int layoutId, List<AskAndCheckBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final AskAndCheckBean item, int position) {
        ImageView iv_photo=holder.getView(R.id.iv_photo);
        ImageNineGridView gv_pic=holder.getView(R.id.gv_pic);
        TextView tv_name=holder.getView(R.id.tv_name);
        TextView tv_price=holder.getView(R.id.tv_price);
        TextView tv_content=holder.getView(R.id.tv_content);
        TextView tv_time=holder.getView(R.id.tv_time);
        TextView tv_answer=holder.getView(R.id.tv_answer);
        // An empty or null image string hides the grid. Otherwise the string is split on commas,
        // so "a.jpg,b.jpg" renders two images.
        if (TextUtils.isEmpty(item.getProblemImgs())){
            gv_pic.setVisibility(View.GONE);
        }else {
            gv_pic.setVisibility(View.VISIBLE);
            String[] imgArray=item.getProblemImgs().split(",");
            gv_pic.render(Arrays.asList(imgArray));
        }
        // A new listener is set on every bind. It copies the grid's reported width into its layout
        // params, and the cast requires a LinearLayout parent.
        gv_pic.setReSetWidthListener(new ImageNineGridView.ReSetWidthListener() {
            @Override
            public void reset(int width) {
                LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) gv_pic.getLayoutParams();
                lp.width=width;
                gv_pic.setLayoutParams(lp);
            }
        });
        //查看图片
        gv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The viewer opens at index 0. The click splits the URL string again and passes
                // the URLs as an ArrayList extra named "imgs".
                Intent intent=new Intent(mContext, ShowImgActivity.class);
                intent.putExtra("position",0);
                String[] imgArray=item.getProblemImgs().split(",");
                ArrayList<String> imgs = new ArrayList<>();
                imgs.addAll(Arrays.asList(imgArray));
                intent.putExtra("imgs",imgs);
                mContext.startActivity(intent);
            }
        });
        ImageLoader.setCircleImageView(mContext,item.getProbelemUserHeadImg(),iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
        tv_name.setText(item.getProbelemUserName());
        tv_price.setText("\uffe5"+item.getProblemMoney());
        tv_content.setText(item.getProblemContent());
        tv_time.setText(item.getSurplusTime());
        // Every row gets the same "已抢答" label, whatever the item's cancel or answer state.
        tv_answer.setText("已抢答");
    }
}

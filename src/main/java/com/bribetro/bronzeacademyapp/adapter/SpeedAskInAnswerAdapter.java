/*
 * Binds one AskAndCheckBean per row of a list of answered questions: asker avatar and name, price,
 * question, optional picture grid, answer time, the answering teacher and an attend count. No
 * field depends on cancel or state, so each row is shown as answered and every view is rewritten
 * on each bind. The picture grid is hidden for a null or empty image string. Otherwise it renders
 * the comma-split list, and it is re-split on click so it can open the image viewer.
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

public class SpeedAskInAnswerAdapter extends CommonAdapter<AskAndCheckBean> {
    public SpeedAskInAnswerAdapter(RecyclerView v, int layoutId, List<AskAndCheckBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final AskAndCheckBean ask, int position) {
        ImageView iv_photo = holder.getView(R.id.iv_photo);
        final ImageNineGridView gv_pic = holder.getView(R.id.gv_pic);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_answer = holder.getView(R.id.tv_answer);
        TextView tv_answer_count = holder.getView(R.id.tv_answer_count);
        if (TextUtils.isEmpty(ask.getProblemImgs())) {
            gv_pic.setVisibility(View.GONE);
        } else {
            gv_pic.setVisibility(View.VISIBLE);
            // e.g. "a.jpg,b.jpg" renders two images. Empty parts at the end of the string are
            // dropped by split.
            String[] imgArray = ask.getProblemImgs().split(",");
            gv_pic.render(Arrays.asList(imgArray));
        }
        gv_pic.setReSetWidthListener(new ImageNineGridView.ReSetWidthListener() {
            @Override
            public void reset(int width) {
                // This cast assumes the grid's parent is a LinearLayout. Any other parent makes
                // reset throw ClassCastException.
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
                // The list is read from the bean at click time. The viewer starts at index 0.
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
        tv_time.setText(ask.getAnswerTime());
        // Name and type are joined with "|". A null part prints as the text null.
        tv_answer.setText(ask.getTeacherName() + "|" + ask.getTeacherTypeName());
        // An attend count of 5 gives "已解答     5人旁听     ". The runs of spaces are part of the
        // literal.
        tv_answer_count.setText("已解答     " + ask.getAttendCount() + "人旁听     ");
    }
}

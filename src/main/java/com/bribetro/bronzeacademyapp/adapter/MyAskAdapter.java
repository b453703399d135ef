/*
 * Fills one RecyclerView row per MyAskBean with question text, price, submit time, an optional
 * picture grid and a status block. The CommonAdapter base keeps the list and calls convert with
 * each item's ViewHolder, whose getView finds child views by id. Status follows a fixed order: a
 * cancelled item wins over everything, then the unanswered state, then answered. The grid's width
 * and click listeners are rebuilt on every bind, so they always refer to the bean now shown in the
 * recycled row.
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
import com.bribetro.bronzeacademyapp.model.MyAskBean;
import com.bribetro.bronzeacademyapp.ui.ImageNineGridView;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyAskAdapter extends CommonAdapter<MyAskBean> {
    public MyAskAdapter(RecyclerView v, int layoutId, List<MyAskBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final MyAskBean myAskBean, int position) {
        final ImageNineGridView gv_pic = holder.getView(R.id.gv_pic);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_create_time = holder.getView(R.id.tv_create_time);
        TextView tv_answer = holder.getView(R.id.tv_answer);
        final ImageView iv_icon = holder.getView(R.id.iv_icon);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the grid. Otherwise the
        // comma-separated string is split, e.g. "a.jpg,b.jpg" gives two entries, and split drops
        // trailing empty parts.
        if (TextUtils.isEmpty(myAskBean.getProblemImgs())) {
            gv_pic.setVisibility(View.GONE);
        } else {
            gv_pic.setVisibility(View.VISIBLE);
            String[] imgArray = myAskBean.getProblemImgs().split(",");
            gv_pic.render(Arrays.asList(imgArray));
        }
        gv_pic.setReSetWidthListener(new ImageNineGridView.ReSetWidthListener() {
            @Override
            public void reset(int width) {
                // The grid asks for a width and the row applies it. The cast requires the grid's
                // parent to be a LinearLayout; with any other parent it throws ClassCastException.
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
                // The string is split again at click time rather than reused from the bind. The
                // viewer always opens at index 0, and the ArrayList is stored as a Serializable
                // extra.
                String[] imgArray = myAskBean.getProblemImgs().split(",");
                ArrayList<String> imgs = new ArrayList<>();
                imgs.addAll(Arrays.asList(imgArray));
                intent.putExtra("imgs", imgs);
                mContext.startActivity(intent);
            }
        });

        // The amount is appended after the fullwidth yen sign U+FFE5 in its string form, e.g. 20
        // shows that sign followed by 20.
        tv_price.setText("\uffe5" + myAskBean.getProblemMoney());
        tv_content.setText(myAskBean.getProblemContent());
        tv_create_time.setText(myAskBean.getCommitTime());
        // Each branch sets the icon, the colour and text of tv_time, and the text of tv_answer, so
        // a recycled row never keeps the previous item's status.
        if (myAskBean.getIsCancel() == 1) {
            iv_icon.setImageResource(R.mipmap.yigou_yishixiao_icon);
            tv_time.setTextColor(mContext.getResources().getColor(R.color.dark_gray_txt));
            tv_time.setText("已失效");
            tv_answer.setText("");
        } else {
            if (myAskBean.getProbelemState() == 0) {
                iv_icon.setImageResource(R.mipmap.home_wenda_shijian_icon);
                tv_answer.setText("暂无回答");
                tv_time.setTextColor(mContext.getResources().getColor(R.color.dark_gray_txt));
                tv_time.setText(myAskBean.getSurplusTime());

            } else {
                iv_icon.setImageResource(R.mipmap.suwen_yida_shijian_icn);
                // Built as name, "|", type, e.g. X and Y give "X|Y". A null part appears as the
                // text null.
                tv_answer.setText(myAskBean.getTeacherName() + "|" + myAskBean.getTeacherTypeName());
                tv_time.setTextColor(mContext.getResources().getColor(R.color.green_txt));
                tv_time.setText(myAskBean.getAnswerTime());

            }
        }


    }
}

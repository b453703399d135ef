/*
 * Binds each AskAndCheckBean to a RecyclerView row showing the asker's round avatar, name, price,
 * question text, remaining time, the answering teacher and a grid of question images. The image
 * field is a comma-separated string. It is split once to fill the grid, and split again on click
 * to build the list handed to ShowImgActivity. The grid reports a width through a callback, and
 * the row writes that width into the grid's LinearLayout params.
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

public class SpeedCheckAdapter extends CommonAdapter<AskAndCheckBean> {
    public SpeedCheckAdapter(RecyclerView view, int layoutId, List<AskAndCheckBean> datas) {
        super(view, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AskAndCheckBean item, int position) {
        ImageView iv_photo = holder.getView(R.id.iv);
        ImageNineGridView gv_pic = holder.getView(R.id.gv_pic);
        TextView tv_name = holder.getView(R.id.tv_person);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_content = holder.getView(R.id.tv_content);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_answer = holder.getView(R.id.tv_answer);
        // TextUtils.isEmpty treats both null and "" as empty, so the grid is hidden for either.
        // Rows are recycled, so the VISIBLE branch must undo a GONE set by an earlier item.
        if (TextUtils.isEmpty(item.getProblemImgs())) {
            gv_pic.setVisibility(View.GONE);
        } else {
            gv_pic.setVisibility(View.VISIBLE);
            String[] imgArray = item.getProblemImgs().split(",");
            gv_pic.render(Arrays.asList(imgArray));
        }
        gv_pic.setReSetWidthListener(new ImageNineGridView.ReSetWidthListener() {
            @Override
            public void reset(int width) {
                // The cast requires the grid's parent in the row layout to be a LinearLayout. Only
                // the width is replaced by the value the grid reports.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gv_pic.getLayoutParams();
                lp.width = width;
                gv_pic.setLayoutParams(lp);
            }
        });
        gv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShowImgActivity.class);
                // The viewer opens at index 0. The listener is on the grid as a whole, so no
                // tapped-image index is available here.
                intent.putExtra("position", 0);
                String[] imgArray = item.getProblemImgs().split(",");
                ArrayList<String> imgs = new ArrayList<>();
                // The ArrayList goes into the Intent as a Serializable extra. For example,
                // "a.jpg,b.jpg" becomes ["a.jpg", "b.jpg"].
                imgs.addAll(Arrays.asList(imgArray));
                intent.putExtra("imgs", imgs);
                mContext.startActivity(intent);
            }
        });
        ImageLoader.setCircleImageView(mContext, item.getProbelemUserHeadImg(), iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
        tv_name.setText(item.getProbelemUserName());
        tv_price.setText("￥" + item.getProblemMoney());
        tv_content.setText(item.getProblemContent());
        tv_time.setText(item.getSurplusTime());
        tv_answer.setText(item.getTeacherName() + "|" + item.getTeacherTypeName());
    }
}

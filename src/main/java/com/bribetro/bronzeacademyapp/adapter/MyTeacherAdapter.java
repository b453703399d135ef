/*
 * Binds one HomeTeacher per row: a circular avatar, the name with a fixed fallback, a description
 * line and a summary of answer and student counts.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.HomeTeacher;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyTeacherAdapter extends CommonAdapter<HomeTeacher> {
    public MyTeacherAdapter(RecyclerView v, int layoutId, List<HomeTeacher> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final HomeTeacher teacher, int position) {
       ImageView iv_photo = holder.getView(R.id.iv_photo);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_profession = holder.getView(R.id.tv_profession);
        TextView tv_desc = holder.getView(R.id.tv_desc);
        ImageLoader.setCircleImageView(mContext, teacher.getTeacherHeadImg(), iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
        // isEmpty covers both null and "", so either one shows the fixed fallback label instead of
        // a blank name.
        tv_name.setText(TextUtils.isEmpty(teacher.getTeacherName())?"匿名用户":teacher.getTeacherName());
        StringBuilder sb =new StringBuilder();
        // The counts go straight into the builder, e.g. 3 answers and 10 students give
        // "3个回答，10个学生".
        sb.append(teacher.getAnswerCount()).append("个回答，").append(teacher.getStudentCount()).append("个学生");
        tv_desc.setText(sb.toString());
        // tv_profession gets getTeacherDesc, while tv_desc above holds the counts.
        tv_profession.setText(teacher.getTeacherDesc());


    }
}

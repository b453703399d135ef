/*
 * Binds a MyAcademyBean course to a RecyclerView row. The row shows a rounded cover image, a
 * student count, the title, "teacher|type", the lesson count and the price. collegeState decides
 * two things: how the student count is worded (state 1 versus the rest) and whether the extra
 * tv_state label shows (state 2 only).
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.MyAcademyBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MyAcademyAdapter extends CommonAdapter<MyAcademyBean> {
    public MyAcademyAdapter(RecyclerView v, int layoutId, List<MyAcademyBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MyAcademyBean item, int position) {
        ImageView iv_academy=holder.getView(R.id.iv_academy);
        TextView tv_student=holder.getView(R.id.tv_student);
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_person=holder.getView(R.id.tv_person);
        TextView tv_keshi=holder.getView(R.id.tv_keshi);
        TextView tv_price=holder.getView(R.id.tv_price);
        TextView tv_state=holder.getView(R.id.tv_state);

        // The cover is loaded with rounded corners using radius 6.
        ImageLoader.setRoundImageViewByUrl(mContext,item.getCollegeImg(),iv_academy,6);
        // State 1 uses the total wording, so 25 students shows "共25人学过". Any other state shows
        // "25人在学".
        if (item.getCollegeState()==1){
            tv_student.setText("共"+item.getCurrentStudentCount()+"人学过");
        }else{
            tv_student.setText(item.getCurrentStudentCount()+"人在学");
        }
        tv_title.setText(item.getCollegeTitle());
        tv_person.setText(item.getTeacherName()+"|"+item.getTeacherTypeName());
        // The lesson count sits between fixed text, so 12 shows "共12节".
        tv_keshi.setText("共"+item.getCourseCount()+"节");
        tv_price.setText("\uffe5"+item.getCollegePrice());
        //课程状态显示
        if (item.getCollegeState()==2){
            // The label is shown for state 2 only. Every other state sets it to GONE explicitly,
            // so a recycled row never keeps it visible.
            tv_state.setVisibility(View.VISIBLE);
        }else{
            tv_state.setVisibility(View.GONE);
        }
    }
}

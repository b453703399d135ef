/*
 * Text-only counterpart of the image menu adapter. Each AbsListView cell shows just the teacher
 * type's name in menu_title, so the layout passed in needs only that view.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.model.TeacherTypeBean;
import com.moral.andbrickslib.baseadapter.abslistview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.abslistview.ViewHolder;

import java.util.List;

public class TeacherMenuTextAdapter extends CommonAdapter<TeacherTypeBean> {

    public TeacherMenuTextAdapter(Context context, int layoutId, List<TeacherTypeBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, TeacherTypeBean item, int position) {
        TextView menu_title = viewHolder.getView(R.id.menu_title);
        menu_title.setText(item.getTeacherTypeName());
    }
}

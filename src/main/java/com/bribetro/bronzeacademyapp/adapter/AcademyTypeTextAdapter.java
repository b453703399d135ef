/*
 * Fills one text-only AbsListView item from a UniversityBean by putting its college type name into
 * menu_title. No image is loaded, so the layout only needs a menu_title TextView.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.model.UniversityBean;
import com.moral.andbrickslib.baseadapter.abslistview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.abslistview.ViewHolder;

import java.util.List;

public class AcademyTypeTextAdapter  extends CommonAdapter<UniversityBean> {
    public AcademyTypeTextAdapter(Context context, int layoutId, List<UniversityBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, UniversityBean item, int position) {
        TextView menu_title=viewHolder.getView(R.id.menu_title);
        menu_title.setText(item.getCollegeTypeName());
    }
}

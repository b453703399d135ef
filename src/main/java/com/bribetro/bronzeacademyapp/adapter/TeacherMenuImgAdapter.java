/*
 * Fills each cell of an AbsListView-based menu with a teacher type's image, loaded from its URL by
 * ImageLoader, and its name.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.TeacherTypeBean;
import com.moral.andbrickslib.baseadapter.abslistview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.abslistview.ViewHolder;

import java.util.List;

public class TeacherMenuImgAdapter extends CommonAdapter<TeacherTypeBean> {

    public TeacherMenuImgAdapter(Context context, int layoutId, List<TeacherTypeBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, TeacherTypeBean item, int position) {
        ImageView menu_icon = viewHolder.getView(R.id.menu_icon);
        TextView menu_title = viewHolder.getView(R.id.menu_title);
        // Both views are set on every bind, so a recycled cell never keeps the image or title of
        // the type it showed before.
        ImageLoader.setImageViewByUrl(mContext, item.getTeacherTypeImg(), menu_icon);
        menu_title.setText(item.getTeacherTypeName());
    }
}

/*
 * Fills one item of an AbsListView-style list from a UniversityBean. It loads the college type
 * image URL into menu_icon through ImageLoader and sets the type name as menu_title.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.UniversityBean;
import com.moral.andbrickslib.baseadapter.abslistview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.abslistview.ViewHolder;

import java.util.List;

public class AcademyTypeImgAdapter extends CommonAdapter<UniversityBean> {
    public AcademyTypeImgAdapter(Context context, int layoutId, List<UniversityBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, UniversityBean item, int position) {
        ImageView menu_icon=viewHolder.getView(R.id.menu_icon);
        TextView menu_title=viewHolder.getView(R.id.menu_title);
        // The image is loaded from the bean's URL with the adapter's context, and the text is set
        // on each bind, so a reused row shows only the current item.
        ImageLoader.setImageViewByUrl(mContext,item.getCollegeTypeImg(),menu_icon);
        menu_title.setText(item.getCollegeTypeName());
    }
}

/*
 * Fills one AbsListView item from a TypeBean by loading its video type image URL into menu_icon
 * and setting its type name in menu_title. Both values are set on each bind, so a reused row never
 * keeps another type's text.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.TypeBean;
import com.moral.andbrickslib.baseadapter.abslistview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.abslistview.ViewHolder;

import java.util.List;

public class MenuImgAdapter extends CommonAdapter<TypeBean> {
    public MenuImgAdapter(Context context, int layoutId, List<TypeBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, TypeBean item, int position) {
        ImageView menu_icon=viewHolder.getView(R.id.menu_icon);
        TextView menu_title=viewHolder.getView(R.id.menu_title);
        // The image URL and the name come from two differently spelled getters on TypeBean,
        // getVideoTypeImg and getVideTypeName.
        ImageLoader.setImageViewByUrl(mContext,item.getVideoTypeImg(),menu_icon);
        menu_title.setText(item.getVideTypeName());
    }
}

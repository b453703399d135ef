/*
 * Binds each TypeBean in an AbsListView list to a row, setting only menu_title from
 * getVideTypeName.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.model.TypeBean;
import com.moral.andbrickslib.baseadapter.abslistview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.abslistview.ViewHolder;

import java.util.List;

/**
 * Text-only variant of the video type menu; shows only the type name, with no icon.
 */
public class MenuTextAdapter extends CommonAdapter<TypeBean> {

    public MenuTextAdapter(Context context, int layoutId, List<TypeBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, TypeBean item, int position) {
        // The layout given to the constructor must contain a TextView with the id menu_title.
        TextView menu_title = viewHolder.getView(R.id.menu_title);
        menu_title.setText(item.getVideTypeName());
    }
}

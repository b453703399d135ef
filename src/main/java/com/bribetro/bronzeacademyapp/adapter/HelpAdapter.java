/*
 * Binds each HelpBean to a RecyclerView row by setting its help title in tv_title. It is the only
 * field shown, so the layout only needs that TextView.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.model.HelpBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HelpAdapter extends CommonAdapter<HelpBean> {
    public HelpAdapter(RecyclerView v, int layoutId, List<HelpBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, HelpBean item, int position) {
        TextView tv_title=holder.getView(R.id.tv_title);
        tv_title.setText(item.getHelpTitle());
    }
}

/*
 * Binds a UniversityBean to a RecyclerView row, loading the college type image URL into menu_icon
 * and setting the type name in menu_title. It does the same as AcademyTypeImgAdapter, but for
 * RecyclerView instead of an AbsListView.
 */
package com.bribetro.bronzeacademyapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.UniversityBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeUniversityAdapter extends CommonAdapter<UniversityBean> {
    public HomeUniversityAdapter(RecyclerView v, int layoutId, List<UniversityBean> datas) {
        super(v, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, UniversityBean universityBean, int position) {
        ImageView menu_icon=holder.getView(R.id.menu_icon);
        TextView menu_title=holder.getView(R.id.menu_title);
        // The adapter's context drives the image load, and the URL comes straight from the bean.
        ImageLoader.setImageViewByUrl(mContext,universityBean.getCollegeTypeImg(),menu_icon);
        menu_title.setText(universityBean.getCollegeTypeName());
    }
}

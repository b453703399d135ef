// Stand-in for andbrickslib's recyclerview CommonAdapter, written from this app's callers: one item layout; the first
// constructor argument is the RecyclerView, whose context is used.
package com.moral.andbrickslib.baseadapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    private final int mLayoutId;

    public CommonAdapter(RecyclerView recyclerView, int layoutId, List<T> datas) {
        super(recyclerView.getContext(), datas);
        mLayoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }
}

package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Stand-in for hongyangAndroid's TagAdapter, written from this app's callers (SearchActivity): keeps the
 * caller's list by reference; notifyDataChanged() makes its TagFlowLayout rebuild its children.
 */
public abstract class TagAdapter<T> {

    final List<T> mDatas;
    TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        // A null list throws on rebuild in this stub, unlike the library, whose count treats null
        // as empty.
        mDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (mLayout != null) mLayout.rebuild();
    }
}

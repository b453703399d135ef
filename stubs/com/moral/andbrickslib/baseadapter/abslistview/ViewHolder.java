// Stand-in for andbrickslib's abslistview ViewHolder, written from this app's callers: caches child views by id.
package com.moral.andbrickslib.baseadapter.abslistview;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    ViewHolder(View convertView) {
        mConvertView = convertView;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }
}

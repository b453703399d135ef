/*
 * Base for fragments that inflate their layout once and reuse it when the view is recreated. On
 * first creation only, it runs the hooks initViews, initData and initListener in that order. It
 * gives subclasses activity-bound dialog, toast and HttpUtils helpers, a cached view lookup, and
 * click routing to processClick. It also offers an optional EmptyLayout that the setters at the
 * end switch between states. Tapping that layout shows loading and calls onErrorPageClick, where
 * subclasses reload.
 */
package com.bribetro.bronzeacademyapp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.httputils.HttpUtils;
import com.moral.andbrickslib.utils.ToastUtils;
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils;
import com.moral.andbrickslib.views.EmptyLayout;
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected EmptyLayout mEmptyLayout;
    protected SweetAlertDialog progressDialog;
    protected ToastUtils mToastUtils;
    protected HttpUtils mHttpUtils;
    protected View convertView;
    private SparseArray<View> mViews;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // convertView doubles as the first-run flag: the helpers, cache and view are built only
        // while it is null. It is assigned before the hooks run, so findView works inside them.
        if (convertView == null) {
            progressDialog = SweetDialogUtils.showProgressDialog(getActivity(), "正在努力加载...", R.color.colorAccent);
            mToastUtils = new ToastUtils(getActivity());
            mHttpUtils = new HttpUtils(getActivity());
            mViews = new SparseArray<View>();
            convertView = inflater.inflate(getLayoutId(), null);
            initViews();
            initData();
            initListener();
        } else {
            // A reused view may still be attached to the parent from the previous onCreateView.
            // Android throws if a view that already has a parent is added again, so it is detached
            // first.
            ViewGroup parent = (ViewGroup) convertView.getParent();
            if (parent != null) {
                parent.removeView(convertView);
            }
        }
        return convertView;
    }

    public <E extends View> E findView(int viewId) {
        View view = null;
        if (convertView != null) {
            // Lookups are cached by id in mViews. A miss is stored too, but a stored null reads
            // back as null, so the next call searches again. Before onCreateView runs, the result
            // is null.
            view = mViews.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
        }
        // This is an unchecked cast: a wrong E shows up as a ClassCastException where the caller
        // assigns the result.
        return (E) view;
    }

    /**
     * 初始化UI
     */
    protected abstract void initViews();

    /**
     * 初始化事件
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 获取布局文件id
     *
     * @return id
     */
    protected abstract int getLayoutId();

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Any exception from restoring view state is caught and discarded rather than propagated.
        try {
            super.onViewStateRestored(savedInstanceState);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected abstract void onErrorPageClick();

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    protected abstract void processClick(View v);

    protected void initMultiStatusView(int empty_layout) {
        // The id must belong to an EmptyLayout inside convertView, so this is called from
        // initViews or later.
        mEmptyLayout = findView(empty_layout);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingView();
                onErrorPageClick();
            }
        });
    }

    /**
     * 展示emptyview
     */
    public void setEmptyView() {
        // Each state setter does nothing until initMultiStatusView has run; the codes used are 1
        // error, 2 loading, 3 empty.
        if (mEmptyLayout != null)
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
    }

    /**
     * 展示errorview
     */
    public void setErrorView() {
        if (mEmptyLayout != null)
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    /**
     * 展示正常view
     */
    public void setNormalView() {
        if (mEmptyLayout != null)
            mEmptyLayout.dismiss();
    }

    /**
     * 展示正在加载view
     */
    public void setLoadingView() {
        if (mEmptyLayout != null)
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }
}

/*
 * Sets one start-up order for every screen. onCreate registers the activity, builds the progress
 * dialog, toast and HTTP helpers, passes the intent extras, sets the layout, and then calls
 * initViews, initData and initListener in that order. Subclasses fill in those steps. They also
 * supply processClick, which gets clicks from the top bar and from any view that uses this
 * activity as its listener. onErrorPageClick is called when the user taps the status layout to
 * retry. findView caches view lookups for every step, and the set*View methods switch the optional
 * status layout.
 */
package com.bribetro.bronzeacademyapp.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.httputils.HttpUtils;
import com.moral.andbrickslib.utils.ActivityManager;
import com.moral.andbrickslib.utils.ToastUtils;
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils;
import com.moral.andbrickslib.views.EmptyLayout;
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog;

/**
 * Base activity: builds the helpers, hands the extras to the subclass before its views are set up,
 * and keeps every activity in ActivityManager so that a lost session can close them all.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected EmptyLayout mEmptyLayout;
    protected SweetAlertDialog progressDialog;
    protected ToastUtils mToastUtils;
    protected HttpUtils mHttpUtils;
    protected TextView tv_left, tv_title, tv_right;
    /**
     * Cache of views by id, filled by findView and kept for the life of the activity.
     */
    private SparseArray<View> mViews = new SparseArray<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getActivityManager().addActivity(this);
        progressDialog = SweetDialogUtils.showProgressDialog(this, "正在努力加载...", R.color.colorAccent);
        mToastUtils = new ToastUtils(this);
        mHttpUtils = new HttpUtils(this);
        // Extras come first: several screens read them in initViews.
        Bundle extras = getIntent().getExtras();
        // When the intent carries no extras, getBundleExtras is skipped entirely, so the fields it
        // would set keep their defaults.
        if (extras != null) {
            getBundleExtras(extras);
        }
        // The layout must be set before initViews, because findView looks ids up in it.
        setContentView(getLayoutId());
        initViews();
        // initData runs before initListener, so a listener that is attached only in initListener
        // is not yet in place while initData starts its work.
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getActivityManager().finishActivity(this);
    }

    /**
     * Finds the top bar; the back and right texts report their clicks to processClick.
     */
    protected void initTopBar() {
        // The layout must contain tv_left, tv_title and tv_right; the title is only found and
        // never gets a click listener.
        tv_left = findView(R.id.tv_left);
        tv_title = findView(R.id.tv_title);
        tv_right = findView(R.id.tv_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    /**
     * Caches lookups by id, like BaseFragment.findView.
     */
    public <E extends View> E findView(int viewId) {
        // A null lookup is cached too, but get returns null for it, so the next call searches
        // again. The cast is unchecked: asking for the wrong type fails with ClassCastException at
        // the caller's assignment.
        View view = mViews.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (E) view;
    }

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void processClick(View view);

    protected abstract void onErrorPageClick();

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    protected void initMultiStatusView(int empty_layout) {
        mEmptyLayout = findView(empty_layout);
        // A tap first shows the loading state and then lets the subclass retry, so the screen
        // shows the retry before its request starts.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoadingView();
                onErrorPageClick();
            }
        });
    }

    public void setEmptyView() {
        // All four set*View methods do nothing until initMultiStatusView has found the layout.
        if (mEmptyLayout != null)
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
    }

    public void setErrorView() {
        if (mEmptyLayout != null)
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    public void setNormalView() {
        if (mEmptyLayout != null)
            mEmptyLayout.dismiss();
    }

    public void setLoadingView() {
        if (mEmptyLayout != null)
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }
}

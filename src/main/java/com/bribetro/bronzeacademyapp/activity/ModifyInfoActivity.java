/*
 * Edits one profile field chosen by the "type" extra and posts it as a single parameter to the
 * profile update endpoint. type indexes both NAMES, used for the title, hint and toasts, and KEYS,
 * used for the request parameter name, so the two arrays must stay aligned and type must be 0 to
 * 3. Nickname and intro use the text box, while sex hides it and shows a radio group preselected
 * from the shown value. A successful save closes the page, and a failed one keeps it open with a
 * toast.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.API;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.lzy.okgo.cache.CacheMode;

import java.util.HashMap;

/**
 * 修改一项资料: "type" 1 昵称 / 2 性别 / 3 简介, "value" the text shown now. Saved with updateData; the
 * caller reads the profile again in onResume. The age row opens it with no extras (type 0): there is
 * no age to save.
 */
public class ModifyInfoActivity extends BaseActivity {
    /**
     * Index 0 has a null key, which makes save refuse it; any new type needs an entry at the same
     * index in both arrays.
     */
    private static final String[] NAMES = {"年龄", "昵称", "性别", "简介"};
    private static final String[] KEYS = {null, "userName", "userSex", "userDesc"};
    private int type;
    private String value;
    private EditText et_content;
    private RadioGroup rg_sex;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt returns 0 when "type" is missing, which selects the age entry.
        type = extras.getInt("type");
        value = extras.getString("value");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_modify_info_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("修改" + NAMES[type]);
        tv_right.setText("保存");
        et_content = findView(R.id.et_content);
        rg_sex = findView(R.id.rg_sex);
        if (type == 2) {
            et_content.setVisibility(View.GONE);
            rg_sex.setVisibility(View.VISIBLE);
            // Any value other than 女, including null, preselects male.
            rg_sex.check("女".equals(value) ? R.id.rb_woman : R.id.rb_man);
        } else {
            et_content.setHint("请输入" + NAMES[type]);
            // For type 0 the text box is still shown and filled, though save rejects it.
            et_content.setText(value);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                save();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
    }

    private void save() {
        // Age (type 0) stops here with a toast, before any input check or request.
        if (KEYS[type] == null) {
            mToastUtils.showSingletonToast("暂不支持修改" + NAMES[type]);
            return;
        }
        // 性别: 1 男, 2 女
        String text = type == 2 ? (rg_sex.getCheckedRadioButtonId() == R.id.rb_woman ? "2" : "1")
                : et_content.getText().toString().trim();
        // Only the text-box path can be empty here, since the sex branch yields "1" or "2";
        // whitespace-only input is trimmed to empty first.
        if (TextUtils.isEmpty(text)) {
            mToastUtils.showSingletonToast("请输入" + NAMES[type]);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The request carries just the one field, e.g. type 3 with text "abc" sends userDesc=abc.
        params.put(KEYS[type], text);
        mHttpUtils.doPost(API.UPDATEDATA, params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在修改...");
                progressDialog.show();
            }

            @Override
            public void onSuccess(String res, String msg) {
                // Both callbacks check isShowing before dismissing, since the dialog might not be
                // up.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                mToastUtils.showSingletonToast("修改成功");
                finish();
            }

            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On failure the page stays open with the edited text kept, so the user can try
                // again.
                mToastUtils.showSingletonToast(s);
            }
        });
    }
}

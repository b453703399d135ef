/*
 * Shows the signed-in teacher's profile and lets the user change the head image here, while name,
 * sex and description edits are sent to ModifyInfoActivity. getUserInfo fills the views from the
 * server when data is first loaded and again on every onResume. A new photo goes picker dialog →
 * ImageGridActivity → onActivityResult → compression → uploadFile → updateData, and the fields
 * filePhoto, uploadManager and photoUrl carry state between those steps. The logout request clears
 * the stored login and sends the user to LoginActivity.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.MainApp;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.UserBean;
import com.bribetro.bronzeacademyapp.utils.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.compresshelper.CompressHelper;
import com.moral.andbrickslib.utils.ActivityManager;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyTeacherInfoActivity extends BaseActivity {

    private RelativeLayout rl_photo, rl_name, rl_sex, rl_age, rl_pro, rl_type;
    private TextView tv_name, tv_sex, tv_age, tv_pro, tv_outLogin, tv_pic, tv_cancel, tv_type;
    private ImageView iv_photo;
    /**
     * Bottom menu built once by initPicDialog around picView; its tv_pic item opens the image
     * picker and tv_cancel closes it.
     */
    private AlertDialog picDialog;
    private View picView;

    /**
     * Request code checked in onActivityResult, so only results from the ImageGridActivity started
     * by tv_pic are handled.
     */
    private static final int REQUEST_CODE = 1024;
    private ImagePicker imagePicker;
    /**
     * Compressed copy of the picked image; this file, not the original, is what uploadFile sends.
     */
    File filePhoto;
    /**
     * Created on the upload thread by the first upload and reused by later ones.
     */
    UploadManager uploadManager;
    /**
     * Full URL of the last uploaded head image (domain followed by the returned key); it is both
     * shown in iv_photo and posted by updateData.
     */
    private String photoUrl;


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_userinfo_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("吾师资料");

        // getInstance returns a shared picker, so these settings are the ones ImageGridActivity
        // uses when tv_pic opens it.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setMultiMode(false);   //多选
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(400);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(400);//保存文件的高度。单位像素

        // Inflated before initPicDialog because the dialog uses it as its content, and tv_pic and
        // tv_cancel live in this view rather than in the activity layout; initListener needs both
        // to be non-null.
        picView = LayoutInflater.from(this).inflate(R.layout.dialog_pic_layout, null);
        tv_pic = picView.findViewById(R.id.tv_pic);
        tv_cancel = picView.findViewById(R.id.tv_cancel);

        initPicDialog();

        rl_photo = findView(R.id.rl_photo);
        rl_name = findView(R.id.rl_name);
        rl_sex = findView(R.id.rl_sex);
        rl_age = findView(R.id.rl_age);
        rl_pro = findView(R.id.rl_pro);

        tv_name = findView(R.id.tv_name);
        tv_sex = findView(R.id.tv_sex);
        tv_age = findView(R.id.tv_age);
        tv_pro = findView(R.id.tv_pro);
        tv_outLogin = findView(R.id.tv_outLogin);

        iv_photo = findView(R.id.iv_photo);

        rl_type = findView(R.id.rl_type);
        tv_type = findView(R.id.tv_type);

        // On this screen the layout's type row is shown and the logout button hidden.
        rl_type.setVisibility(View.VISIBLE);
        tv_outLogin.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        rl_photo.setOnClickListener(this);
        tv_pic.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_age.setOnClickListener(this);
        rl_pro.setOnClickListener(this);
        tv_outLogin.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getUserInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile each time the screen returns to the front, so values changed in
        // ModifyInfoActivity appear without a manual refresh.
        getUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the picker's result code and this activity's request code must match; other
        // results, or a null intent, are ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first item is used, which matches the select limit of 1 set in
                // initViews.
                if (images != null && images.size() > 0) {
                    filePhoto = CompressHelper.getDefault(this).compressToFile(new File(images.get(0).path));
                    // The callback type is PublishAskActivity.UploadListener; uploadFile takes
                    // that type, not the interface declared in this class.
                    uploadFile(filePhoto, new PublishAskActivity.UploadListener() {
                        @Override
                        public void onUploadSuccess(String path) {
                            photoUrl = path;
                            ImageLoader.setCircleImageView(ModifyTeacherInfoActivity.this, photoUrl, iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
                            // The profile is updated only once the upload has produced a URL, so
                            // the server receives the hosted address and never a local file path.
                            updateData(photoUrl);
                        }

                        @Override
                        public void onUploadFail(Error error) {
                            mToastUtils.showSingletonToast("上传失败");
                        }
                    });
                }

            }
        }
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_cancel:
                picDialog.dismiss();
                break;
            case R.id.rl_photo:
                // The window is styled after show(), each time the dialog opens: bottom gravity,
                // zero decor padding, full width and a transparent background make the menu sit as
                // a full-width sheet at the bottom of the screen.
                picDialog.show();

                Window window = picDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams p = window.getAttributes();
                p.width = WindowManager.LayoutParams.MATCH_PARENT;
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setAttributes(p);
                break;
            case R.id.rl_name:
                // Type 1 tells ModifyInfoActivity which field is being edited; the current text is
                // passed as the starting value. Sex uses type 2 and description type 3.
                Intent intent = new Intent(ModifyTeacherInfoActivity.this, ModifyInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("value", tv_name.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_sex:
                intent = new Intent(ModifyTeacherInfoActivity.this, ModifyInfoActivity.class);
                bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("value", tv_sex.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_age:
                intent = new Intent(ModifyTeacherInfoActivity.this, ModifyInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_pro:
                intent = new Intent(ModifyTeacherInfoActivity.this, ModifyInfoActivity.class);
                bundle = new Bundle();
                bundle.putInt("type", 3);
                bundle.putString("value", tv_pro.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_outLogin:
                logout();
                break;
            case R.id.tv_pic:
                // The result arrives in onActivityResult under REQUEST_CODE.
                Intent intent1 = new Intent(ModifyTeacherInfoActivity.this, ImageGridActivity.class);
                startActivityForResult(intent1, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void initPicDialog() {
        // Tapping outside the menu cancels it, just like tv_cancel.
        picDialog = new AlertDialog.Builder(this).setView(picView)
                .create();
        picDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Uploads the file on a new thread and reports the outcome to uploadListener; a null file does
     * nothing, and no callback is made at all.
     */
    public void uploadFile(final File filePath, final PublishAskActivity.UploadListener uploadListener) {
        if (filePath != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (uploadManager == null) {
                        uploadManager = new UploadManager();
                    }
                    // A null key leaves naming to the storage service, which returns the chosen
                    // name in the response's key field; the upload token comes from shared
                    // preferences.
                    uploadManager.put(filePath, null, MainApp.theApp.mSharedPreferencesUtil.getUpToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                            if (respInfo.isOK()) {
                                String path = "";
                                try {
                                    // Domain and key are joined with nothing in between; with
                                    // domain "D/" and key "K" the path is "D/K".
                                    path = MainApp.theApp.mSharedPreferencesUtil.getDomain() + jsonData.getString("key");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // If reading the key throws, success is still reported, but with
                                // the empty path set above.
                                uploadListener.onUploadSuccess(path);
                            } else {
                                // A failed response becomes an Error whose message ends with the
                                // service's error text.
                                uploadListener.onUploadFail(new Error("上传失败" + respInfo.error));
                            }
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                        }
                    }, null));
                }
            }).start();
        }
    }

    /**
     * Two-outcome upload callback: success carries the hosted file URL, failure an Error
     * describing the response.
     */
    public interface UploadListener {
        void onUploadSuccess(String path);

        void onUploadFail(Error error);
    }


    //获取用户资料的方法

    private void getUserInfo() {
        // Fetches the current user with no parameters and fills photo, name, sex and description;
        // a failure or an unparsable body leaves the views as they were.
        mHttpUtils.doGet("https://api.server.example/bronzecoll/api/my/user/getUserInfo", null, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String res, String msg) {
                UserBean bean = FastJsonTools.getJson(res, UserBean.class);
                if (bean != null) {
                    ImageLoader.setCircleImageView(ModifyTeacherInfoActivity.this, bean.getUserHeadImg(), iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
                    tv_name.setText(bean.getUserName());
                    // A sex value of 1 shows the male label; any other value, including 0, shows
                    // the female label.
                    if (bean.getUserSex() == 1) {
                        tv_sex.setText("男");
                    } else {
                        tv_sex.setText("女");
                    }
                    tv_pro.setText(bean.getUserDesc());
                }
            }

            @Override
            public void onFail(int errno, String s) {

            }
        });
    }

    //修改用户信息的接口

    private void updateData(String value) {
        // Only the head image field is sent, so this request changes the photo and nothing else.
        HashMap<String, String> params = new HashMap<>();
        params.put("userHeadImg", value);

        mHttpUtils.doPost("https://api.server.example/bronzecoll/api/my/user/updateData", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在修改...");
                progressDialog.show();
            }

            @Override
            public void onSuccess(String res, String msg) {
                // Both outcomes dismiss the progress dialog that showLoadingDialog opened, but
                // only if it is still showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                mToastUtils.showSingletonToast("修改成功");
            }

            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                mToastUtils.showSingletonToast(s);
            }
        });
    }


    //退出登录的接口

    private void logout() {
        mHttpUtils.doGet("https://api.server.example/bronzecoll/api/my/user/logout", null, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("退出登录...");
                progressDialog.show();
            }

            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Stored login data is cleared first, then every tracked activity is finished,
                // then the login screen is started from this context.
                MainApp.theApp.mSharedPreferencesUtil.exitLogin();
                ActivityManager.getActivityManager().finishAllActivity();
                Intent intent = new Intent(ModifyTeacherInfoActivity.this, LoginActivity.class);
                startActivity(intent);

            }

            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                mToastUtils.showSingletonToast(s);
            }
        });
    }
}

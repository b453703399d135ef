/*
 * Shows the signed-in user's profile and lets them edit it. getUserInfo fetches the profile when
 * data is first loaded and again on every resume, stores it in bean and fills the avatar, name,
 * sex and description views. The name, sex, age and description rows open ModifyInfoActivity,
 * while the avatar row opens a bottom dialog. From that dialog the picker returns an image to
 * onActivityResult, which compresses it, uploads it on a worker thread with the Qiniu
 * UploadManager, then shows the returned URL and posts it with updateData. logout ends the session
 * and returns to LoginActivity.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class PersonInfoActivity extends BaseActivity {
    private TextView tv_pic,tv_cancel,tv_show;
    private AlertDialog picDialog;
    private View picView;
    private RelativeLayout rl_photo,rl_name,rl_sex,rl_age,rl_pro;
    private TextView tv_name,tv_sex,tv_age,tv_pro,tv_outLogin;
    private ImageView iv_photo;
    /**
     * Request code for the picker launch from tv_pic; onActivityResult accepts results only when
     * both this code and the picker's own result code match.
     */
    private static final int REQUEST_CODE = 1024;
    private ImagePicker imagePicker;

    /**
     * Created on the first upload inside the worker thread and reused by later uploads.
     */
    UploadManager uploadManager;
    /**
     * Compressed copy of the picked image; this file is what gets uploaded, not the picker's
     * original.
     */
    File filePhoto;
    private String photoUrl;
    /**
     * Last profile parsed by getUserInfo. It stays null until a fetch succeeds, and the
     * view-avatar option does nothing while it is null.
     */
    UserBean bean;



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
        tv_title.setText("个人资料");

        // ImagePicker is a singleton, so these settings take effect when tv_pic later opens
        // ImageGridActivity: one photo, cropped through an 800x800 frame and saved at 400x400.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(400);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(400);//保存文件的高度。单位像素


        // The dialog layout is inflated separately and its buttons are looked up in picView, not
        // in the activity layout. initPicDialog needs picView already built, so this order
        // matters.
        picView = LayoutInflater.from(this).inflate(R.layout.dialog_pic_layout,null);
        tv_pic = picView.findViewById(R.id.tv_pic);
        tv_cancel = picView.findViewById(R.id.tv_cancel);
        tv_show = picView.findViewById(R.id.tv_show);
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

    }

    @Override
    protected void initListener() {
        // Every listener is this activity; processClick tells the sources apart by view id,
        // including the three buttons inside the dialog.
        rl_photo.setOnClickListener(this);
        tv_pic.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_age.setOnClickListener(this);
        rl_pro.setOnClickListener(this);
        tv_outLogin.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        tv_show.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        getUserInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from ModifyInfoActivity resumes this screen, so fetching again here shows
        // values edited there.
        getUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a selection with RESULT_CODE_ITEMS rather than RESULT_OK; other
        // result codes, such as a cancelled pick, fall through with no effect.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Only the first item is used; the select limit of 1 means a pick yields at most
                // one anyway. An empty or missing list leaves the avatar untouched.
                if (images != null && images.size() > 0) {
                    filePhoto = CompressHelper.getDefault(this).compressToFile(new File(images.get(0).path));
                    uploadFile(filePhoto, new PublishAskActivity.UploadListener() {
                        @Override
                        public void onUploadSuccess(String url) {
                            // The new avatar is shown locally first, then updateData saves the URL
                            // to the profile on the server.
                            photoUrl = url;
                            ImageLoader.setCircleImageView(PersonInfoActivity.this, photoUrl, iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
                            updateData(photoUrl);
                        }

                        @Override
                        public void onUploadFail(Error error) {
                            // The message carries the upload error text built in uploadFile.
                            mToastUtils.showSingletonToast(error.getMessage());
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void processClick(View view) {

        switch (view.getId()){
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_cancel:
                picDialog.dismiss();
                break;
            case R.id.rl_photo://头像
                // The window is adjusted after show(). Bottom gravity, zero decor padding, full
                // width and a transparent background make the dialog sit as a full-width panel at
                // the screen bottom.
                picDialog.show();
                Window window=picDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams p =window.getAttributes();
                p.width=WindowManager.LayoutParams.MATCH_PARENT;
                p.height=WindowManager.LayoutParams.WRAP_CONTENT;
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setAttributes(p);

                break;
            case R.id.rl_name://姓名
                // ModifyInfoActivity receives a type code (1 name, 2 sex, 3 description) and the
                // value currently displayed, so it can prefill the field being edited.
                Intent intent_name = new Intent(this,ModifyInfoActivity.class);
                Bundle bundle_name = new Bundle();
                bundle_name.putInt("type",1);
                bundle_name.putString("value",tv_name.getText().toString());
                intent_name.putExtras(bundle_name);
                startActivity(intent_name);
                break;
            case R.id.rl_sex://性别
                Intent intent_sex = new Intent(this,ModifyInfoActivity.class);
                Bundle bundle_sex = new Bundle();
                bundle_sex.putInt("type",2);
                bundle_sex.putString("value",tv_sex.getText().toString());
                intent_sex.putExtras(bundle_sex);
                startActivity(intent_sex);
                break;
            case R.id.rl_age://年龄
                Intent intent_age = new Intent(this,ModifyInfoActivity.class);
                startActivity(intent_age);
                break;
            case R.id.rl_pro://简介
                Intent intent_pro = new Intent(this,ModifyInfoActivity.class);
                Bundle bundle_pro = new Bundle();
                bundle_pro.putInt("type",3);
                bundle_pro.putString("value",tv_pro.getText().toString());
                intent_pro.putExtras(bundle_pro);
                startActivity(intent_pro);
                break;
            case R.id.tv_outLogin://退出登录
                logout();
                break;
            case R.id.tv_show:
                // Opens the full-size viewer only when a profile has loaded and it has an avatar
                // URL. It passes a one-element list with start position 0.
                if(bean!=null){
                    if (!TextUtils.isEmpty(bean.getUserHeadImg())){
                        Intent intent = new Intent(this, ShowImgActivity.class);
                        intent.putExtra("position",0);
                        ArrayList<String> imgs = new ArrayList<>();
                            imgs.add(bean.getUserHeadImg());
                        intent.putExtra("imgs",imgs);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_pic:
                // Launched for result under REQUEST_CODE so onActivityResult can pick up the
                // chosen image; the dialog closes right after the launch.
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                picDialog.dismiss();
                break;
        }


    }

    @Override
    protected void onErrorPageClick() {

    }


    private void initPicDialog(){
        picDialog = new AlertDialog.Builder(this)
                .setView(picView).create();
        // Tapping outside the dialog closes it, the same as the cancel button.
        picDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 上传文件
     * */
    public void uploadFile(final File filePath, final PublishAskActivity.UploadListener uploadListener){
        // A null file makes this a no-op, and neither listener method is called. The upload itself
        // runs on a new thread each call.
        if (filePath!=null){
            Thread th = new Thread(new Runnable(){
                @Override
                public void run () {
                    if(uploadManager==null){
                        uploadManager = new UploadManager();
                    }
                    // The upload token and the public domain are both read from shared
                    // preferences, so they must have been stored before an upload can succeed.
                    String upToken = MainApp.theApp.mSharedPreferencesUtil.getUpToken();
                    // The key argument is null, and the name the file is stored under is read back
                    // from the key field of the response JSON.
                    uploadManager.put(filePath, null, upToken,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo respInfo,
                                                     JSONObject jsonData) {
                                    if (respInfo.isOK()) {
                                        String url = "";
                                        try {
                                            // The URL is the stored domain with the response key
                                            // appended, with no separator added: domain D and key
                                            // K give D followed directly by K. If the key field is
                                            // missing, the exception is printed and an empty
                                            // string is passed to onUploadSuccess.
                                            url = MainApp.theApp.mSharedPreferencesUtil.getDomain()+jsonData.getString("key");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        uploadListener.onUploadSuccess(url);
                                    } else{
                                        // The failure message joins a fixed prefix with the error
                                        // text from ResponseInfo.
                                        uploadListener.onUploadFail(new Error("上传失败"+respInfo.error));

                                    }
                                }
                            }, new UploadOptions(null, null, false,
                                    new UpProgressHandler() {
                                        @Override
                                        public void progress(String key, double percent){
                                        }
                                    }, null));

                }
            });
            th.start();
        }
    }

    public interface UploadListener{
        /**
         * 上传成功的返回
         * */
        void onUploadSuccess(String url);
        /***
         * 上传失败的提示
         * */
        void onUploadFail(Error error);
    }


    private void getUserInfo(){
        // Failures are ignored and no loading dialog is shown, so a failed fetch leaves the views
        // with their previous values.
        mHttpUtils.doGet("https://api.example/bronzecoll/api/my/user/getUserInfo", null, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // The response is parsed into UserBean; if parsing yields null, the views are left
                // as they were.
                bean = FastJsonTools.getJson(res,UserBean.class);
                if(bean!=null){
                    ImageLoader.setCircleImageView(PersonInfoActivity.this,bean.getUserHeadImg(),iv_photo,R.mipmap.home_wneda_nimingyonghu_icon);
                    tv_name.setText(bean.getUserName());
                    // Sex code 1 shows the male label, and every other value, 0 included, shows
                    // the female label.
                    if(bean.getUserSex()==1){
                        tv_sex.setText("男");
                    }else{
                        tv_sex.setText("女");
                    }
                    tv_pro.setText(bean.getUserDesc());
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {

            }
        });
    }


    private void updateData(String userHeadImg){
        HashMap<String,String> params = new HashMap<>();
        params.put("userHeadImg",userHeadImg);
        // Only the avatar URL is sent; other profile fields are edited through ModifyInfoActivity.
        // The callback shows the progress dialog, and both outcomes close it if it is still open.
        mHttpUtils.doPost("https://api.example/bronzecoll/api/my/user/updateData", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                mToastUtils.showSingletonToast("修改成功");
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在修改...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                mToastUtils.showSingletonToast(s);
            }
        });
    }


    private void logout(){
        // The callback shows a progress dialog while logging out; a failure closes it, keeps the
        // user signed in and toasts the server message.
        mHttpUtils.doGet("https://api.example/bronzecoll/api/my/user/logout", null, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // On success the stored login is cleared first, then every activity tracked by
                // ActivityManager is finished, and LoginActivity starts as the new screen.
                MainApp.theApp.mSharedPreferencesUtil.exitLogin();
                ActivityManager.getActivityManager().finishAllActivity();
                Intent intent = new Intent(PersonInfoActivity.this, LoginActivity.class);
                startActivity(intent);
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("退出登录...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                mToastUtils.showSingletonToast(s);
            }
        });
    }

}

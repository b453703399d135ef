/*
 * Lets a user put together a video listing and send it to the backend. The user picks one video
 * from the album and a cover image from the image picker, and each file is uploaded to Qiniu
 * storage on a background thread. The user then fills in title, category, description and price.
 * All view clicks go through processClick. The category and cover come back through
 * onActivityResult, and the video comes back through the Album callback in selectVideo. Both
 * uploads use uploadFile, which hands the stored key to an UploadListener. The fields videoUrl,
 * photoUrl and videoTypeId hold those results until the create button checks them and saveVideo
 * posts them, after which a refresh event is sent and the screen closes.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.MainApp;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.bribetro.bronzeacademyapp.utils.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.compresshelper.CompressHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//添加视频
public class AddVideoActivity extends BaseActivity {
    /**
     * Request codes that let onActivityResult tell the cover-image pick apart from the category
     * pick.
     */
    private static final int REQUEST_CODE = 1024;//代表宫格
    private static final int TYPE_CODE=1025;
    private ImageView iv_pic, iv_feng_pic, iv_del,iv_feng_del;
    private EditText et_title, et_content, et_price;
    private TextView tv_type, tv_count;
    private Button bt_create;

    /**
     * videoUrl holds only the storage key of the uploaded video, and the domain is added only when
     * playing. photoUrl holds the cover's full URL with the domain already added. An empty or null
     * value means nothing is uploaded.
     */
    private String videoUrl, photoUrl;
    /**
     * Category chosen on AllTypeActivity. 0 means none is chosen yet and blocks creation; it
     * matches the default read in onActivityResult.
     */
    private int videoTypeId;

    /**
     * Compressed copy of the picked cover image; this, not the original, is the file that gets
     * uploaded.
     */
    File filePhoto;
    /**
     * Passed back to the album as its checked list. Each pick replaces it, and iv_del clears it.
     */
    private ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();
    private ImagePicker imagePicker;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_add_video_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("添加视频");

        iv_pic = findView(R.id.iv_pic);
        iv_feng_pic = findView(R.id.iv_feng_pic);
        iv_del = findView(R.id.iv_del);
        iv_feng_del = findView(R.id.iv_feng_del);

        et_title = findView(R.id.et_title);
        et_content = findView(R.id.et_content);
        et_price=findView(R.id.et_price);

        tv_type = findView(R.id.tv_type);
        tv_count = findView(R.id.tv_count);

        bt_create = findView(R.id.bt_create);

        // Sets up the picker instance returned by getInstance for single selection, a limit of one
        // and no cropping, so onActivityResult finds the chosen cover at index 0.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        imagePicker.setShowCamera(true);//显示拍照按钮
        imagePicker.setMultiMode(false);//单选模式
        imagePicker.setCrop(false);//不进行裁剪
        imagePicker.setSelectLimit(1);//每次只选择一张
        imagePicker.setFocusWidth(800);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(400);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(400);//保存文件的高度。单位像素
    }

    @Override
    protected void initListener() {
        iv_pic.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        iv_feng_pic.setOnClickListener(this);
        iv_feng_del.setOnClickListener(this);
        bt_create.setOnClickListener(this);
        tv_type.setOnClickListener(this);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the description length against 200 after each edit; for example, 37
                // characters gives "37/200". This only displays the count.
                tv_count.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        // Every click listener set in initListener, plus tv_left, lands here and is dispatched by
        // view id.
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;

            case R.id.tv_type://类型
                Intent intent=new Intent(this,AllTypeActivity.class);
                Bundle bundle=new Bundle();
                // The reply, if any, is read in the TYPE_CODE branch of onActivityResult.
                bundle.putInt("from",1);//从添加进入全部分类，这是区分点
                intent.putExtras(bundle);
                startActivityForResult(intent,TYPE_CODE);
                break;

            case R.id.iv_pic://没有视频时选择视频
                // iv_pic acts as both picker and player. With no uploaded key it opens the album;
                // otherwise it plays the uploaded video.
                if (TextUtils.isEmpty(videoUrl)){
                    selectVideo();
                }else{//有视频时播放视频
                    Intent intent1=new Intent(this,VideoPlayActivity.class);
                    Bundle bundle1=new Bundle();
                    // videoUrl is only the storage key, so the domain from shared preferences is
                    // added here to form the playable address.
                    bundle1.putString("url",MainApp.theApp.mSharedPreferencesUtil.getDomain() + videoUrl);
                    intent1.putExtras(bundle1);
                    startActivity(intent1);
                }
                break;

            case R.id.iv_del:
                // Clearing the list matters: it is passed to the album as the checked list, so a
                // deleted video would otherwise be offered as still chosen.
                mAlbumFiles.clear();
                videoUrl = "";
                iv_pic.setImageResource(R.mipmap.add_pic);
                iv_del.setVisibility(View.GONE);
                break;

            case R.id.iv_feng_pic://封面
                // The picker's result arrives in onActivityResult under REQUEST_CODE, where it is
                // compressed and uploaded.
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent1, REQUEST_CODE);
                break;

            case R.id.iv_feng_del:
                // The cover is optional, so clearing it does not stop a later save.
                photoUrl = "";
                iv_feng_pic.setImageResource(R.mipmap.add_pic);
                iv_feng_del.setVisibility(View.GONE);
                break;

            case R.id.bt_create:
                // Checks run in a fixed order and stop at the first gap: title, category,
                // description, uploaded video, then price. The cover is not checked, so photoUrl
                // may still be null or empty when saving.
                String title=et_title.getText().toString();
                if (TextUtils.isEmpty(title)){
                    mToastUtils.showSingletonToast("请输入视频标题");
                    return;
                }

                if (videoTypeId==0){
                    mToastUtils.showSingletonToast("请选择视频类型");
                    return;
                }

                String desc=et_content.getText().toString();
                if (TextUtils.isEmpty(desc)){
                    mToastUtils.showSingletonToast("请输入视频描述");
                    return;
                }

                if (TextUtils.isEmpty(videoUrl)){
                    mToastUtils.showSingletonToast("请选择视频");
                    return;
                }

                String price=et_price.getText().toString();
                if (TextUtils.isEmpty(price)){
                    mToastUtils.showSingletonToast("请输入视频价格");
                    return;
                }

                // The category id is sent as text; for example, id 7 becomes "7".
                saveVideo(title,videoTypeId+"",desc,videoUrl,price,photoUrl);
                break;

        }
    }

    @Override
    protected void onErrorPageClick() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results carry ImagePicker.RESULT_CODE_ITEMS. Every other result code goes to
        // the else branch, which is where the TYPE_CODE category reply is handled.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (requestCode == REQUEST_CODE) {
                if (data != null) {
                    ArrayList<ImageItem> takePics = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (takePics != null && takePics.size() > 0) {
                        //压缩后上传到七牛
                        progressDialog.setTitleText("正在上传...");
                        progressDialog.show();

                        // The first picked image is compressed to a new file, and that file's path
                        // is what uploadFile receives.
                        filePhoto = CompressHelper.getDefault(this).compressToFile(new File(takePics.get(0).path));

                        // The dialog is dismissed on success and on failure, and a failure is
                        // told to the user.
                        uploadFile(filePhoto.getPath(), new UploadListener() {
                            @Override
                            public void onUploadSuccess(String url) {
                                // Each upload callback dismisses the dialog only if it is still
                                // showing, because one dialog is shared by both uploads and the
                                // save.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Unlike videoUrl, the cover is stored with the domain already
                                // added. That full URL is both shown in iv_feng_pic and later sent
                                // as videoImg.
                                photoUrl=MainApp.theApp.mSharedPreferencesUtil.getDomain() + url;
                                iv_feng_del.setVisibility(View.VISIBLE);
                                ImageLoader.setImageViewByUrl(AddVideoActivity.this, photoUrl, iv_feng_pic);
                            }

                            @Override
                            public void onUploadFail(Error error) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                mToastUtils.showSingletonToast("上传失败");
                            }
                        });
                    }
                }
            }
        } else if (requestCode==TYPE_CODE){//类型
            if (data!=null) {
                // A missing videoTypeId extra gives 0, which the create button treats as no
                // category. A null intent leaves the previous choice unchanged.
                videoTypeId=data.getIntExtra("videoTypeId",0);
                tv_type.setText(data.getStringExtra("name"));
            }
        }
    }

    //选择视频
    private void selectVideo() {
        // Opens the album in video mode with a two-column grid, a camera entry and one selectable
        // file. The current mAlbumFiles is passed as the checked list, so an earlier pick shows as
        // selected.
        Album.video(this)
                .multipleChoice()
                .requestCode(200)
                .columnCount(2)
                .selectCount(1)
                .camera(true)
                .checkedList(mAlbumFiles)
                .widget(
                        Widget.newDarkBuilder(this)
                                .title("视频")
                                .build()
                )
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                        //目前result.size() = 1
                        if (result != null) {
                            // The new result replaces the earlier pick, so index 0 is the file
                            // just picked.
                            mAlbumFiles.clear();
                            mAlbumFiles.addAll(result);
                        }
                        // An empty result leaves mAlbumFiles empty, so nothing is shown or
                        // uploaded.
                        if (mAlbumFiles != null && mAlbumFiles.size() > 0) {
                            AlbumFile albumFile = mAlbumFiles.get(0);//视频上传
                            // The thumbnail and delete button appear before the upload finishes,
                            // but videoUrl is set only on success. After a failed upload videoUrl
                            // stays empty, so the next tap on iv_pic opens the album again.
                            ImageLoader.setImageViewByUrl(AddVideoActivity.this, albumFile.getThumbPath(), iv_pic);
                            iv_del.setVisibility(View.VISIBLE);

                            progressDialog.setTitleText("正在上传...");
                            progressDialog.show();
                            uploadFile(albumFile.getPath(), new UploadListener() {
                                @Override
                                public void onUploadSuccess(String url) {
                                    // Only the bare key is stored here; the domain is added when
                                    // playing, not when saving.
                                    videoUrl = url;
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onUploadFail(Error error) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    mToastUtils.showSingletonToast("上传失败");
                                }
                            });
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, @NonNull String result) {

                    }
                })
                .start();
    }

    /**
     * Created lazily on the first upload's worker thread and reused by later uploads.
     */
    UploadManager uploadManager;

    /**
     * Uploads the file at filePath on a new thread and reports the outcome through the listener. A
     * null path starts nothing and calls neither listener method.
     */
    public void uploadFile(final String filePath, UploadListener uploadListener) {
        if (filePath != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (uploadManager == null) {
                        uploadManager = new UploadManager();
                    }
                    // The key argument is null and the stored key is read from the response JSON
                    // instead; the upload token comes from shared preferences.
                    uploadManager.put(filePath, null, MainApp.theApp.mSharedPreferencesUtil.getUpToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo respInfo, JSONObject data) {
                            if (respInfo.isOK()) {
                                // If the response has no "key" field, the JSONException is logged
                                // and an empty string is passed on as a success. For the video
                                // this leaves videoUrl empty, so creation still asks for a video.
                                String key2 = "";
                                try {
                                    key2 = data.getString("key");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                uploadListener.onUploadSuccess(key2);
                            } else {
                                uploadListener.onUploadFail(new Error("上传失败" + respInfo.error));
                            }
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        // Progress callbacks are ignored; the dialog shows only a fixed title.
                        @Override
                        public void progress(String key, double percent) {

                        }
                    }, null));
                }
            }).start();
        }
    }

    /**
     * Callback pair for uploadFile: onUploadSuccess gets the stored key, and onUploadFail gets an
     * Error whose message includes the response's error text.
     */
    public interface UploadListener {
        void onUploadSuccess(String url);

        void onUploadFail(Error error);
    }

    //提交视频
    private void saveVideo(String videoTitle,String videoTypeId,String videoDesc,String videoUrl,String videoPrice,String videoImg){
        // Each argument maps to one form field of the POST; videoImg carries the cover URL exactly
        // as it was built after upload.
        final HashMap<String, String> params = new HashMap<>();
        params.put("videoTitle",videoTitle);
        params.put("videoTypeId",videoTypeId);
        params.put("videoDesc",videoDesc);
        params.put("videoUrl",videoUrl);
        params.put("videoPrice",videoPrice);
        params.put("videoImg",videoImg);
        mHttpUtils.doPost("https://api.app-backend.example/bronzecoll/api/my/teacher/saveVideo", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在提交");
                progressDialog.show();
            }

            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                //全部刷新通知
                MessageEvent<Integer> myEvent = new MessageEvent<>();
                myEvent.setCode(AppConfig.REFRESH_MY_VIDEO);
                EventBus.getDefault().post(myEvent);

                finish();
            }

            @Override
            public void onFail(int errno, String s) {
                // On failure the screen stays open with all fields kept, and the server's message
                // is shown.
                mToastUtils.showSingletonToast(s);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}

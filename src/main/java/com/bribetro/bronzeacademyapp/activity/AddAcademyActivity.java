/*
 * Collects the fields for a new academy and submits them to the server. The type and the course
 * schedule come back from AllAcademyTypeActivity and KeChengActivity through onActivityResult, the
 * start and end times come from a TimePicker, and the cover comes from the image picker. A picked
 * cover is compressed and uploaded on a worker thread, using an upload token and domain kept in
 * shared preferences, and the resulting URL is stored in photoUrl. Pressing create checks every
 * field in a fixed order, then saveCollege posts them; on success it broadcasts a refresh event on
 * EventBus and closes the screen.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.TimePicker;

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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAcademyActivity extends BaseActivity {
    /**
     * Three distinct request codes let onActivityResult tell the cover, type and schedule picker
     * results apart.
     */
    private static final int REQUEST_CODE = 1024;
    private static final int TYPE_CODE = 1025;
    private static final int KAIKE_CODE = 1026;
    /**
     * Compressed copy of the last picked image, which is the file uploadFile sends.
     */
    File filePhoto;
    private ImagePicker imagePicker;
    private EditText et_content;
    private EditText et_title;
    private EditText et_price;
    private TextView tv_count;
    private TextView tv_type;
    private TextView tv_laike;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private ImageView iv_pic;
    UploadManager uploadManager;
    private ImageView iv_del;
    /**
     * URL of the uploaded cover. Null or empty means no cover, which blocks the create step, and
     * the delete button resets it to empty.
     */
    private String photoUrl;
    private Button bt_create;
    /**
     * Chosen type id; 0 means none is chosen, both at start and when the type result lacks the
     * extra.
     */
    private int collegeTypeId;
    /**
     * Comma-separated course times returned by KeChengActivity and sent back to it on the next
     * open, so the schedule screen receives the current selection.
     */
    private String courseTime;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_add_academy_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("新增学院");
        et_title = findView(R.id.et_title);
        et_content = findView(R.id.et_content);
        et_price = findView(R.id.et_price);
        tv_type = findView(R.id.tv_type);
        tv_laike = findView(R.id.tv_laike);
        tv_start_time = findView(R.id.tv_start_time);
        tv_end_time = findView(R.id.tv_end_time);
        tv_count = findView(R.id.tv_count);
        bt_create = findView(R.id.bt_create);
        iv_pic = findView(R.id.iv_pic);
        iv_del = findView(R.id.iv_del);

        // These settings go on the instance returned by getInstance, before a tap on the cover
        // launches ImageGridActivity.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setMultiMode(false);//单选
        imagePicker.setCrop(false);        //不允许裁剪
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(400);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(400);//保存文件的高度。单位像素
    }

    @Override
    protected void initListener() {
        iv_pic.setOnClickListener(this);
        bt_create.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_laike.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against 200 on every edit, e.g. 57 characters show
                // "57/200". This watcher does not itself cut text past 200.
                tv_count.setText(charSequence.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_type:
                // Both picker screens receive from=1 in their extras and are started for a result,
                // so the choice comes back through onActivityResult under TYPE_CODE or KAIKE_CODE.
                Intent alltypeIntent = new Intent(AddAcademyActivity.this, AllAcademyTypeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                alltypeIntent.putExtras(bundle);
                startActivityForResult(alltypeIntent, TYPE_CODE);
                break;
            case R.id.tv_laike:
                Intent intentKk = new Intent(AddAcademyActivity.this, KeChengActivity.class);
                Bundle bundleKk = new Bundle();
                bundleKk.putInt("from", 1);
                bundleKk.putString("courseTime", courseTime);
                intentKk.putExtras(bundleKk);
                startActivityForResult(intentKk, KAIKE_CODE);
                break;
            case R.id.tv_start_time:
                selectTime(1);
                break;
            case R.id.tv_end_time:
                selectTime(2);
                break;
            case R.id.iv_pic:
                Intent intent = new Intent(AddAcademyActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.iv_del:
                // Clearing photoUrl makes the create check fail until a new cover is uploaded; the
                // placeholder image and the hidden delete button match that empty state.
                photoUrl = "";
                iv_pic.setImageResource(R.mipmap.add_pic);
                iv_del.setVisibility(View.GONE);
                break;
            case R.id.bt_create:
                //提交接口
                String title = et_title.getText().toString();
                // Checks run in the order title, type, schedule, start time, end time,
                // description, cover, price. The first empty field shows its prompt and stops, so
                // each tap shows one message at most. Values are sent as typed: the price is not
                // parsed and the start and end times are not compared.
                if (TextUtils.isEmpty(title)) {
                    mToastUtils.showSingletonToast("请输入学院标题");
                    return;
                }
                if (collegeTypeId == 0) {
                    mToastUtils.showSingletonToast("请选择学院类型");
                    return;
                }
                if (TextUtils.isEmpty(courseTime)) {
                    mToastUtils.showSingletonToast("请选择开课日期");
                    return;
                }
                String startTime = tv_start_time.getText().toString();
                if (TextUtils.isEmpty(startTime)) {
                    mToastUtils.showSingletonToast("请选择开始日期");
                    return;
                }
                String endTime = tv_end_time.getText().toString();
                if (TextUtils.isEmpty(endTime)) {
                    mToastUtils.showSingletonToast("请选择结束日期");
                    return;
                }
                String collegeDesc = et_content.getText().toString();
                if (TextUtils.isEmpty(collegeDesc)) {
                    mToastUtils.showSingletonToast("请输入学院简介");
                    return;
                }
                if (TextUtils.isEmpty(photoUrl)) {
                    mToastUtils.showSingletonToast("请选择学院封面");
                    return;
                }
                String price = et_price.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    mToastUtils.showSingletonToast("请输入学院价格");
                    return;
                }
                // collegeTypeId becomes a string for the form map, e.g. 12 becomes "12".
                saveCollege(title, collegeTypeId + "", courseTime, startTime, endTime, collegeDesc, photoUrl, price);

                break;
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picker results are recognised by the picker's own result code. The type and
        // schedule branches below are reached only for other result codes, and they rely on a
        // non-null data intent rather than on RESULT_OK.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == REQUEST_CODE && data != null) {
                //添加图片返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {

                    // The dialog opens before compression and upload, and whichever listener
                    // method uploadFile calls closes it.
                    progressDialog.setTitleText("正在上传...");
                    progressDialog.show();
                    // Only the first selected image is used, which matches the select limit of 1
                    // set in initViews.
                    filePhoto = CompressHelper.getDefault(this).compressToFile(new File(images.get(0).path));
                    uploadFile(filePhoto, new UploadListener() {
                        @Override
                        public void onUploadSuccess(String url) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            photoUrl = url;
                            iv_del.setVisibility(View.VISIBLE);
                            ImageLoader.setImageViewByUrl(AddAcademyActivity.this, photoUrl, iv_pic);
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

        } else if (requestCode == TYPE_CODE && data != null) {
            // A missing collegeTypeId extra yields 0, which the create check treats as no type
            // chosen.
            collegeTypeId = data.getIntExtra("collegeTypeId", 0);
            tv_type.setText(data.getStringExtra("name"));
        } else if (requestCode == KAIKE_CODE && data != null) {
            courseTime = data.getStringExtra("courseTime");
            // An empty result shows the not-set text and also fails the create check. Otherwise
            // the label counts comma-separated entries, e.g. a string with two commas splits into
            // three parts and reports 3 classes.
            if (TextUtils.isEmpty(courseTime)) {
                tv_laike.setText("暂未设置");
            } else {
                String[] timeArray = courseTime.split(",");
                tv_laike.setText("已设置" + timeArray.length + "节课");
            }

        }
    }

    /**
     * Uploads the file on a new thread and creates the UploadManager on first use. It reports
     * through the listener: success gets the stored domain joined to the key in the response, and
     * failure gets an Error carrying the SDK's error text. A null file starts nothing and calls
     * neither listener method.
     */
    public void uploadFile(final File filePath, final UploadListener uploadListener) {
        if (filePath != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (uploadManager == null) {
                        uploadManager = new UploadManager();
                    }
                    uploadManager.put(filePath, null, MainApp.theApp.mSharedPreferencesUtil.getUpToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                // If reading "key" throws, the exception is printed and url stays
                                // empty. onUploadSuccess then receives "", photoUrl ends up empty,
                                // and the create check rejects it.
                                String url = "";
                                try {
                                    // Domain and key are joined with no separator, so any slash
                                    // must already end the stored domain.
                                    url = MainApp.theApp.mSharedPreferencesUtil.getDomain() + response.getString("key");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                uploadListener.onUploadSuccess(url);
                            } else {

                                uploadListener.onUploadFail(new Error("上传失败" + info.error));

                            }
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String s, double v) {

                        }
                    }, null));
                }
            }).start();

        }

    }

    /**
     * Callback pair for uploadFile; the completion handler calls one of the two for each
     * completion it receives.
     */
    public interface UploadListener {
        void onUploadSuccess(String url);

        void onUploadFail(Error error);

    }

    /**
     * Type 1 fills the start-time label and type 2 the end-time label. For example, hour "09" and
     * minute "30" give "09:30", and that label text is later read back and sent unchanged.
     */
    private void selectTime(final int type) {
        TimePicker picker = new TimePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                if (type == 1) {
                    tv_start_time.setText(hour + ":" + minute);
                } else if (type == 2) {
                    tv_end_time.setText(hour + ":" + minute);
                }

            }
        });
        picker.show();
    }

    /**
     * Posts the collected fields as a form; the loading flag is true and showLoadingDialog opens
     * the dialog. On success it closes the dialog, posts a MessageEvent with REFRESH_MY_ACADEMY
     * for EventBus subscribers, and finishes. On failure it shows the server message and keeps the
     * screen open for another try.
     */
    private void saveCollege(String collegeTitle, String collegeTypeId, String courseTime, String startTime,
                             String endTime, String collegeDesc, String collegeImg, String collegePrice) {
        HashMap<String, String> params = new HashMap<>();
        params.put("collegeTitle", collegeTitle);
        params.put("collegeTypeId", collegeTypeId);
        params.put("courseTime", courseTime);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("collegeDesc", collegeDesc);
        params.put("collegeImg", collegeImg);
        params.put("collegePrice", collegePrice);
        mHttpUtils.doPost("https://api.academy-server.example/bronzecoll/api/my/teacher/saveCollege", params,
                CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                MessageEvent event = new MessageEvent();
                event.setCode(AppConfig.REFRESH_MY_ACADEMY);
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在提交");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                mToastUtils.showSingletonToast(s);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}

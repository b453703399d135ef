/*
 * Lets the user apply for a teacher type by choosing the type on another screen, writing a
 * description and attaching up to nine pictures, then posting all three to the server. Picked
 * pictures are shown in a grid, compressed into files and uploaded one at a time to Qiniu storage;
 * each returned key becomes a URL. imgList, fileList and fileUrlList are kept at matching indices,
 * and uploadIndex is shared by the upload callbacks to track which file is in flight. On submit
 * the collected URLs are joined with commas and sent with the type id and description.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.MainApp;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.utils.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.compresshelper.CompressHelper;
import com.moral.andbrickslib.views.GridViewForScrollView;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyTeacherActivity extends BaseActivity {

    private Button bt_pay;
    private TextView tv_look, tv_wushi;
    private RelativeLayout rl_wushi;
    private ImagePicker imagePicker;
    private GridViewForScrollView gv_pic;
    private EditText et_content;
    private TextView tv_count;
    /**
     * Pictures shown in the grid, in pick order; fileList holds their compressed files and
     * fileUrlList their uploaded URLs at the same positions.
     */
    final ArrayList<ImageItem> imgList = new ArrayList<>();
    private ArrayList<File> fileList = new ArrayList<>();
    private ArrayList<String> fileUrlList = new ArrayList<>();
    private ImgGridAdapter adapter;
    /**
     * The two request codes tell onActivityResult whether a result came from the image picker or
     * from the type screen.
     */
    private static final int REQUEST_CODE = 1024;
    private static final int TYPE_CODE = 1025;
    private String teacherDesc;
    /**
     * Zero means no type has been chosen yet, and submitting is refused while it stays zero.
     */
    private int teacherTypeId = 0;

    /**
     * AutoZone lets the Qiniu SDK pick the storage region itself instead of using a fixed one.
     */
    Configuration config = new Configuration.Builder()
            .zone(AutoZone.autoZone)
            .build();

    UploadManager uploadManager = new UploadManager(config);
    /**
     * Index into fileList of the file being uploaded; it is reset to 0 before each chain and
     * advanced by each success callback.
     */
    int uploadIndex = 0;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_apply_teacher_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("申请成为吾师");
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setMultiMode(true);
        // Nine is the total cap for the grid; the item click handler lowers it by the number
        // already chosen before each pick.
        imagePicker.setSelectLimit(9);    //选中数量限制
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(400);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(400);//保存文件的高度。单位像素

        bt_pay = findView(R.id.bt_pay);
        tv_look = findView(R.id.tv_look);
        rl_wushi = findView(R.id.rl_wushi);
        tv_wushi = findView(R.id.tv_wushi);
        gv_pic = findView(R.id.gv_pic);
        et_content = findView(R.id.et_content);
        tv_count = findView(R.id.tv_count);

        adapter = new ImgGridAdapter(this);
        gv_pic.setAdapter(adapter);
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add cell opens the picker; tapping a picture does nothing.
                // With 3 pictures, positions 0 to 2 are pictures, position 3 is the add cell, and
                // the picker allows 6 more.
                if (position == imgList.size()) {
                    imagePicker.setSelectLimit(9 - imgList.size());
                    Intent intent = new Intent(ApplyTeacherActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        bt_pay.setOnClickListener(this);
        tv_look.setOnClickListener(this);
        rl_wushi.setOnClickListener(this);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the text as it was before the pending edit.
                teacherDesc = charSequence.toString();
                // length after the pending change: i1 chars replaced by i2 new ones
                tv_count.setText((charSequence.length() - i1 + i2) + "/200");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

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
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.bt_pay:
                // Checks run in order: type first, then a non-empty description, and the first
                // failure shows a toast and stops the submit.
                if(teacherTypeId==0){
                    mToastUtils.showSingletonToast("请选择吾师类型");
                    return;
                }
                String realcontent = et_content.getText().toString();
                if (TextUtils.isEmpty(realcontent)) {
                    mToastUtils.showSingletonToast("请输入简介");
                    return;
                }
                // Joins the URLs with commas: ["a","b"] builds "a,b," and the substring drops the
                // last comma to give "a,b"; with no URLs imgs stays "".
                StringBuilder sb=new StringBuilder();
                for(String img : fileUrlList){
                    sb.append(img).append(",");
                }
                String imgs="";
                if(sb.length()>0)
                    imgs=sb.substring(0,sb.length()-1).toString();

                // The type id is sent as text, so 5 becomes "5".
                saveTeacher(realcontent,teacherTypeId+"",imgs);

                break;
            case R.id.tv_look:
                Intent intent = new Intent(this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                // These three extras tell WebViewActivity which help page to open.
                bundle.putInt("type", AppConfig.GO_USER_HELP);
                bundle.putInt("helpId", -1);
                bundle.putInt("helpType", 4);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_wushi:
                intent = new Intent(this, AllTeacherTypeActivity.class);
                bundle = new Bundle();
                bundle.putInt("from", 1);
                intent.putExtras(bundle);
                // The chosen type comes back through onActivityResult under TYPE_CODE.
                startActivityForResult(intent, TYPE_CODE);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The type-screen result is taken in the else branch whatever its result code, as long as
        // data is present.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (requestCode == REQUEST_CODE && data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    imgList.addAll(images);
                    adapter.notifyDataSetChanged();

                    for(ImageItem item : images){
                        // Each picked image is compressed and appended in the same order it was
                        // added to imgList, which keeps both lists index-parallel.
                        fileList.add(CompressHelper.getDefault(ApplyTeacherActivity.this).compressToFile(new File(item.path)));
                    }

                    // The upload chain restarts from index 0 over the whole fileList after every
                    // pick, so the URLs are collected afresh.
                    uploadIndex = 0;
                    fileUrlList.clear();
                    progressDialog.setTitleText("正在上传...");
                    // The dialog stays up until the chain reports success or failure.
                    progressDialog.show();
                    uploadMultiFiles(fileList, new UploadMultiListener() {
                        @Override
                        public void onUploadMultiSuccess() {
                            Log.d("xiaoming","全部上传成功");
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onUploadMultiFail(Error error) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            mToastUtils.showSingletonToast("上传失败");
                        }
                    });
                }

            }
        } else if (requestCode == TYPE_CODE && data != null) {
            // A missing extra yields 0, which leaves submitting blocked.
            teacherTypeId = data.getIntExtra("teacherTypeId", 0);
            tv_wushi.setText(data.getStringExtra("name"));
        }
    }

    public class ImgGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ImgGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The extra cell is the add tile: 4 pictures give 5 cells, while 9 pictures give
            // exactly 9 cells and no add tile.
            return imgList.size() == 9 ? 9 : imgList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gv_item_img, parent, false);
                holder = new ViewHolder();
                holder.image = convertView.findViewById(R.id.iv);
                holder.iv_del = convertView.findViewById(R.id.iv_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            // Three square cells fill the screen width after three x20 gaps: with width 1080 and
            // x20 of 20 pixels each side is (1080 - 60) / 3 = 340.
            lp.width = (int) (MainApp.theApp.width - 3 * getResources().getDimension(R.dimen.x20)) / 3;
            lp.height = lp.width;
            holder.image.setLayoutParams(lp);

            // Position imgList.size() is the add tile, so it gets the add icon and no delete
            // button; every other position shows its picked image.
            if (position == imgList.size()) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.setImageViewById(ApplyTeacherActivity.this, R.mipmap.details_success_add, holder.image);
                holder.iv_del.setVisibility(View.GONE);
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.setImageViewByUrl(ApplyTeacherActivity.this, imgList.get(position).path, holder.image);
                holder.iv_del.setVisibility(View.VISIBLE);
            }

            // The listener is set again on every bind because recycled views keep the old one. It
            // removes the same index from imgList, fileList and the uploaded URLs, so the lists must
            // stay index-parallel.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgList.remove(position);
                    fileList.remove(position);
                    // The URL list can be shorter than the pictures while uploads are still
                    // running or after one failed, so its removal is guarded.
                    if (position < fileUrlList.size()) fileUrlList.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView iv_del;
        }
    }

    /**
     * Success is reported once after the last file; failure is reported for the first file that
     * fails, which ends the chain.
     */
    public interface UploadMultiListener {
        void onUploadMultiSuccess();

        void onUploadMultiFail(Error error);
    }

    /**
     * Uploads the files one after another, one second apart.
     *
     * @param filesUrls          文件列表
     * @param uploadMultiListener
     */
    public void uploadMultiFiles(final List<File> filesUrls, UploadMultiListener uploadMultiListener) {
        // With a null or empty list neither listener method is called.
        if (filesUrls != null && filesUrls.size() > 0) {
            // The listener re-posts itself, so one anonymous instance carries the whole chain from
            // uploadIndex through the end of the list.
            uploadFile(filesUrls.get(uploadIndex), new UploadListener() {
                @Override
                public void onUploadSuccess(String url) {
                    Log.d("xiaoming", "第" + (uploadIndex + 1) + "张:" + url + "\t上传成功!");
                    fileUrlList.add(url);
                    // Advancing the index before the check decides whether another file remains:
                    // with 3 files, the third success makes it 3 and ends the chain.
                    uploadIndex++;
                    if (uploadIndex < filesUrls.size()) {
                        // The same listener is handed to the next upload so its success and
                        // failure keep driving this chain.
                        final UploadListener o = this;
                        // Each next upload starts one second after the previous one succeeded.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadFile(filesUrls.get(uploadIndex), o);
                            }
                        }, 1000);
                    } else {
                        uploadMultiListener.onUploadMultiSuccess();
                    }
                }

                @Override
                public void onUploadFail(Error error) {
                    // uploadIndex is left on the failed file, and no further uploads are
                    // scheduled.
                    Log.d("xiaoming", "第" + (uploadIndex + 1) + "张上传失败!" + filesUrls.get(uploadIndex));
                    uploadMultiListener.onUploadMultiFail(error);
                }
            });
        }
    }

    public interface UploadListener {
        void onUploadSuccess(String url);

        void onUploadFail(Error error);
    }

    /**
     * Runs the Qiniu put on a new thread and reports the outcome through the listener; a null file
     * starts nothing and calls neither method.
     */
    public void uploadFile(final File filePath, final UploadListener uploadListener) {
        if (filePath != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Falls back to a default UploadManager if the configured one is absent.
                    if (uploadManager == null)
                        uploadManager = new UploadManager();

                    // A null key lets the storage service assign one; the upload token is read
                    // from shared preferences on each call.
                    uploadManager.put(filePath, null, MainApp.theApp.mSharedPreferencesUtil.getUpToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                            if (respInfo.isOK()) {
                                String url = "";
                                try {
                                    // The URL is the stored domain followed by the returned key;
                                    // if the key cannot be read, url stays "" and is still passed
                                    // to onUploadSuccess.
                                    url = MainApp.theApp.mSharedPreferencesUtil.getDomain() + jsonData.getString("key");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                uploadListener.onUploadSuccess(url);
                            } else {
                                uploadListener.onUploadFail(new Error("上传失败" + respInfo.error));
                            }
                        }
                    }, new UploadOptions(null, null, false,
                            new UpProgressHandler() {
                                public void progress(String key, double percent) {
                                }
                            }, null));
                }
            }).start();
        }
    }

    /**
     * Posts the description, type id and comma-joined image URLs as form parameters; the callback
     * shows the loading dialog, finishes the screen on success, and on failure shows the server
     * message and dismisses the dialog.
     */
    private void saveTeacher(String teacherDesc,String teacherTypeId,String teacherDataImgs) {
        HashMap<String, String> params = new HashMap<>();
        params.put("teacherDesc", teacherDesc);
        params.put("teacherTypeId", teacherTypeId);
        params.put("teacherDataImgs", teacherDataImgs);

        mHttpUtils.doPost("https://app-server.example/bronzecoll/api/my/user/saveTeacher", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                mToastUtils.showSingletonToast("申请已成功提交");
                // Finishing returns to the previous screen once the application has been accepted.
                finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在申请...");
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

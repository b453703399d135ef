/*
 * Screen for composing a paid question or, for the other type value, an appraisal request: text, a
 * price, an anonymity switch and up to nine images. Picked images are compressed and uploaded one
 * at a time through the Qiniu SDK, and their URLs are collected in upload order. The pay button
 * checks the fields and opens a bottom payment dialog. The dialog's confirm button posts the
 * problem, then uses the returned transId to request an order. The order response starts an Alipay
 * task, sends a WeChat pay request, or closes the screen at once. imgList, fileList and
 * fileUrlList share indexes, uploadIndex is the upload cursor, and orderType holds the payment row
 * chosen in the dialog.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bribetro.bronzeacademyapp.MainApp;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.pay.alipay.PayResult;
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishAskActivity extends BaseActivity {
    /**
     * The message "what" code that routes the Alipay result from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private TextView tv_dialog_pay;
    private TextView tv_real_price;
    private AlertDialog payDialog;
    private View payView;
    private RadioButton rb_alipay, rb_weixin, rb_yue;
    private LinearLayout ll_wxpay, ll_alipay, ll_yue;
    /**
     * Compared with AppConfig.GO_ASK to pick the hints, problemType "1" or "2", and payTypeId "14"
     * or "15". Any other value takes the non-ask branch.
     */
    private int type;
    private GridViewForScrollView gv_pic;
    private Button bt_pay;

    private TextView tv_look, tv_content_count;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the key is absent, so a missing extra leaves type at 0.
        type = extras.getInt("type");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_publish_ask_layout;
    }

    @Override
    protected void initViews() {
        // uploadFile reads the token from AppConfig.QINIU_TOKEN on every put, so it must be copied
        // there before any image can be picked and uploaded.
        AppConfig.QINIU_TOKEN = MainApp.theApp.mSharedPreferencesUtil.getUpToken();

        // wxpay sends its request through this api instance, so registration has to happen before
        // any order comes back.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        initTopBar();
        tv_title.setText("问题编辑");
        // Inflated once with no parent and kept for the dialog's lifetime. Its child views are
        // looked up here, before initPayDialog attaches the view, and stay valid across every
        // show.
        payView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_layout, null);
        tv_dialog_pay = payView.findViewById(R.id.tv_dialog_pay);
        tv_real_price = payView.findViewById(R.id.tv_real_price);
        ll_wxpay = payView.findViewById(R.id.ll_wxpay);
        ll_alipay = payView.findViewById(R.id.ll_alipay);
        ll_yue = payView.findViewById(R.id.ll_yue);
        rb_alipay = payView.findViewById(R.id.rb_alipay);
        rb_weixin = payView.findViewById(R.id.rb_weixin);
        rb_yue = payView.findViewById(R.id.rb_yue);

        // ImagePicker is a shared instance, so these settings outlast this screen. The select
        // limit set here is replaced on each tap of the add cell.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setMultiMode(true);                         //设置多选模式
        // Nine matches the cell cap in ImgGridAdapter.getCount.
        imagePicker.setSelectLimit(9);
        imagePicker.setFocusWidth(800);                         //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                        //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(400);                           //保存文件的宽度。单位像素
        imagePicker.setOutPutY(400);                          //保存文件的高度。单位像素

        gv_pic = findView(R.id.gv_pic);
        bt_pay = findView(R.id.bt_pay);
        tv_look = findView(R.id.tv_look);
        tv_content_count = findView(R.id.tv_content_count);

        adapter = new ImgGridAdapter(this);
        gv_pic.setAdapter(adapter);
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter puts the add cell at index imgList.size(), and taps on image cells
                // do nothing. The limit becomes the free slots: with 3 images chosen, the picker
                // allows 6 more. At 9 images there is no add cell, so this branch cannot run.
                if (position == imgList.size()) {//选择图片
                    imagePicker.setSelectLimit(9 - imgList.size());
                    Intent intent = new Intent(PublishAskActivity.this, ImageGridActivity.class);
                    // The chosen images come back in onActivityResult under REQUEST_CODE.
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });

        // Must run after payView has been inflated, because the dialog is built around it.
        initPayDialog();

        et_content = findView(R.id.et_content);
        et_price = findView(R.id.et_price);
        sc_niming = findView(R.id.sc_niming);
        if (type == AppConfig.GO_ASK) {
            et_content.setHint("请详细描述您的问题。48小时内无人回答，将按支付路径全额退款");
            tv_look.setText("问答细则及责任声明");
        } else {
            et_content.setHint("请详细描述您的问题。48小时内无人鉴赏，将按支付路径全额退款");
            tv_look.setText("鉴定细则及责任声明");
        }
    }

    @Override
    protected void initListener() {
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the current length over 500. For example, "abc" gives "3/500" and cleared
                // text gives "0/500".
                if (TextUtils.isEmpty(charSequence)) {
                    tv_content_count.setText("0/500");
                } else {
                    tv_content_count.setText(charSequence.length() + "/500");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Each view registered with this activity as its listener is handled by id in
        // processClick.
        bt_pay.setOnClickListener(this);
        tv_dialog_pay.setOnClickListener(this);
        sc_niming.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Sent as the string flag isAnonymous in saveProblem. It stays "0" until the
                // switch is turned on.
                if (isChecked) {
                    isAnonymous = "1";
                } else {
                    isAnonymous = "0";
                }

            }
        });

        ll_wxpay.setOnClickListener(this);
        ll_yue.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        tv_look.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            // Each payment row checks its own radio button and clears the other two by hand, so
            // exactly one stays checked. orderType is read only later, when the order response
            // arrives. If no row is ever tapped, the default "1" takes the Alipay branch.
            case R.id.ll_alipay: {
                rb_alipay.setChecked(true);
                rb_yue.setChecked(false);
                rb_weixin.setChecked(false);
                orderType = "1";
                break;
            }
            case R.id.ll_wxpay: {
                rb_alipay.setChecked(false);
                rb_yue.setChecked(false);
                rb_weixin.setChecked(true);
                orderType = "2";
                break;
            }
            // Opens the terms page through WebViewActivity with helpId -1.
            case R.id.tv_look: {
                Intent intent = new Intent(this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", AppConfig.GO_USER_HELP);
                bundle.putInt("helpId", -1);
                if (type == AppConfig.GO_ASK) {
                    bundle.putInt("helpType", 9);
                } else {
                    bundle.putInt("helpType", 9);
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.ll_yue: {
                rb_alipay.setChecked(false);
                rb_yue.setChecked(true);
                rb_weixin.setChecked(false);
                orderType = "3";
                break;
            }
            case R.id.tv_left: {
                finish();
                break;
            }

            // Only checks that the fields are not empty. The price is shown exactly as typed, with
            // no number parsing, so "20" becomes "￥20".
            case R.id.bt_pay: {
                String content = et_content.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    mToastUtils.showSingletonToast("请输入问题");
                    return;
                }
                String price = et_price.getText().toString();
                if (TextUtils.isEmpty(price)) {
                    mToastUtils.showSingletonToast("请输入金额");
                    return;
                }
                tv_real_price.setText("￥" + et_price.getText().toString());
                payDialog.show();
                // The window is changed after show() so the layout acts on the live window. The
                // dialog sits at the bottom at full width, and the transparent background removes
                // the default framed inset.
                Window window = payDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams p = window.getAttributes();
                p.width = WindowManager.LayoutParams.MATCH_PARENT;
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setAttributes(p);
                break;
            }
            // Both fields are checked again because this path sends them to the server.
            case R.id.tv_dialog_pay: {
                String realcontent = et_content.getText().toString();
                if (TextUtils.isEmpty(realcontent)) {
                    mToastUtils.showSingletonToast("请输入问题");
                    return;
                }
                String realprice = et_price.getText().toString();
                if (TextUtils.isEmpty(realprice)) {
                    mToastUtils.showSingletonToast("请输入金额");
                    return;
                }
                // Joins only the URLs uploaded so far and drops the trailing comma. Two URLs a and
                // b become "a,b", and no images give "".
                StringBuilder sb = new StringBuilder();
                for (String s : fileUrlList) {
                    sb.append(s).append(",");
                }
                String imgs = "";
                if (sb.length() > 0) {
                    imgs = sb.substring(0, sb.length() - 1);
                }
                saveProblem(realcontent, imgs, isAnonymous, realprice);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private EditText et_content, et_price;
    private SwitchCompat sc_niming;
    private String isAnonymous = "0";//是否匿名
    private ImagePicker imagePicker;
    /**
     * Ties the picker launch to its result in onActivityResult.
     */
    private static final int REQUEST_CODE = 1024;
    /**
     * Picked images in selection order. Index i is the same image as fileList index i, and as
     * fileUrlList index i once that image is uploaded.
     */
    final ArrayList<ImageItem> imgList = new ArrayList<ImageItem>();
    private ImgGridAdapter adapter;

    public class ImgGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ImgGridAdapter(Context mContext) {
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Adds one cell for "add" until the cap is reached. Three images give 4 cells, and
            // nine images give 9 cells with no add cell.
            return imgList.size() == 9 ? 9 : imgList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            // The grid's click handler works from the position alone, so no item or id is needed.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Recycled cells reuse the holder stored in the tag, so findViewById runs only when a
            // new view is inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.gv_item_img, viewGroup, false);
                holder = new ViewHolder();
                holder.image = view.findViewById(R.id.iv);
                holder.iv_del = view.findViewById(R.id.iv_del);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            // Three equal square columns after three x20 gaps are taken off MainApp.theApp.width.
            // For example, a width of 1080 and an x20 of 20 px give (1080 - 60) / 3 = 340 px.
            lp.width = ((int) (MainApp.theApp.width - getResources().getDimension(R.dimen.x20) * 3)) / 3;
            lp.height = lp.width;
            holder.image.setLayoutParams(lp);
            // The add cell shows a fixed icon, centered and not cropped, with no delete button.
            if (position == imgList.size()) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.setImageViewById(PublishAskActivity.this, R.mipmap.details_success_add, holder.image);
                holder.iv_del.setVisibility(View.GONE);
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.setImageViewByUrl(PublishAskActivity.this, imgList.get(position).path, holder.image);
                holder.iv_del.setVisibility(View.VISIBLE);
            }
            // The listener is set again on every bind so that it captures the position this cell
            // shows now. A recycled view therefore deletes the right item.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remove the same index from all three lists so images, compressed files and
                    // uploaded URLs stay aligned. After a failed upload, the images from the failed
                    // one on have no URL yet.
                    imgList.remove(position);
                    fileList.remove(position);
                    if (position < fileUrlList.size()) {
                        fileUrlList.remove(position);
                    }
                    // Redraws the grid so that positions are bound again after the shift.
                    ImgGridAdapter.this.notifyDataSetChanged();
                }
            });
            return view;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView iv_del;
        }

    }

    //图片上传
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker answers with its own result code, not RESULT_OK, so other results are
        // ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == REQUEST_CODE) {
                if (data != null) {

                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images != null && images.size() > 0) {
                        // New images are added after the existing ones, and fileList gets their
                        // compressed files in the same order, keeping the indexes in line.
                        imgList.addAll(images);
                        adapter.notifyDataSetChanged();
                        //压缩并添加
                        for (ImageItem item : images) {
                            // Each picked image is compressed to a file before upload. Only the
                            // compressed copies are sent.
                            fileList.add(CompressHelper.getDefault(this).compressToFile(new File(item.path)));
                        }
                        // 从第一张尚未上传的图片开始上传
                        uploadIndex = fileUrlList.size();
                        // The dialog stays up until the whole chain finishes or the first upload
                        // fails.
                        progressDialog.setTitleText("正在上传...");
                        progressDialog.show();
                        uploadMultiFiles(fileList, new UploadMultiListener() {
                            @Override
                            public void onUploadMultiSuccess() {
                                Log.d("upload_log", "全部上传成功");
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void onUploadMultiFail(Error error) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                mToastUtils.showSingletonToast(error.getMessage());
                            }
                        });

                    }
                }
            }
        }
    }

    private void initPayDialog() {
        payDialog = new AlertDialog.Builder(this)
                .setView(payView)
                .create();
        // Dismissing only hides the dialog. payView and the radio state are kept for the next
        // show.
        payDialog.setCanceledOnTouchOutside(true);// 点击Dialog外部区域时关闭
    }

    //qiniuyun
    Configuration config = new Configuration.Builder()
            .zone(AutoZone.autoZone)
            .build();
    UploadManager uploadManager = new UploadManager(config);
    /**
     * fileList holds the compressed files, fileUrlList holds the URLs in upload order, and
     * uploadIndex points at the file being uploaded now.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    private ArrayList<String> fileUrlList = new ArrayList<>();
    int uploadIndex = 0;

    /**
     * 上传多张图片，并获取返回的url
     *
     * @param filesUrls
     * @param uploadMultiListener
     */
    public void uploadMultiFiles(final List<File> filesUrls,
                                 final UploadMultiListener uploadMultiListener) {
        // Starts at the shared uploadIndex rather than 0, so the caller must set it first. Each
        // success adds its URL, moves the index on, and queues the next file after 1000 ms. With
        // three new files, the third success calls onUploadMultiSuccess.
        if (filesUrls != null && filesUrls.size() > 0) {
            File file = filesUrls.get(uploadIndex);
            uploadFile(file, new UploadListener() {
                @Override
                public void onUploadSuccess(String url) {
                    Log.d("upload_log", "第" + (uploadIndex + 1) + "张:" + url + "\t上传成功!");
                    fileUrlList.add(url);
                    uploadIndex++;
                    if (uploadIndex < filesUrls.size()) {
                        // The same listener is passed on, so every later file runs through the
                        // same success and failure logic.
                        final UploadListener currentListener = this;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadFile(filesUrls.get(uploadIndex), currentListener);
                            }
                        }, 1000);
                    } else {
                        uploadMultiListener.onUploadMultiSuccess();
                    }
                }

                @Override
                public void onUploadFail(Error error) {
                    // uploadIndex is not moved on a failure, so the log names the file that
                    // failed.
                    Log.d("upload_log", "第" + (uploadIndex + 1) + "张上传失败!" + filesUrls.get(uploadIndex));
                    uploadMultiListener.onUploadMultiFail(error);
                }
            });
        }
    }

    /**
     * 上传单张图片，并返回图片的url路径
     *
     * @param filePath
     * @param uploadListener
     */
    public void uploadFile(final File filePath, final UploadListener uploadListener) {
        // A null file starts no thread, and neither listener method is called.
        if (filePath != null) {
            // Each file gets its own thread to make the put call.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The field is set when the activity is built, so this default-config manager
                    // is only a fallback.
                    if (uploadManager == null) {
                        uploadManager = new UploadManager();
                    }
                    // A null key lets the server name the object. The URL is the stored domain
                    // followed directly by the returned "key", with no separator added.
                    uploadManager.put(filePath, null, AppConfig.QINIU_TOKEN, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                            if (respInfo.isOK()) {
                                String url = "";
                                try {
                                    url = MainApp.theApp.mSharedPreferencesUtil.getDomain() + jsonData.getString("key");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                uploadListener.onUploadSuccess(url);
                            } else {
                                // The failure message carries respInfo.error, which the
                                // multi-upload listener shows in a toast.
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
     * The callbacks for a single file. uploadMultiFiles chains them to upload the files one after
     * another.
     */
    public interface UploadListener {
        /**
         * 上传图片成功，并返回图片的url路径
         *
         * @param url
         */
        void onUploadSuccess(String url);

        void onUploadFail(Error error);
    }

    public interface UploadMultiListener {
        /**
         * 多张图片上传成功回调
         */
        void onUploadMultiSuccess();

        /**
         * 多张图片上传失败回调
         *
         * @param error
         */
        void onUploadMultiFail(Error error);
    }

    private IWXAPI api;
    /**
     * "1", "2" or "3", set by the payment rows in processClick and passed to generaterOrder.
     */
    private String orderType = "1";//支付类型

    /**
     * Built as a field while the activity is created, so it is tied to the main looper. That lets
     * the pay thread's result update the UI and finish the screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mToastUtils.showSingletonToast("发布成功");
                        finish();
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mToastUtils.showSingletonToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Posts the problem with problemType "1" for GO_ASK and "2" otherwise. The returned transId
     * becomes the order number, sent with the current orderType and payTypeId "14" or "15".
     */
    private void saveProblem(String problemContent, String problemImgs, String isAnonymous, String problemMoney) {
        HashMap<String, String> params = new HashMap<>();
        if (type == AppConfig.GO_ASK) {
            params.put("problemType", "1");
        } else {
            params.put("problemType", "2");
        }
        params.put("problemContent", problemContent);
        params.put("problemImgs", problemImgs);
        params.put("isAnonymous", isAnonymous);
        params.put("problemMoney", problemMoney);
        mHttpUtils.doPost("https://api.bronze.example/bronzecoll/api/probelem/saveProblem", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    JSONObject json = new JSONObject(res);
                    // optString returns "" when transId is absent, and that empty value is still
                    // passed on.
                    String transId = json.optString("transId");

                    if (type == AppConfig.GO_ASK) {
                        generaterOrder(transId, orderType, "14");
                    } else {
                        generaterOrder(transId, orderType, "15");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {
                // The dialog opened here stays up through generaterOrder, whose own loading hook
                // is empty.
                progressDialog.setTitleText("正在发布...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String message) {
                mToastUtils.showSingletonToast(message);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * PayTask.payV2 blocks until the payment flow ends, so it runs on a new thread. The result map
     * reaches mHandler as an SDK_PAY_FLAG message.
     */
    public void payV2(final String sign) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PublishAskActivity.this);
                // The second argument asks the SDK to show its own loading view.
                Map<String, String> result = alipay.payV2(sign, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Returns the version string reported by the Alipay PayTask.
     */
    public String getSDKVersion() {
        PayTask payTask = new PayTask(this);
        return payTask.getVersion();
    }

    /**
     * The orderType parameter hides the field and holds the value captured when saveProblem
     * succeeded.
     */
    private void generaterOrder(String orderNo, final String orderType, String payTypeId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("orderType", orderType);
        params.put("payTypeId", payTypeId);
        mHttpUtils.doPost("https://api.bronze.example/bronzecoll/api/order/generaterOrder", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                try {
                    // "1" passes the server's sign to payV2, and "2" passes the whole response to
                    // wxpay. Any other value, such as "3" from the third row, is treated as done
                    // at once.
                    if (orderType.equals("1")) {
                        JSONObject json = new JSONObject(res);
                        String sign = json.optString("sign");
                        payV2(sign);
                    } else if (orderType.equals("2")) {
                        JSONObject json = new JSONObject(res);
                        wxpay(json);
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        mToastUtils.showSingletonToast("发布成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String message) {
                mToastUtils.showSingletonToast(message);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void wxpay(JSONObject jsonWx) {
        // AppConfig.REFRESH_CURRENT is set to -1 before the request is sent.
        AppConfig.REFRESH_CURRENT = -1;
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = jsonWx.optString("partnerid");
        payReq.prepayId = jsonWx.optString("prepayid");
        // The prepay fields come from the order response, while the package value and app id are
        // fixed here. sendReq hands the request to the WeChat client, and its result does not come
        // back to this method.
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = jsonWx.optString("noncestr");
        payReq.timeStamp = jsonWx.optString("timestamp");
        payReq.sign = jsonWx.optString("sign");
        api.sendReq(payReq);
    }
}

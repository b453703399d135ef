/*
 * Records a spoken answer to a problem, uploads the audio file to Qiniu storage and submits the
 * resulting URL to the server. The recording's path and length in milliseconds are read from the
 * "sp_name_audio" preferences under "audio_path" and "elpased". Playback, deletion and the upload
 * all read or clear those two keys. When the record dialog reports cancel, the length is shown and
 * an upload starts on a new thread; its success sets soundUrl. The submit button sends an answer
 * only once soundUrl is non-empty, and a successful answer posts a refresh event and closes the
 * screen.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.MainApp;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.bribetro.bronzeacademyapp.soundrecord.PlaybackDialogFragment;
import com.bribetro.bronzeacademyapp.soundrecord.RecordAudioDialogFragment;
import com.bribetro.bronzeacademyapp.soundrecord.RecordingItem;
import com.lzy.okgo.cache.CacheMode;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerActivity extends BaseActivity {
    private LinearLayout ll_content;
    private TextView tv_del,tv_empty,bt_start,tv_look,tv_record_time;
    /**
     * soundUrl is null until an upload succeeds and is reset to "" on delete; either value makes
     * submit do nothing.
     */
    private String problemId,soundUrl;
    private int problemType;
    /**
     * Created lazily on the first upload, inside the worker thread, and reused for later uploads.
     */
    UploadManager uploadManager;

    @Override
    protected void getBundleExtras(Bundle extras) {
        problemId= extras.getString("problemId");
        // The problem type is kept as an int and sent to the server as its decimal string.
        problemType=extras.getInt("type");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_qiangda_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("填写抢答");
        tv_right.setText("提交");
        ll_content=findView(R.id.ll_content);
        tv_record_time=findView(R.id.tv_record_time);
        tv_del=findView(R.id.tv_del);
        tv_empty=findView(R.id.tv_empty);

        bt_start=findView(R.id.bt_start);
        tv_look = findView(R.id.tv_look);
    }

    @Override
    protected void initListener() {
           bt_start.setOnClickListener(this);
        ll_content.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        tv_look.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {

        switch (view.getId()) {
            case R.id.tv_look:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",AppConfig.GO_USER_HELP);
                bundle.putInt("helpId", -1);

                bundle.putInt("helpType",7);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            // Playback uses the local file path and length from preferences, not soundUrl, so it
            // works before the upload finishes; the long length is narrowed to int.
            case R.id.ll_content:
                RecordingItem recordingItem = new RecordingItem();
                SharedPreferences sharePreferences = getSharedPreferences("sp_name_audio", MODE_PRIVATE);
                String filePath = sharePreferences.getString("audio_path", "");
                long elpased = sharePreferences.getLong("elpased", 0);
                recordingItem.setFilePath(filePath);
                recordingItem.setLength((int) elpased);
                PlaybackDialogFragment fragmentPlay = PlaybackDialogFragment.newInstance(recordingItem);
                fragmentPlay.show(getSupportFragmentManager(), PlaybackDialogFragment.class.getSimpleName());
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                // Taps are ignored, with no message, while no upload has succeeded.
                if (!TextUtils.isEmpty(soundUrl)){
                    answer(soundUrl);
                }

                break;
            case R.id.tv_del:
                // commit writes synchronously, so an upload that completes afterwards compares its
                // path with "" and does not restore soundUrl.
                SharedPreferences sharePreferences2 = getSharedPreferences("sp_name_audio", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharePreferences2.edit();
                editor.putString("audio_path", "");
                editor.putLong("elpased", 0);
                editor.commit();
                ll_content.setVisibility(View.GONE);
                tv_empty.setVisibility(View.VISIBLE);
                soundUrl="";
                break;
            case R.id.bt_start:
                final RecordAudioDialogFragment fragment = RecordAudioDialogFragment.newInstance();
                fragment.show(getSupportFragmentManager(), RecordAudioDialogFragment.class.getSimpleName());
                fragment.setOnCancelListener(new RecordAudioDialogFragment.OnAudioCancelListener() {
                    @Override
                    public void onCancel() {
                        fragment.dismiss();
                        SharedPreferences sharePreferences = getSharedPreferences("sp_name_audio", MODE_PRIVATE);
                        String filePath = sharePreferences.getString("audio_path", "");
                        long elpased = sharePreferences.getLong("elpased", 0);
                        // The length is in milliseconds; for 83500 ms, minutes is 1 and seconds is
                        // 83 − 60 = 23, shown as "01:23". At 0 the panel's visibility is left
                        // unchanged.
                        if(elpased>0){
                            long minutes = TimeUnit.MILLISECONDS.toMinutes(elpased);
                            long seconds = TimeUnit.MILLISECONDS.toSeconds(elpased) -
                                    TimeUnit.MINUTES.toSeconds(minutes);
                            ll_content.setVisibility(View.VISIBLE);
                            tv_empty.setVisibility(View.GONE);
                            tv_record_time.setText(String.format("%02d:%02d", minutes, seconds));
                        }
                        // The upload starts even when the length is 0. With an empty stored path
                        // it still goes ahead, since only null is skipped. The success callback
                        // runs on the upload's callback thread and sets soundUrl from there, unless
                        // the recording was deleted meanwhile.
                        uploadFile(filePath, new PublishAskActivity.UploadListener() {
                            @Override
                            public void onUploadSuccess(String url) {
                                Log.d("answer", "==sound==" + url);
                                if (filePath.equals(getSharedPreferences("sp_name_audio", MODE_PRIVATE).getString("audio_path", "")))
                                    soundUrl=url;
                            }

                            @Override
                            public void onUploadFail(Error error) {
                                mToastUtils.showSingletonToast("上传失败");
                            }
                        });
                    }
                });
                break;
            default:break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * Sends the problem id, voice URL and type in a GET request. The progress dialog is shown
     * through showLoadingDialog and dismissed on either outcome. Failure shows the server's
     * message and keeps the screen open, so the user can submit again.
     */
    private void answer(String answerVoice){
        HashMap<String,String> params=new HashMap<>();
        params.put("problemId",problemId);
        params.put("answerVoice",answerVoice);
        params.put("problemType",problemType+"");
        mHttpUtils.doGet("https://api.example/bronzecoll/api/my/teacher/answerProbelem", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                MessageEvent event=new MessageEvent();
                event.setCode(AppConfig.ASKDETAIL_REFRESH);
                // A sticky post keeps the event in EventBus, so a subscriber that registers after
                // this screen finishes still receives the refresh code.
                EventBus.getDefault().postSticky(event);
                AnswerActivity.this.finish();
            }

            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                mToastUtils.showSingletonToast(s);
            }
        });
    }

    /**
     * 七牛上传文件
     *
     * @param filePath 文件路径
     */
    public void uploadFile(final String filePath, final PublishAskActivity.UploadListener uploadListener) {
        // A null path returns at once without calling either listener method, so nothing is shown
        // to the user.
        if (filePath != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (uploadManager == null) {
                        uploadManager = new UploadManager();
                    }
                    // The file is stored with a null key and the upload token saved in
                    // preferences; the stored object's key is then read from the response JSON.
                    uploadManager.put(filePath, null, MainApp.theApp.mSharedPreferencesUtil.getUpToken(),
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                                    if (respInfo.isOK()) {
                                        String url = "";
                                        try {
                                            // The public URL is the saved domain followed by the
                                            // returned key; if "key" is missing, the JSONException
                                            // leaves url as "", success is still reported, and
                                            // submit stays blocked.
                                            url = MainApp.theApp.mSharedPreferencesUtil.getDomain() + jsonData.getString("key");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        uploadListener.onUploadSuccess(url);
                                    } else {
                                        uploadListener.onUploadFail(new Error("上传失败" + respInfo.error));
                                    }
                                }
                            },
                            new UploadOptions(null, null, false,
                                    new UpProgressHandler() {
                                        @Override
                                        public void progress(String key, double percent) {

                                        }
                                    }, null));
                }
            }).start();
        }
    }

    /**
     * A completed upload calls exactly one of these methods: success with the file's URL, or
     * failure with an Error describing the response.
     */
    public interface UploadListener {
        void onUploadSuccess(String url);

        void onUploadFail(Error error);
    }
}

/*
 * Shows one question and, once answered, the teacher and the voice answer. getData fetches the
 * detail into bean and show() fills every view from it. processClick reads bean to decide between
 * playing the answer, opening the listen-in payment, listing listeners or answering. A sticky
 * EventBus event reloads the data after a teacher answers or a listener pays. Clicks other than
 * back are ignored until bean has loaded.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.MainApp;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.API;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.AskDetailBean;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.bribetro.bronzeacademyapp.model.UserBean;
import com.bribetro.bronzeacademyapp.soundrecord.PlaybackDialogFragment;
import com.bribetro.bronzeacademyapp.soundrecord.RecordingItem;
import com.bribetro.bronzeacademyapp.ui.ImageNineGridView;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 问答详情：问题、图片、老师的语音回答；老师抢答，其他人付费旁听，查看旁听用户
 */
public class AskDetailActivity extends BaseActivity {
    private ImageView iv_photo, iv_teacher;
    private TextView tv_name, tv_price, tv_content, tv_time, tv_teacher, tv_teacher_desc, tv_voice, tv_attend, bt_answer;
    private View ll_teacher;
    private ImageNineGridView gv_pic;
    private String problemId;
    /**
     * Replaced on every load and read by both show and processClick.
     */
    private AskDetailBean bean;

    @Override
    protected void getBundleExtras(Bundle extras) {
        problemId = extras.getString("problemId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_ask_detail_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("问答详情");
        iv_photo = findView(R.id.iv_photo);
        tv_name = findView(R.id.tv_name);
        tv_price = findView(R.id.tv_price);
        tv_content = findView(R.id.tv_content);
        gv_pic = findView(R.id.gv_pic);
        tv_time = findView(R.id.tv_time);
        ll_teacher = findView(R.id.ll_teacher);
        iv_teacher = findView(R.id.iv_teacher);
        tv_teacher = findView(R.id.tv_teacher);
        tv_teacher_desc = findView(R.id.tv_teacher_desc);
        tv_voice = findView(R.id.tv_voice);
        tv_attend = findView(R.id.tv_attend);
        bt_answer = findView(R.id.bt_answer);
    }

    @Override
    protected void initListener() {
        gv_pic.setOnClickListener(this);
        tv_voice.setOnClickListener(this);
        tv_attend.setOnClickListener(this);
        bt_answer.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registering before the first load lets a pending sticky refresh be delivered right away.
        EventBus.getDefault().register(this);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //抢答成功或旁听付款后刷新
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getCode() == AppConfig.ASKDETAIL_REFRESH) {
            // Removed before reloading, so the refresh is not replayed to a later instance of this
            // screen.
            EventBus.getDefault().removeStickyEvent(event);
            getData();
        }
    }

    @Override
    protected void processClick(View view) {
        // Before the detail loads, bean is null, so every click except back is dropped rather than
        // dereferencing it.
        if (bean == null && view.getId() != R.id.tv_left) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.gv_pic:
                intent = new Intent(this, ShowImgActivity.class);
                intent.putExtra("position", 0);
                // The comma-separated string is split, so "a.jpg,b.jpg" becomes a two-item list,
                // and the viewer opens at the first image.
                intent.putExtra("imgs", new ArrayList<>(Arrays.asList(bean.getProblemImgs().split(","))));
                startActivity(intent);
                break;
            case R.id.tv_voice:
                // isPay 1 plays the stored answer voice. Otherwise the user is sent to pay the
                // listen-in price, and the refresh event later flips the label.
                if (bean.getIsPay() == 1) {
                    RecordingItem item = new RecordingItem();
                    item.setFilePath(bean.getAnswerVoice());
                    PlaybackDialogFragment.newInstance(item).show(getSupportFragmentManager(), PlaybackDialogFragment.class.getSimpleName());
                } else {
                    intent = new Intent(this, PangTingPayActivity.class);
                    intent.putExtra("problemId", problemId);
                    intent.putExtra("problemContent", bean.getProblemContent());
                    intent.putExtra("attendMoney", bean.getAttendMoney());
                    startActivity(intent);
                }
                break;
            case R.id.tv_attend:
                intent = new Intent(this, ListenedUserActivity.class);
                intent.putExtra("problemId", problemId);
                startActivity(intent);
                break;
            case R.id.bt_answer:
                intent = new Intent(this, AnswerActivity.class);
                intent.putExtra("problemId", problemId);
                // The question's type is passed through so the answer screen receives it.
                intent.putExtra("type", bean.getProblemType());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("problemId", problemId);
        mHttpUtils.doGet(API.GETPROBLEMDETAIL, params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // bean is assigned before the null check. A failed parse leaves the old views in
                // place, while clicks are ignored until the next successful load.
                bean = FastJsonTools.getJson(res, AskDetailBean.class);
                if (bean != null) {
                    show();
                }
            }

            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onFail(int errno, String s) {
                mToastUtils.showSingletonToast(s);
            }
        });
    }

    private void show() {
        ImageLoader.setCircleImageView(this, bean.getProbelemUserHeadImg(), iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
        tv_name.setText(bean.getProbelemUserName());
        tv_price.setText("￥" + bean.getProblemMoney());
        tv_content.setText(bean.getProblemContent());
        // A null or empty image string hides the grid entirely.
        if (TextUtils.isEmpty(bean.getProblemImgs())) {
            gv_pic.setVisibility(View.GONE);
        } else {
            gv_pic.setVisibility(View.VISIBLE);
            gv_pic.render(Arrays.asList(bean.getProblemImgs().split(",")));
        }
        boolean answered = bean.getProbelemState() == 1;
        UserBean me = MainApp.theApp.mSharedPreferencesUtil.getUserInfo();
        // 未回答、未失效的问题，老师可以抢答
        bt_answer.setVisibility(!answered && bean.getIsCancel() != 1 && me != null && me.getRoleId() != 1 ? View.VISIBLE : View.GONE);
        // Answered takes precedence over cancelled. A question that is neither shows its remaining
        // time.
        tv_time.setText(answered ? bean.getAnswerTime() : bean.getIsCancel() == 1 ? "已失效" : bean.getSurplusTime());
        // 已回答才显示老师、语音和旁听
        ll_teacher.setVisibility(answered ? View.VISIBLE : View.GONE);
        if (answered) {
            ImageLoader.setCircleImageView(this, bean.getTeacherHeadImg(), iv_teacher, R.mipmap.pdefault);
            // Shown as "name|typeName".
            tv_teacher.setText(bean.getTeacherName() + "|" + bean.getTeacherTypeName());
            tv_teacher_desc.setText(bean.getTeacherDesc());
            // For example, with attendMoney 1 and isPay 0, the label reads "￥1 旁听".
            tv_voice.setText(bean.getIsPay() == 1 ? "播放回答" : "￥" + bean.getAttendMoney() + " 旁听");
            tv_attend.setText(bean.getAttendCount() + "人旁听");
        }
    }
}

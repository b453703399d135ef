/*
 * Shows the signed-in teacher's own home page: getData fetches the teacher record, parses it into
 * a TeacherHomeBean and fills the photo, name, counts, certification and description. The parsed
 * record is kept in teacher, and the four shortcut buttons read its teacherId when launching
 * MyTeacherAcademyActivity, MyVideoActivity or MyAnswerAndCheckActivity, so they do nothing until
 * a response has parsed. The right-hand icon opens ModifyTeacherInfoActivity and needs no loaded
 * data. A progress dialog covers the request and is dismissed on both success and failure.
 */
package com.bribetro.bronzeacademyapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.base.BaseActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.TeacherHomeBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;

public class TeacherHomePageActivity extends BaseActivity {

    /**
     * Null until getData's response parses; every click that needs teacherId checks this first.
     */
    private TeacherHomeBean teacher;

    /**
     * These hide the inherited title-bar fields; this screen finds and wires them itself in
     * initViews rather than calling initTopBar.
     */
    protected TextView tv_left;
    protected TextView tv_title;
    private ImageView iv_right;
    private TextView tv_my_academy;
    private TextView tv_my_video;
    private TextView tv_my_answer;
    private TextView tv_my_check;
    private ImageView iv_photo;
    private TextView tv_name;
    private TextView tv_answer_num;
    private TextView tv_student_num;
    private TextView tv_renzheng;
    private TextView tv_info;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_teacher_homepage_layout;
    }

    @Override
    protected void initViews() {
        tv_left = findView(R.id.tv_left);
        iv_right = findView(R.id.iv_right);
        tv_title = findView(R.id.tv_title);
        // Clicks on the back and edit views go to processClick through this activity.
        tv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        tv_title.setText("吾师主页");
        iv_right.setImageResource(R.mipmap.wushizhuye_xiugaiziliao_icon);
        tv_my_academy = findView(R.id.tv_my_academy);
        tv_my_video = findView(R.id.tv_my_video);
        tv_my_answer = findView(R.id.tv_my_answer);
        tv_my_check = findView(R.id.tv_my_check);
        iv_photo = findView(R.id.iv_photo);
        tv_name = findView(R.id.tv_name);
        tv_answer_num = findView(R.id.tv_answer_num);
        tv_student_num = findView(R.id.tv_student_num);
        tv_renzheng = findView(R.id.tv_renzheng);
        tv_info = findView(R.id.tv_info);
    }

    @Override
    protected void initListener() {
        // Registered after initViews, which is where these views are looked up.
        tv_my_academy.setOnClickListener(this);
        tv_my_video.setOnClickListener(this);
        tv_my_check.setOnClickListener(this);
        tv_my_answer.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Loads the data once per initData call; the header views keep their layout contents until
        // the response arrives.
        getData();
    }

    @Override
    protected void processClick(View view) {
        // Shared by all cases; each case that launches a screen builds its own Intent and Bundle.
        Intent intent = null;
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_my_academy:
                // Before the response arrives, or after a body that parses to null, this tap does
                // nothing.
                if (teacher != null) {
                    intent = new Intent(this, MyTeacherAcademyActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("teacherId", teacher.getTeacherId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_my_video:
                if (teacher != null) {
                    intent = new Intent(this, MyVideoActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("teacherId", teacher.getTeacherId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_my_answer:
                if (teacher != null) {
                    intent = new Intent(this, MyAnswerAndCheckActivity.class);
                    bundle = new Bundle();
                    // Answers and appraisals open the same MyAnswerAndCheckActivity with the same
                    // teacherId; only this type value, GO_MY_ANSWER or GO_MY_CHECK, differs.
                    bundle.putInt("type", AppConfig.GO_MY_ANSWER);
                    bundle.putInt("teacherId", teacher.getTeacherId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.tv_my_check:
                if (teacher != null) {
                    intent = new Intent(this, MyAnswerAndCheckActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("type", AppConfig.GO_MY_CHECK);
                    bundle.putInt("teacherId", teacher.getTeacherId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.iv_right:
                // Opens without a teacherId, so it works even before data has loaded.
                intent = new Intent(this, ModifyTeacherInfoActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * 请求数据
     */
    private void getData() {
        // No parameters are sent; the teacher returned is the one the request identifies on its
        // own, and showLoadingDialog puts up the progress dialog.
        mHttpUtils.doGet("https://app-server.example/bronzecoll/api/my/teacher/getTeacherHome", null, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onSuccess(String json, String msg) {
                // Guarded so dismiss only runs when the dialog is actually showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Replaces any earlier record; a null result leaves the views unchanged and the
                // shortcut buttons inert.
                teacher = FastJsonTools.getJson(json, TeacherHomeBean.class);
                if (teacher != null) {
                    // The home icon is the placeholder when the head image URL is empty or fails
                    // to load.
                    ImageLoader.setCircleImageView(TeacherHomePageActivity.this, teacher.getTeacherHeadImg(), iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
                    // Appending "" turns the count into a String; if the getter returns an int,
                    // setText(int) would treat it as a string resource id instead of text.
                    tv_answer_num.setText(teacher.getAnswerCount()+"");
                    tv_student_num.setText(teacher.getStudentCount()+"");
                    tv_renzheng.setText(teacher.getTeacherTypeName());
                    tv_info.setText(teacher.getTeacherDesc());
                    tv_name.setText(teacher.getTeacherName());
                }
            }

            @Override
            public void onFail(int failFlag, String failMsg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // failMsg is shown as a toast; teacher keeps its previous value, null on a first
                // load.
                mToastUtils.showSingletonToast(failMsg);
            }
        });
    }
}

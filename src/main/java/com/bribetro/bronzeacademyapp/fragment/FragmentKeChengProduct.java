/*
 * Loads one college's detail record by its ID and fills the course screen with it: image, teacher,
 * title, type, counts, description, schedule range, start and end time, and price. The ID is read
 * from the fragment arguments in onCreate. initData sends the single request, and the callback's
 * loading hook shows the progress dialog, which is dismissed on success or on failure. The parsed
 * record is kept in bean, and a later tap on tv_kecheng reads it to pass the course times to
 * KeChengActivity.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.KeChengActivity;
import com.bribetro.bronzeacademyapp.base.BaseFragment;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;
import com.bribetro.bronzeacademyapp.model.AcademyDetailBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.HashMap;

/**
 * 课程次要内容
 */

public class FragmentKeChengProduct extends BaseFragment {

    private String collegeId;
    private TextView tv_kecheng;
    private ImageView iv_academy;
    /**
     * 老师头像
     */
    private ImageView iv_photo;
    /**
     * 标题
     */
    private TextView tv_academy_title;
    /**
     * 课程类型
     */
    private TextView tv_academy_type;
    /**
     * 学习人数
     */
    private TextView tv_student;
    /**
     * 老师名字
     */
    private TextView tv_name;
    /**
     * 老师职业
     */
    private TextView tv_profession;
    /**
     * 答题数量，多少学生
     */
    private TextView tv_desc;
    /**
     * 课程内容
     */
    private TextView tv_academy_desc;
    /**
     * 课程时间
     */
    private TextView tv_kecheng_date;
    /**
     * 开课时间
     */
    private TextView tv_kaike;
    /**
     * 课程价格
     */
    private TextView tv_kecheng_price;

    /**
     * Null until a detail response is parsed into it; processClick checks it before reading
     * courseTime.
     */
    private AcademyDetailBean bean;

    /**
     * The college ID travels in the arguments Bundle under "collegeId", the key onCreate reads
     * back.
     */
    public static FragmentKeChengProduct newInstance(String collegeId) {
        FragmentKeChengProduct fragment = new FragmentKeChengProduct();
        Bundle bundle = new Bundle();
        bundle.putString("collegeId", collegeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            collegeId = getArguments().getString("collegeId");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kecheng_layout;
    }

    @Override
    protected void initViews() {
        tv_kecheng = findView(R.id.tv_kecheng);
        iv_academy = findView(R.id.iv_academy);
        iv_photo = findView(R.id.iv_photo);
        tv_academy_title = findView(R.id.tv_academy_title);
        tv_academy_type = findView(R.id.tv_academy_type);
        tv_student = findView(R.id.tv_student);
        tv_name = findView(R.id.tv_name);
        tv_profession = findView(R.id.tv_profession);
        tv_desc = findView(R.id.tv_desc);
        tv_academy_desc = findView(R.id.tv_academy_desc);
        tv_kecheng_date = findView(R.id.tv_kecheng_date);
        tv_kaike = findView(R.id.tv_kaike);
        tv_kecheng_price = findView(R.id.tv_kecheng_price);
    }

    @Override
    protected void initListener() {
        // Only tv_kecheng is clickable; processClick handles it by opening KeChengActivity.
        tv_kecheng.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The callback fills the views that initViews looked up, so they must exist by the time
        // the response arrives.
        getCollegeDetail();
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {

            case R.id.tv_kecheng:
                //查看课程表
                Intent intent = new Intent(getActivity(), KeChengActivity.class);
                Bundle bundle = new Bundle();
                // If the detail has not loaded, the extras Bundle is sent empty and
                // KeChengActivity gets no courseTime.
                if(bean != null){
                    bundle.putString("courseTime",bean.getCourseTime());
                }
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * 获取数据
     */
    private void getCollegeDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("collegeId", collegeId);
        mHttpUtils.doGet("https://server.example/bronzecoll/api/college/collegeDetail", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // Checking isShowing first means only a dialog that the loading hook actually
                // showed gets dismissed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                bean = FastJsonTools.getJson(res, AcademyDetailBean.class);
                // When parsing yields null, every view update is skipped and the layout keeps its
                // previous content. The student count is used twice: alone in tv_student and with
                // the answer count in tv_desc, so 5 answers and 30 students give "5个回答，30个学生".
                if (bean != null) {
                    //课程图片
                    ImageLoader.setImageViewByUrl(getActivity(), bean.getCollegeImg(), iv_academy);
                    //老师头像
                    ImageLoader.setCircleImageView(getActivity(), bean.getTeacherHeadImg(), iv_photo, R.mipmap.home_wneda_nimingyonghu_icon);
                    //课程标题
                    tv_academy_title.setText(bean.getCollegeTitle());
                    //课程类型
                    tv_academy_type.setText(bean.getCollegeTypeName());
                    //学生在学人数
                    tv_student.setText(bean.getStudentCount() + "人在学");
                    //老师名字
                    tv_name.setText(bean.getTeacherName());
                    //老师职业
                    tv_profession.setText(bean.getTeacherDesc());
                    //回答数量学生数量
                    tv_desc.setText(bean.getAnswerCount() + "个回答，" + bean.getStudentCount() + "个学生");
                    //课程内容
                    tv_academy_desc.setText(bean.getCollegeDesc());
                    //课程时间
                    if(!TextUtils.isEmpty(bean.getCourseTime())){
                        // courseTime is comma-separated, and only its first and last entries are
                        // shown, as a range. For example "a,b,c" becomes "a~c", and a single entry
                        // "a" is shown alone. An empty or null value leaves tv_kecheng_date
                        // unchanged.
                        String[] dateArray = bean.getCourseTime().split(",");
                        if(dateArray != null){
                            if(dateArray.length >= 2){
                                tv_kecheng_date.setText(dateArray[0] + "~" + dateArray[dateArray.length -1]);
                            }else{
                                tv_kecheng_date.setText(dateArray[0]);
                            }
                        }
                    }
                    //开课时间
                    tv_kaike.setText(bean.getStartTime() + "-" + bean.getEndTime());
                    //课程价格
                    tv_kecheng_price.setText("￥" + bean.getCollegePrice());
                }
            }

            @Override
            public void showLoadingDialog() {
                // Shown through the callback's loading hook; onSuccess and onFail both dismiss it.
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String msg) {
                // The server message appears as a toast, and the views keep whatever they showed
                // before.
                mToastUtils.showSingletonToast(msg);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
    }
}

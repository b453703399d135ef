/*
 * Builds the personal-centre tab. It binds the profile, wallet and menu views, then reloads the
 * user profile and the wallet balance from the server every time the fragment resumes. Profile
 * data fills the avatar and name, updates the cached head image in shared preferences, and
 * switches which menu entries appear by role. Menu taps open other activities. The service entry
 * fetches the online agents and opens a chat with a random one, and the share entry opens the
 * one-key share panel. The views found in initViews must exist before initListener and the network
 * callbacks touch them.
 */
package com.bribetro.bronzeacademyapp.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bribetro.bronzeacademyapp.MainApp;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.activity.AccountCenterActivity;
import com.bribetro.bronzeacademyapp.activity.ApplyTeacherActivity;
import com.bribetro.bronzeacademyapp.activity.ChatActivity;
import com.bribetro.bronzeacademyapp.activity.HelpActivity;
import com.bribetro.bronzeacademyapp.activity.MessageActivity;
import com.bribetro.bronzeacademyapp.activity.PersonInfoActivity;
import com.bribetro.bronzeacademyapp.activity.TeacherHomePageActivity;
import com.bribetro.bronzeacademyapp.base.BaseFragment;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.model.OnlineService;
import com.bribetro.bronzeacademyapp.model.UserBean;
import com.lzy.okgo.cache.CacheMode;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMine extends BaseFragment {


    private CircularImageView iv_photo;
    private LinearLayout ll_account;
    private TextView tv_help;
    private TextView tv_apply;
    private TextView tv_teacher;
    private TextView tv_name;
    private TextView tv_total;
    private TextView tv_canuse;
    private TextView tv_share;
    private ImageView iv_message;
    private View line_wushi;
    private TextView tv_renzheng;
    private TextView tv_service;

    /**
     * Frozen part of the balance from the latest wallet response. It is only used to add onto
     * availableMoney for the total shown in tv_total.
     */
    private double frozenMoney;

    /**
     * Spendable balance from the latest wallet response. It is shown on its own in tv_canuse and
     * is also one part of the total.
     */
    private double availableMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    protected void initViews() {
        iv_photo = findView(R.id.iv_photo);
        ll_account = findView(R.id.ll_account);
        tv_help = findView(R.id.tv_help);
        tv_apply = findView(R.id.tv_apply);
        tv_teacher = findView(R.id.tv_teacher);

        tv_name = findView(R.id.tv_name);
        tv_total = findView(R.id.tv_total);
        tv_canuse = findView(R.id.tv_canuse);
        tv_share = findView(R.id.tv_share);
        iv_message = findView(R.id.iv_message);
        line_wushi = findView(R.id.line_wushi);
        tv_renzheng = findView(R.id.tv_renzheng);
        tv_service = findView(R.id.tv_service);
    }

    @Override
    protected void initListener() {
        // The avatar has its own anonymous listener, so its taps go straight to the profile screen
        // and never reach processClick.
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                startActivity(intent);
            }
        });
        // The other views are registered with the fragment itself, and the cases in processClick
        // cover exactly these ids. A new clickable view needs both a registration here and a case
        // there.
        ll_account.setOnClickListener(this);
        tv_help.setOnClickListener(this);
        tv_apply.setOnClickListener(this);
        tv_teacher.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        tv_service.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        // Both requests run on every resume instead of once in initData, so a name, avatar or
        // balance changed in another screen shows up when the user comes back. The two calls are
        // independent and may finish in either order.
        super.onResume();
        getUserInfo();
        getMyWalletInfo();
    }

    /**
     * Five ids just start an activity. tv_service looks up an agent over the network, and tv_share
     * opens the share panel. Any other id falls through with no effect.
     */
    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message:
                Intent intent1 = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_account:
                Intent intent2 = new Intent(getActivity(), AccountCenterActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_help:
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_apply:
                Intent intent3 = new Intent(getActivity(), ApplyTeacherActivity.class);
                startActivity(intent3);
                break;
            case R.id.tv_teacher:
                Intent intent4 = new Intent(getActivity(), TeacherHomePageActivity.class);
                startActivity(intent4);
                break;
            case R.id.tv_service:
                listOnLineService();
                break;
            case R.id.tv_share:
                showShare();
                break;
        }

    }

    @Override
    protected void onErrorPageClick() {

    }

    private void getUserInfo() {
        // Fetches the user's profile. Failures are ignored and showLoadingDialog does nothing, so
        // on failure the old name and avatar simply stay on screen.
        mHttpUtils.doGet("https://app.example/bronzecoll/api/my/user/getUserInfo", null, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String s, String msg) {
                UserBean userBean = FastJsonTools.getJson(s, UserBean.class);
                // If the body cannot be parsed into a UserBean, nothing is updated: neither the
                // cache nor the views.
                if (userBean != null) {
                    // Only the head image is copied into the stored user, which keeps its phone,
                    // id and other fields, and that user is saved again under its own phone and
                    // id. With no stored user this step is skipped, but the views below still
                    // update.
                    UserBean saveUser = MainApp.theApp.mSharedPreferencesUtil.getUserInfo();
                    if (saveUser != null) {
                        saveUser.setUserHeadImg(userBean.getUserHeadImg());
                        MainApp.theApp.mSharedPreferencesUtil.saveLoginInfo(saveUser.getUserPhone(), saveUser.getUserId(), FastJsonTools.toJson(saveUser));
                    }

                    // The default image is shown while the avatar loads and also when loading
                    // fails. dontAnimate turns off Glide's transition when the image arrives.
                    Glide.with(getActivity())
                            .load(userBean.getUserHeadImg())
                            .centerCrop()
                            .dontAnimate()
                            .error(R.mipmap.pdefault)
                            .placeholder(R.mipmap.pdefault)
                            .into(iv_photo);

                    tv_name.setText(userBean.getUserName());

                    // Role id 1 shows the apply entry and hides tv_teacher, line_wushi and
                    // tv_renzheng. Any other role id reverses all four, so both branches must set
                    // every one of them.
                    if (userBean.getRoleId() == 1) {
                        tv_apply.setVisibility(View.VISIBLE);
                        tv_teacher.setVisibility(View.GONE);
                        line_wushi.setVisibility(View.GONE);
                        tv_renzheng.setVisibility(View.GONE);
                    } else {
                        tv_apply.setVisibility(View.GONE);
                        tv_teacher.setVisibility(View.VISIBLE);
                        line_wushi.setVisibility(View.VISIBLE);
                        tv_renzheng.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(int i, String s) {

            }
        });
    }

    private void getMyWalletInfo() {
        mHttpUtils.doGet("https://app.example/bronzecoll/api/my/user/getMyWalletInfo", null, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {

            }

            @Override
            public void onSuccess(String s, String msg) {
                try {
                    // A body that is not a JSON object throws JSONException, which is only
                    // printed, so both labels keep their previous text.
                    JSONObject object = new JSONObject(s);
                    // optDouble returns NaN for a missing or non-numeric key, and that NaN then
                    // carries into the total as well.
                    availableMoney = object.optDouble("availableMoney");
                    frozenMoney = object.optDouble("frozenMoney");
                    tv_canuse.setText("" + NumberUtils.get2DecimalValue(availableMoney));
                    // The total is worked out here, not read from the response. For example,
                    // availableMoney 12.5 plus frozenMoney 7.5 gives 20 before it is passed
                    // through get2DecimalValue.
                    tv_total.setText("" + NumberUtils.get2DecimalValue(availableMoney + frozenMoney));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int i, String s) {

            }
        });
    }

    private void listOnLineService() {
        // Unlike the two refresh requests, this one fills in showLoadingDialog, so a progress
        // dialog with a title is shown while the agent list loads.
        mHttpUtils.doGet("https://app.example/bronzecoll/api/common/listOnLineService", null, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在联系客服...");
                progressDialog.show();
            }

            @Override
            public void onSuccess(String s, String msg) {
                // The dialog is closed on both success and failure. The isShowing check means a
                // dialog that never appeared is not dismissed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                ArrayList<OnlineService> temp = (ArrayList<OnlineService>) FastJsonTools.getArrayJson(s, OnlineService.class);
                // A null or empty agent list ends the tap quietly once the dialog is closed, and
                // no chat is opened.
                if (temp != null && temp.size() > 0) {
                    // 随机选择一个在线客服
                    Random random = new Random();
                    // nextInt(size) returns an index from 0 to size minus one. For example, with 3
                    // agents it picks 0, 1 or 2, which spreads chats across the listed agents.
                    int index = random.nextInt(temp.size());
                    // 启动单聊
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // ChatActivity receives the chosen agent's login name under the userId key.
                    intent.putExtra("userId", temp.get(index).getLoginName());
                    startActivity(intent);
                }
            }

            @Override
            public void onFail(int i, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void showShare() {
        // A fresh panel is configured on each tap, and the app icon image is decoded from
        // resources every time. The title link and the share link are set to two separate
        // addresses.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 分享标题
        oks.setTitle("分享");
        // 标题链接
        oks.setTitleUrl("http://app.example/bronzecoll/download");
        // 分享文本
        oks.setText("青铜学院");
        // 分享图片
        oks.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.icon));
        // 分享链接
        oks.setUrl("http://share.example/bronzecoll/download");
        // 分享评论
        oks.setComment("大学之道，在明明德");
        // 启动分享GUI
        oks.show(getActivity());
    }


}

/*
 * Drives the teacher's own screens: the teacher home page reached from mine(phone), the profile
 * editor, the academy lists split into tabs by collegeState in MyTeacherAcademyActivity, and the
 * form that creates an academy. The tests follow the screen each tapped view opens and wait for
 * server-filled text before asserting, because that text is not there when the screen opens. The
 * helpers build on each other in order: home waits for the teacher's name, academies opens from
 * that home, fragment finds a tab by its collegeState argument, and tab and texts lay that tab's
 * list out so its rows can be read or clicked.
 */
package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.bribetro.bronzeacademyapp.activity.AcademyDetailActivity;
import com.bribetro.bronzeacademyapp.activity.AddAcademyActivity;
import com.bribetro.bronzeacademyapp.activity.AllAcademyTypeActivity;
import com.bribetro.bronzeacademyapp.activity.KeChengActivity;
import com.bribetro.bronzeacademyapp.activity.ModifyInfoActivity;
import com.bribetro.bronzeacademyapp.activity.ModifyTeacherInfoActivity;
import com.bribetro.bronzeacademyapp.activity.MyAnswerAndCheckActivity;
import com.bribetro.bronzeacademyapp.activity.MyTeacherAcademyActivity;
import com.bribetro.bronzeacademyapp.activity.MyVideoActivity;
import com.bribetro.bronzeacademyapp.activity.TeacherHomePageActivity;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.common.API;
import com.bribetro.bronzeacademyapp.httputils.HttpCallBack;
import com.bribetro.bronzeacademyapp.httputils.HttpUtils;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.baseadapter.headandfooter.LoadingFooter;
import com.moral.andbrickslib.baseadapter.headandfooter.RecyclerViewStateUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J68 吾师主页, J69 吾师资料, J70/J71 我的学院, J72 新增学院. */
public class TeacherWorkspaceTest extends FromMineTest {

    /**
     * Returns only once tv_name shows the expected name, so callers see the loaded profile; name
     * must match the account behind phone or the wait cannot succeed.
     */
    private TeacherHomePageActivity home(String phone, String name) throws Exception {
        mine(phone);
        TeacherHomePageActivity home = this.<TeacherHomePageActivity>open(main, R.id.tv_teacher).get();
        waitUntil(() -> name.equals(text(home, R.id.tv_name)));
        return home;
    }

    /**
     * Each call builds a fresh home page first, so two calls start from mine and open the home
     * twice.
     */
    private MyTeacherAcademyActivity academies(String phone, String name) throws Exception {
        return this.<MyTeacherAcademyActivity>open(home(phone, name), R.id.tv_my_academy).get();
    }

    /**
     * Returns the first held fragment whose collegeState argument equals state, or null when none
     * matches, in which case tab then fails on getView; each held fragment is expected to carry an
     * arguments bundle.
     */
    private static BaseListFragment fragment(MyTeacherAcademyActivity academy, int state) {
        for (Fragment f : academy.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("collegeState") == state) {
                return (BaseListFragment) f;
            }
        }
        return null;
    }

    /** The list of the tab with this college state, laid out whole. */
    private static RecyclerView tab(MyTeacherAcademyActivity academy, int state) {
        // A 720 by 20000 layout gives every row of a long list a view, which
        // findViewHolderForAdapterPosition needs because a RecyclerView only has holders for rows
        // it has laid out.
        RecyclerView rv = fragment(academy, state).getView().findViewById(R.id.recycler_view);
        layOut(rv, 720, 20000);
        return rv;
    }

    private static List<String> texts(MyTeacherAcademyActivity academy, int state) {
        // Reads from the list's grandparent so that text outside the rows, such as the empty
        // view's 暂无数据, is included.
        return Start.texts((View) tab(academy, state).getParent().getParent());
    }

    @Test
    public void theHomeShowsTheTeacherAndOpensItsTools() throws Exception {
        // The TEACHER account is expected to show 青铜 as its certification, with two answers and
        // two students.
        TeacherHomePageActivity home = home(TEACHER, "王老师");
        assertEquals("青铜", text(home, R.id.tv_renzheng));
        assertEquals("2", text(home, R.id.tv_answer_num));
        assertEquals("2", text(home, R.id.tv_student_num));
        home.findViewById(R.id.tv_my_video).performClick();
        Intent videos = shadowOf(home).getNextStartedActivity();
        assertEquals(MyVideoActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals(1, videos.getIntExtra("teacherId", 0));
        home.findViewById(R.id.tv_my_check).performClick();
        Intent checks = shadowOf(home).getNextStartedActivity();
        assertEquals(MyAnswerAndCheckActivity.class.getName(), checks.getComponent().getClassName());
        // Both extras are read with a default of 0, so a missing extra fails the check instead of
        // passing by accident.
        assertEquals(107, checks.getIntExtra("type", 0));
        assertEquals(1, checks.getIntExtra("teacherId", 0));
    }

    @Test
    public void theTeacherChangesItsAvatarAndOpensTheEditors() throws Exception {
        // Waiting for tv_pro makes sure the profile has loaded before the description editor is
        // opened and expected to receive it.
        ModifyTeacherInfoActivity info = this.<ModifyTeacherInfoActivity>open(home(TEACHER, "王老师"), R.id.iv_right).get();
        waitUntil(() -> "青铜器鉴定专家".equals(text(info, R.id.tv_pro)));
        // The teacher's editor hides the logout entry.
        assertEquals(View.GONE, info.findViewById(R.id.tv_outLogin).getVisibility());
        ModifyInfoActivity desc = this.<ModifyInfoActivity>open(info, R.id.rl_pro).get();
        assertEquals("青铜器鉴定专家", text(desc, R.id.et_content));

        // Tapping the photo row shows a dialog, and its tv_pic choice starts the image pick that
        // pickImage answers.
        info.findViewById(R.id.rl_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pic).performClick();
        pickImage(info);
        waitToast("修改成功");
        waitHeadImageSaved();
    }

    @Test
    public void myAcademiesAreListedByStateAndOpen() throws Exception {
        MyTeacherAcademyActivity academy = academies(TEACHER, "王老师");
        // The two tabs load separately, so both are waited on together; the next line then checks
        // that the state-1 academy does not also appear in tab 0.
        waitUntil(() -> texts(academy, 0).contains("商周青铜器入门") && texts(academy, 1).contains("青铜器铭文解读"));
        assertFalse(texts(academy, 0).contains("青铜器铭文解读"));
        // The first row of tab 0 starts the detail with collegeId as the String "1", not as an int
        // extra.
        tab(academy, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(academy).getNextStartedActivity();
        assertEquals(AcademyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("collegeId"));
    }

    @Test
    public void noFinishedAcademyShowsTheEmptyView() throws Exception {
        // This account has an academy only in state 0, so tab 1 shows its empty view.
        MyTeacherAcademyActivity academy = academies("13800000004", "张老师");
        waitUntil(() -> texts(academy, 1).contains("暂无数据"));
        assertTrue(texts(academy, 0).contains("明清书画鉴赏"));
    }

    @Test
    public void aNewAcademyShowsInMyAcademies() throws Exception {
        MyTeacherAcademyActivity academy = academies(TEACHER, "王老师");
        AddAcademyActivity add = this.<AddAcademyActivity>open(academy, R.id.tv_right).get();
        add.findViewById(R.id.bt_create).performClick();
        // The empty form is refused at once, so the toast is read without waiting.
        assertEquals("请输入学院标题", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_title, "青铜器修复");
        AllAcademyTypeActivity types = this.<AllAcademyTypeActivity>open(add, R.id.tv_type).get();
        GridView gv = types.findViewById(R.id.gv_type);
        // The type grid is filled from the server; waiting for all 11 entries makes sure position
        // 0 is the loaded first type.
        waitUntil(() -> gv.getCount() == 11);
        gv.performItemClick(null, 0, 0);
        back(add, types);
        KeChengActivity days = this.<KeChengActivity>open(add, R.id.tv_laike).get();
        GridView calendar = days.findViewById(R.id.gv_calendar);
        // Builds the view for the calendar's last cell and clicks it, selecting one day, which the
        // form later reports as 已设置1节课.
        calendar.getAdapter().getView(calendar.getCount() - 1, null, calendar).performClick();
        days.findViewById(R.id.bt_set).performClick();
        back(add, days);
        assertEquals("已设置1节课", text(add, R.id.tv_laike));
        pickTime(add, R.id.tv_start_time, 9, 0);
        pickTime(add, R.id.tv_end_time, 11, 30);
        assertEquals("11:30", text(add, R.id.tv_end_time));
        type(add, R.id.et_content, "修复实操");
        add.findViewById(R.id.iv_pic).performClick();
        pickImage(add);
        // The image attaches asynchronously; iv_del becoming visible marks the point at which it
        // is in place.
        waitUntil(() -> add.findViewById(R.id.iv_del).getVisibility() == View.VISIBLE);

        // a price the backend refuses: its message is shown and the form stays
        type(add, R.id.et_price, "0");
        add.findViewById(R.id.bt_create).performClick();
        waitToast("请完整填写学院信息");
        assertFalse(add.isFinishing());
        // The same filled form is sent again with only the price changed, so the price alone
        // decides between refusal and success.
        type(add, R.id.et_price, "88");
        add.findViewById(R.id.bt_create).performClick();
        // The list screen stays open underneath, so the new academy is expected to appear in its
        // tab 0 without reopening it; the price shows with a ￥ prefix and no decimals.
        waitUntil(add::isFinishing);
        waitUntil(() -> texts(academy, 0).contains("青铜器修复"));
        assertTrue(texts(academy, 0).contains("￥88"));
    }

    @Test
    public void aSecondPageIsAddedAndTheListEnds() throws Exception {
        MyTeacherAcademyActivity academy = academies(TEACHER, "王老师");
        // ten more open academies, saved as AddAcademyActivity saves them; the same event reloads the tab
        HashMap<String, String> college = new HashMap<>();
        college.put("collegeTitle", "新学院");
        college.put("collegeTypeId", "1");
        college.put("courseTime", "2030-01-01");
        college.put("collegePrice", "10");
        // Counted from each HTTP callback, so the wait below knows when all ten saves have
        // answered.
        AtomicInteger saved = new AtomicInteger();
        for (int i = 0; i < 10; i++) {
            // showLoadingDialog and onFail do nothing; any failed save leaves saved below 10 and
            // the wait does not succeed.
            new HttpUtils(academy).doPost(API.SAVECOLLEGE, college, CacheMode.DEFAULT, false, new HttpCallBack() {
                public void showLoadingDialog() {
                }

                public void onSuccess(String res, String msg) {
                    saved.incrementAndGet();
                }

                public void onFail(int errno, String res) {
                }
            });
        }
        waitUntil(() -> saved.get() == 10);
        MessageEvent event = new MessageEvent();
        event.setCode(8);
        EventBus.getDefault().post(event);
        // Each new row shows the teacher and level as 王老师|青铜, so counting that text counts those
        // rows: ten after the reload, a full first page.
        waitUntil(() -> Collections.frequency(texts(academy, 0), "王老师|青铜") == 10);
        // Normal after a full page means the footer still offers more.
        assertEquals(LoadingFooter.State.Normal, RecyclerViewStateUtils.getFooterViewState(tab(academy, 0)));
        // Eleven open academies with ten on the first page leave one, the seeded 商周青铜器入门, for page
        // two, so the count reaches 11 and the footer ends at TheEnd.
        fragment(academy, 0).loadMore();
        waitUntil(() -> Collections.frequency(texts(academy, 0), "王老师|青铜") == 11);
        assertTrue(texts(academy, 0).contains("商周青铜器入门"));
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(tab(academy, 0)));
    }

    /**
     * Clicks the field, casts the latest dialog, which must be the TimePickerDialog that click
     * opened, sets the time, confirms with the positive button and settles so the field's text is
     * updated before callers read it.
     */
    private void pickTime(Activity screen, int id, int hour, int minute) throws Exception {
        screen.findViewById(id).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}

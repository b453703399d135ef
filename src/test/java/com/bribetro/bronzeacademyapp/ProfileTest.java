/*
 * Covers the profile screens reached from the 我的 tab, using the mine helper and the main and
 * mainScreen members inherited from FromMineTest. The tests cover avatar upload, logout, editing
 * name and sex, the refusals for age and an empty name, and a student's teacher application. Edits
 * are checked by pausing and resuming the profile and then waiting for the new value. The
 * application test also reads what the server stored.
 */
package com.bribetro.bronzeacademyapp;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import com.bribetro.bronzeacademyapp.activity.AllTeacherTypeActivity;
import com.bribetro.bronzeacademyapp.activity.ApplyTeacherActivity;
import com.bribetro.bronzeacademyapp.activity.LoginActivity;
import com.bribetro.bronzeacademyapp.activity.ModifyInfoActivity;
import com.bribetro.bronzeacademyapp.activity.PersonInfoActivity;
import com.bribetro.bronzeacademyapp.activity.TeacherHomePageActivity;
import com.bribetro.bronzeacademyapp.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J65 个人资料, J66 修改资料, J67 申请吾师. */
public class ProfileTest extends FromMineTest {

    /**
     * Returns the controller rather than the activity so tests can pause and resume the profile.
     * It waits for the name 小明 so the profile's data is in before anything is tapped.
     */
    private ActivityController<PersonInfoActivity> person() throws Exception {
        mine(STUDENT);
        ActivityController<PersonInfoActivity> person = open(main, R.id.iv_photo);
        waitUntil(() -> "小明".equals(text(person.get(), R.id.tv_name)));
        return person;
    }

    @Test
    public void aNewAvatarIsUploadedAndSaved() throws Exception {
        PersonInfoActivity person = person().get();
        person.findViewById(R.id.rl_photo).performClick();
        // The avatar row opens a dialog, and its tv_pic entry leads to the picker that pickImage
        // answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pic).performClick();
        pickImage(person);
        waitToast("修改成功");
        waitHeadImageSaved();
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        PersonInfoActivity person = person().get();
        person.findViewById(R.id.tv_outLogin).performClick();
        waitUntil(person::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", MainApp.theApp.mSharedPreferencesUtil.getLoginInfo());
        // the backend no longer knows the session: the profile sends the user to login
        Robolectric.buildActivity(PersonInfoActivity.class).setup();
        started(LoginActivity.class);
    }

    @Test
    public void anEditedNameIsSavedAndShown() throws Exception {
        ActivityController<PersonInfoActivity> person = person();
        // The explicit type argument tells the generic open which activity the tapped row starts.
        ModifyInfoActivity name = this.<ModifyInfoActivity>open(person.get(), R.id.rl_name).get();
        assertEquals("小明", text(name, R.id.et_content));
        type(name, R.id.et_content, "大明");
        name.findViewById(R.id.tv_right).performClick();
        waitUntil(name::isFinishing);
        // The profile is paused and resumed, as on return from the editor, and the new name is
        // then awaited.
        person.pause().resume();
        waitUntil(() -> "大明".equals(text(person.get(), R.id.tv_name)));
    }

    @Test
    public void sexIsSavedAndAgeOrAnEmptyNameIsTold() throws Exception {
        ActivityController<PersonInfoActivity> person = person();
        ModifyInfoActivity sex = this.<ModifyInfoActivity>open(person.get(), R.id.rl_sex).get();
        // The signed-in student is stored as male, so the man button starts checked.
        assertTrue(((RadioButton) sex.findViewById(R.id.rb_man)).isChecked());
        sex.findViewById(R.id.rb_woman).performClick();
        sex.findViewById(R.id.tv_right).performClick();
        waitUntil(sex::isFinishing);
        person.pause().resume();
        waitUntil(() -> "女".equals(text(person.get(), R.id.tv_sex)));

        // the age row opens it with no extras
        ModifyInfoActivity age = this.<ModifyInfoActivity>open(person.get(), R.id.rl_age).get();
        age.findViewById(R.id.tv_right).performClick();
        // Age editing is refused at once with a toast and nothing is sent.
        assertEquals("暂不支持修改年龄", ShadowToast.getTextOfLatestToast());
        ModifyInfoActivity name = this.<ModifyInfoActivity>open(person.get(), R.id.rl_name).get();
        // A single space is refused like an empty name, and neither refusal may close its editor.
        type(name, R.id.et_content, " ");
        name.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(age.isFinishing() || name.isFinishing());
    }

    @Test
    public void aStudentAppliesToBecomeATeacher() throws Exception {
        mine(STUDENT);
        ApplyTeacherActivity apply = this.<ApplyTeacherActivity>open(main, R.id.tv_apply).get();
        apply.findViewById(R.id.bt_pay).performClick();
        // The submit checks run in order: the teacher type first, then the introduction.
        assertEquals("请选择吾师类型", ShadowToast.getTextOfLatestToast());
        AllTeacherTypeActivity types = this.<AllTeacherTypeActivity>open(apply, R.id.rl_wushi).get();
        GridView gv = types.findViewById(R.id.gv_type);
        waitUntil(() -> gv.getCount() == 10);
        // Position 4 of the ten types is 青铜, and back() returns that choice to the apply screen.
        gv.performItemClick(null, 4, 4);
        back(apply, types);
        assertEquals("青铜", text(apply, R.id.tv_wushi));
        apply.findViewById(R.id.bt_pay).performClick();
        assertEquals("请输入简介", ShadowToast.getTextOfLatestToast());

        type(apply, R.id.et_content, "鉴定青铜器十年");
        // an upload refused for a stale token closes the dialog and is told
        SharedPreferencesUtil prefs = MainApp.theApp.mSharedPreferencesUtil;
        String token = prefs.getUpToken();
        prefs.saveQiNiu("stale", prefs.getDomain());
        GridView pics = apply.findViewById(R.id.gv_pic);
        pics.performItemClick(null, 0, 0);
        pickImage(apply);
        waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        // two more picks, each uploading every chosen image anew, then the first deleted: two are sent
        prefs.saveQiNiu(token, prefs.getDomain());
        for (int i = 1; i <= 2; i++) {
            // Tapping cells 1 and then 2 adds the second and third images after the first.
            pics.performItemClick(null, i, i);
            pickImage(apply);
            waitUntil(() -> {
                // Each check advances the main looper by one second, so delayed main-thread tasks
                // run while the test waits for the dialog to close.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return !ShadowDialog.getLatestDialog().isShowing();
            });
        }
        // getView builds cell 0 fresh, and its delete icon removes the first image, leaving the
        // two later ones.
        pics.getAdapter().getView(0, null, pics).findViewById(R.id.iv_del).performClick();
        apply.findViewById(R.id.bt_pay).performClick();
        waitToast("申请已成功提交");
        assertTrue(apply.isFinishing());
        // teacherDataImgs(1) is the server's comma-separated image list for user 1. It must hold
        // two distinct urls under the server's upload files path.
        String[] sent = server.teacherDataImgs(1).split(",");
        assertEquals(2, sent.length);
        assertTrue(sent[0].startsWith(server.baseUrl() + "/qiniu/files/") && !sent[0].equals(sent[1]));

        // 我的 now leads to the teacher's home, which shows the application
        mainScreen.pause().resume();
        waitUntil(() -> main.findViewById(R.id.tv_teacher).getVisibility() == View.VISIBLE);
        TeacherHomePageActivity home = this.<TeacherHomePageActivity>open(main, R.id.tv_teacher).get();
        waitUntil(() -> "鉴定青铜器十年".equals(text(home, R.id.tv_info)));
        // The teacher home must show the introduction and the type chosen when applying.
        assertEquals("青铜", text(home, R.id.tv_renzheng));
    }
}

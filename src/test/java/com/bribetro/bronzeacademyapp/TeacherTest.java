/*
 * Checks the 吾师 screens through the AcademyScreens helpers: the landing screen with its teacher
 * rows and type grids, the teachers of one type, the type picker in its result and browse modes,
 * and a teacher's profile with its colleges and videos tabs. Each click is checked by the screen
 * it starts and the extras it passes, such as teacherTypeId and title. Data arrives
 * asynchronously, so each test first waits for row or grid counts.
 */
package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.bribetro.bronzeacademyapp.activity.AcademyDetailActivity;
import com.bribetro.bronzeacademyapp.activity.AllTeacherTypeActivity;
import com.bribetro.bronzeacademyapp.activity.MyTeacherActivity;
import com.bribetro.bronzeacademyapp.activity.MyTeacherOneActivity;
import com.bribetro.bronzeacademyapp.activity.TeacherInfoActivity;
import com.bribetro.bronzeacademyapp.activity.VideoDetailActivity;
import com.bribetro.bronzeacademyapp.model.HomeTeacher;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 吾师: the landing screen, the teachers of a type, all types, and a teacher's profile with its two tabs. */
public class TeacherTest extends AcademyScreens {

    @Test
    public void landingOpensTop100TypesAndTeachers() throws Exception {
        MyTeacherActivity landing = open(MyTeacherActivity.class);
        View screen = landing.getWindow().getDecorView();
        // Four teacher rows appear on the landing screen once it has loaded.
        waitUntil(() -> rows(screen) == 4);
        GridView four = landing.findViewById(R.id.gv_four);
        waitUntil(() -> four.getCount() == 8);
        // 10 types: 3 image tiles, 7 text tiles and 全部分类
        assertEquals(3, ((GridView) landing.findViewById(R.id.gv_three)).getCount());
        // Position 7, the last of the eight tiles, is the all-types entry.
        assertEquals("全部分类", allTexts(four.getAdapter().getView(7, null, four)).trim());

        landing.findViewById(R.id.ll_top).performClick();
        // The TOP100 entry opens the teacher list with type id 0.
        started(MyTeacherOneActivity.class, "teacherTypeId", 0, "title", "TOP100");
        // Tile 0 opens the 书画 list, type 4, while tile 7 opens all types instead of a list.
        four.performItemClick(null, 0, 0);
        started(MyTeacherOneActivity.class, "teacherTypeId", 4, "title", "书画");
        four.performItemClick(null, 7, 7);
        started(AllTeacherTypeActivity.class);
        clickRow(screen, 1);
        HomeTeacher first = (HomeTeacher) started(TeacherInfoActivity.class).getSerializableExtra("teacher");
        assertTrue(row(screen, 0).contains(first.getTeacherName()));
    }

    @Test
    public void teachersOfOneTypeOrNoneShowsEmpty() throws Exception {
        MyTeacherOneActivity porcelain = open(MyTeacherOneActivity.class, "teacherTypeId", 2, "title", "瓷器");
        View screen = porcelain.getWindow().getDecorView();
        waitUntil(() -> rows(screen) == 1);
        assertEquals("瓷器", text(screen, R.id.tv_title));
        assertTrue(row(screen, 0).contains("李老师"));

        MyTeacherOneActivity jade = open(MyTeacherOneActivity.class, "teacherTypeId", 3, "title", "玉器");
        // 玉器 has no teachers, so the empty view shows and no row is listed.
        waitUntil(() -> emptyShown(jade.getWindow().getDecorView()));
        assertEquals(0, rows(jade.getWindow().getDecorView()));
    }

    @Test
    public void allTypesPickForApplicationOrBrowse() throws Exception {
        // With from set to 1, the picker returns its choice: tile 1 gives type 2, 瓷器, with
        // RESULT_OK, and the picker finishes.
        AllTeacherTypeActivity picker = open(AllTeacherTypeActivity.class, "from", 1);
        GridView grid = picker.findViewById(R.id.gv_type);
        waitUntil(() -> grid.getCount() == 10);
        grid.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("teacherTypeId", 0));
        assertEquals("瓷器", shadowOf(picker).getResultIntent().getStringExtra("name"));
        assertTrue(picker.isFinishing());

        // Without from, a tap browses instead: tile 9 opens the list of type 10, 紫砂, so in this
        // data a type's id is its position plus one.
        AllTeacherTypeActivity browse = open(AllTeacherTypeActivity.class);
        GridView all = browse.findViewById(R.id.gv_type);
        waitUntil(() -> all.getCount() == 10);
        all.performItemClick(null, 9, 9);
        started(MyTeacherOneActivity.class, "teacherTypeId", 10, "title", "紫砂");
    }

    @Test
    public void profileListsTheTeachersCollegesAndVideos() throws Exception {
        MyTeacherOneActivity bronze = open(MyTeacherOneActivity.class, "teacherTypeId", 5, "title", "青铜");
        View list = bronze.getWindow().getDecorView();
        waitUntil(() -> rows(list) == 1);
        clickRow(list, 0);
        TeacherInfoActivity profile = open(TeacherInfoActivity.class, started(TeacherInfoActivity.class));
        assertEquals("王老师", text(profile.getWindow().getDecorView(), R.id.tv_name));

        // Page 0 of the profile lists the colleges and page 1 the videos.
        View colleges = page(profile, 0), videos = page(profile, 1);
        waitUntil(() -> rows(colleges) == 2 && rows(videos) == 3);
        // newest first; the unlisted video 13 is not shown to others
        assertTrue(row(videos, 0).contains("商代青铜鼎赏析"));
        clickRow(colleges, 0);
        started(AcademyDetailActivity.class, "collegeId", "2");
        // The last of the three rows, in newest-first order, opens video 1.
        clickRow(videos, 2);
        started(VideoDetailActivity.class, "videoId", "1");
    }
}

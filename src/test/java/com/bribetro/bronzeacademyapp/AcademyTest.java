/*
 * Checks the college screens against the backend that AppTest starts for each test. Each test
 * opens a screen with the extras its callers pass, waits until its grids or lists hold the served
 * data, and reads row texts. It then clicks cells or rows and checks, through started, which
 * screen is started and with which extras.
 */
package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.bribetro.bronzeacademyapp.activity.AcademyActivity;
import com.bribetro.bronzeacademyapp.activity.AcademyDetailActivity;
import com.bribetro.bronzeacademyapp.activity.AcademyOneActivity;
import com.bribetro.bronzeacademyapp.activity.AllAcademyTypeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 学院: the landing screen, all college types, and the colleges of one type (newest / most studied). */
public class AcademyTest extends AcademyScreens {

    @Test
    public void landingOpensTypesAndRecommendedColleges() throws Exception {
        AcademyActivity landing = open(AcademyActivity.class);
        View screen = landing.getWindow().getDecorView();
        GridView three = landing.findViewById(R.id.gv_three), four = landing.findViewById(R.id.gv_four);
        // open colleges, newest first; 10 of the 11 types come with the default page, so 全部分类 is added
        waitUntil(() -> rows(screen) == 4 && four.getCount() == 8);
        // row binds a fresh holder for position 0 and reads every text in it, so the college
        // expected first must be at that position.
        assertTrue(row(screen, 0).contains("古钱币辨伪"));

        // The item listener gets position 0 and a null view, so it must work from the position
        // alone.
        three.performItemClick(null, 0, 0);
        started(AcademyOneActivity.class, "collegeTypeId", "1", "title", "青铜学院");
        // Position 7 is the last of the 8 cells; started with no extras checks only the class of
        // the screen.
        four.performItemClick(null, 7, 7);
        started(AllAcademyTypeActivity.class);
        // clickRow lays the list out at 720 by 5000 first, so that row 1 has a bound view to
        // click.
        clickRow(screen, 1);
        started(AcademyDetailActivity.class, "collegeId", "5");
    }

    @Test
    public void allTypesPickForANewCollegeOrBrowse() throws Exception {
        // The Integer 1 goes in through putInt; with from set, a cell click ends the picker with a
        // result rather than starting a screen.
        AllAcademyTypeActivity picker = open(AllAcademyTypeActivity.class, "from", 1);
        GridView grid = picker.findViewById(R.id.gv_type);
        waitUntil(() -> grid.getCount() == 11);
        grid.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Position 2 gives type id 3, as position 10 gives 11 further down.
        assertEquals(3, shadowOf(picker).getResultIntent().getIntExtra("collegeTypeId", 0));
        assertEquals("书画学院", shadowOf(picker).getResultIntent().getStringExtra("name"));

        AllAcademyTypeActivity browse = open(AllAcademyTypeActivity.class);
        GridView all = browse.findViewById(R.id.gv_type);
        waitUntil(() -> all.getCount() == 11);
        all.performItemClick(null, 10, 10);
        started(AcademyOneActivity.class, "collegeTypeId", "11", "title", "文玩学院");
    }

    @Test
    public void oneTypeListsNewestAndMostStudied() throws Exception {
        // Here the type id is a String extra, while the picker hands it back as an int.
        AcademyOneActivity porcelain = open(AcademyOneActivity.class, "collegeTypeId", "2", "title", "瓷器学院");
        assertEquals("瓷器学院", text(porcelain.getWindow().getDecorView(), R.id.tv_title));
        View newest = page(porcelain, 0), hot = page(porcelain, 1);
        waitUntil(() -> rows(newest) == 2 && rows(hot) == 2);
        // college 6 is newer, college 3 has a student
        assertTrue(row(newest, 0).contains("青花瓷的断代") && row(hot, 0).contains("宋代五大名窑"));
        clickRow(hot, 0);
        started(AcademyDetailActivity.class, "collegeId", "3");

        AcademyOneActivity jade = open(AcademyOneActivity.class, "collegeTypeId", "5", "title", "玉器学院");
        // The pages are looked up again on each poll, and both tabs must show empty_layout.
        waitUntil(() -> emptyShown(page(jade, 0)) && emptyShown(page(jade, 1)));
    }
}

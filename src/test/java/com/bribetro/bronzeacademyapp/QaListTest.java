/*
 * Checks the screens that list questions and appraisals: the latest and answered tabs of
 * SpeedAskActivity and SpeedCheckActivity, the image viewer, paging in AskTeacherActivity, and a
 * teacher's own answers and appraisals. Screen text is read with QaTest.shown and tab. Rows are
 * clicked to check the id that the next screen is started with. Each list loads asynchronously, so
 * every test waits for known texts before asserting.
 */
package com.bribetro.bronzeacademyapp;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bribetro.bronzeacademyapp.activity.AskDetailActivity;
import com.bribetro.bronzeacademyapp.activity.AskTeacherActivity;
import com.bribetro.bronzeacademyapp.activity.MyAnswerAndCheckActivity;
import com.bribetro.bronzeacademyapp.activity.PublishAskActivity;
import com.bribetro.bronzeacademyapp.activity.ShowImgActivity;
import com.bribetro.bronzeacademyapp.activity.SpeedAskActivity;
import com.bribetro.bronzeacademyapp.activity.SpeedCheckActivity;
import com.bribetro.bronzeacademyapp.activity.TeacherHomePageActivity;
import com.moral.andbrickslib.baseadapter.headandfooter.LoadingFooter;
import com.moral.andbrickslib.baseadapter.headandfooter.RecyclerViewStateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 问道吾师, 速问 and 速鉴 with their tabs, a teacher's answers, and the image viewer. */
public class QaListTest extends QaTest {

    /**
     * The list inside a tab or screen, found by the shared recycler_view id.
     */
    private static RecyclerView list(View v) {
        return v.findViewById(R.id.recycler_view);
    }

    @Test
    public void speedAskTabsSplitWaitingFromAnsweredQuestions() throws Exception {
        SpeedAskActivity a = Robolectric.buildActivity(SpeedAskActivity.class).setup().get();
        // The two tabs load on their own, so the test waits until each one shows a known text.
        waitUntil(() -> shown(tab(a, 1)).contains("如何入门收藏青铜器？") && shown(tab(a, 0)).contains("绿锈"));
        String latest = shown(tab(a, 0)), answered = shown(tab(a, 1));
        assertTrue(latest.contains("抢答") && !latest.contains("青铜爵"));
        assertTrue(answered.contains("这件青铜爵是商代的吗？") && answered.contains("1人旁听") && !answered.contains("绿锈"));
        list(tab(a, 0)).getChildAt(0).performClick();
        assertEquals("2", started(AskDetailActivity.class).getStringExtra("problemId"));
    }

    @Test
    public void speedCheckTabsAndTheImageViewer() throws Exception {
        SpeedCheckActivity a = Robolectric.buildActivity(SpeedCheckActivity.class).setup().get();
        waitUntil(() -> shown(tab(a, 1)).contains("青花碗") && shown(tab(a, 0)).contains("铜钱"));
        String latest = shown(tab(a, 0));
        assertTrue(latest.contains("山水画") && latest.contains("匿名用户") && !latest.contains("青花碗"));
        // #3 has two images: its grid opens the viewer
        list(tab(a, 1)).getChildAt(0).findViewById(R.id.gv_pic).performClick();
        ShowImgActivity img = open(ShowImgActivity.class, started(ShowImgActivity.class));
        ViewPager pager = img.findViewById(R.id.vp_img);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer counts pages from 1, so page 0 of 2 shows 1/2.
        assertEquals("1/2", text(img, R.id.tv_index));
        pager.setCurrentItem(1);
        assertEquals("2/2", text(img, R.id.tv_index));
        // A tap on a shown image closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(img.isFinishing());
    }

    @Test
    public void askTeacherPagesUntilItsLastPage() throws Exception {
        signIn(STUDENT);
        for (int i = 0; i < 5; i++) {
            // Five more questions are paid from the balance, and each publish is awaited before
            // the next one starts.
            PublishAskActivity p = publish(103, "第" + i + "个问题", "1", R.id.ll_yue);
            waitUntil(p::isFinishing);
        }
        AskTeacherActivity a = Robolectric.buildActivity(AskTeacherActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // The first page holds ten items before any scrolling.
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        scrollToEnd(rv);
        waitUntil(() -> shown(rv).contains("这件青铜爵是商代的吗？"));
        // The page that was just loaded was the last one, so the footer shows its end state.
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(rv));
        // Scrolling to the end again must load nothing more, so the count stays at 12.
        scrollToEnd(rv);
        settle();
        assertEquals(12, rv.getAdapter().getItemCount()); // 11 questions and the footer
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("11", started(AskDetailActivity.class).getStringExtra("problemId"));
    }

    /** The user scrolls to the end of the list and lets go. */
    private static void scrollToEnd(RecyclerView rv) {
        // Scrolls to the last adapter position and runs the main looper for five seconds, so the
        // scroll completes and a load of the next page can start.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    @Test
    public void aTeachersAnswersAndAnEmptyListOfAppraisals() throws Exception {
        signIn(TEACHER);
        TeacherHomePageActivity home = Robolectric.buildActivity(TeacherHomePageActivity.class).setup().get();
        // The profile must have loaded before its buttons are used.
        waitUntil(() -> !text(home, R.id.tv_name).isEmpty());
        home.findViewById(R.id.tv_my_answer).performClick();
        MyAnswerAndCheckActivity answers = open(MyAnswerAndCheckActivity.class, started(MyAnswerAndCheckActivity.class));
        waitUntil(() -> shown(answers).contains("如何入门收藏青铜器？"));
        assertTrue(shown(answers).contains("我的回答") && shown(answers).contains("这件青铜爵是商代的吗？"));
        home.findViewById(R.id.tv_my_check).performClick();
        MyAnswerAndCheckActivity checks = open(MyAnswerAndCheckActivity.class, started(MyAnswerAndCheckActivity.class));
        // The teacher has no appraisals, so the empty text shows and no listed appraisal appears.
        waitUntil(() -> shown(checks).contains("暂无数据"));
        assertFalse(shown(checks).contains("青花碗"));
    }
}

/*
 * Exercises the main screen's four tabs with Robolectric. Each test builds MainActivity, switches
 * tabs through the FragmentTabHost's tab widget and waits for the server's rows to fill the lists.
 * It then taps rows and checks which screen and extras each tap would start. The static helpers
 * row, scrollToEnd and count lay out and drive RecyclerViews, and MessageTest imports row and
 * count statically. The tab helper looks fragments up by their tab title, so those titles must
 * equal the tags MainActivity gives its fragments. Tests that need a user call signIn before
 * building MainActivity.
 */
package com.bribetro.bronzeacademyapp;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.activity.*;
import com.bribetro.bronzeacademyapp.model.HomeTeacher;
import com.moral.andbrickslib.baseadapter.headandfooter.LoadingFooter;
import com.moral.andbrickslib.baseadapter.headandfooter.RecyclerViewStateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import cn.bingoogolapple.bgabanner.BGABanner;
import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four main tabs (J02 back, J06 home, J07 video, J08-J13 purchased, J14 mine). */
public class MainTabsTest extends AppTest {

    /** Opens MainActivity and the tab with this title; returns the tab's fragment once its view exists. */
    protected Fragment tab(MainActivity main, int index, String title) throws Exception {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
        // Right after the click the fragment may not be found yet, or may not have a view yet, so
        // the wait checks both. Returning earlier could hand callers a fragment whose getView() is
        // null.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(title) != null
                && main.getSupportFragmentManager().findFragmentByTag(title).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(title);
    }

    /** Lays the list out around the adapter position and returns that row. */
    static View row(RecyclerView rv, int position) {
        // RecyclerView.scrollToPosition only requests a layout, so layOut places rows at a 720 by
        // 1280 size before the holder is looked up. A position outside the rows that were laid out
        // gives a null holder, and reading itemView then throws.
        rv.scrollToPosition(position);
        layOut(rv, 720, 1280);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the last row and lets go, as a user's drag ends there. */
    static void scrollToEnd(RecyclerView rv) {
        // Brings the last adapter position on screen first, so the drag that follows ends with the
        // last row shown. videoTabShowsTypesFeaturedAndPagedGrid expects the next page to be
        // fetched in that state.
        row(rv, rv.getAdapter().getItemCount() - 1);
        long t = SystemClock.uptimeMillis();
        // The three events form a 200-pixel upward drag: down at y 600, a move to y 400 one second
        // later, and an up at the same point two seconds in. The up event ends the drag, as a
        // user's finger lifting would.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, 400, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** The view of a ViewPager's page, once the page is made. */
    static View page(ViewPager pager, int index) {
        // Returns null until that page's fragment has a view.
        // purchasedTabsListWhatTheUserBoughtOrAsked polls it inside waitUntil for this reason.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back press only shows the confirmation toast and leaves the activity open. The
        // second press, sent straight after, finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeLeadsToEachSection() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = tab(main, 0, "首页").getView();
        RecyclerView rv = home.findViewById(R.id.rc_home);
        // 0 banner, 1-4 menus, 5 大学之道, 6 colleges, 7 问道吾师, 8-10 questions, 11 视频解密, 12 videos, 13 人气吾师, 14-17 teachers
        waitUntil(() -> count(rv) == 18);
        BGABanner banner = row(rv, 0).findViewById(R.id.banner);
        // Tapping the banner's first image gives an intent for WebViewActivity with type 102 and
        // bannerId 1. The page is then built from that same intent so the HTML it loads can be
        // checked.
        Intent web = open(banner.getItemView(0));
        assertScreen(WebViewActivity.class, web, "type", 102, "bannerId", 1);
        WebView body = Robolectric.buildActivity(WebViewActivity.class, web).setup().get().findViewById(R.id.webview);
        // The page body comes from the server, so the test waits for loadDataWithBaseURL to have
        // been called before it reads the data.
        waitUntil(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("青铜学院开学啦"));
        Class<?>[] menus = {MyTeacherActivity.class, AcademyActivity.class, SpeedAskActivity.class, SpeedCheckActivity.class};
        // Rows 1 to 4 are the menu entries, so row i + 1 must lead to menus[i], in this order.
        for (int i = 0; i < 4; i++) {
            assertScreen(menus[i], open(row(rv, i + 1).findViewById(R.id.ll_menu)));
        }
        // Row 6 holds its own nested RecyclerView, and row lays that inner list out too before its
        // first college is tapped.
        RecyclerView colleges = row(rv, 6).findViewById(R.id.rc_univertsity);
        assertScreen(AcademyOneActivity.class, open(row(colleges, 0)), "collegeTypeId", "1", "title", "青铜学院");
        assertScreen(AskTeacherActivity.class, open(row(rv, 7).findViewById(R.id.ll_title)));
        assertScreen(AskDetailActivity.class, open(row(rv, 8).findViewById(R.id.ll_ask)), "problemId", "6");
        assertScreen(VideoListActivity.class, open(row(rv, 11).findViewById(R.id.ll_title)), "title", "视频解密");
        assertScreen(VideoDetailActivity.class, open(row(rv, 12).findViewById(R.id.ll_video2)), "videoId", "11");
        assertScreen(MyTeacherOneActivity.class, open(row(rv, 13).findViewById(R.id.ll_title)), "teacherTypeId", 0);
        Intent teacher = open(row(rv, 14).findViewById(R.id.ll_teacher));
        assertScreen(TeacherInfoActivity.class, teacher);
        // TeacherInfoActivity receives the whole HomeTeacher as a Serializable extra rather than
        // an id, so the name is read from that object.
        assertEquals("王老师", ((HomeTeacher) teacher.getSerializableExtra("teacher")).getTeacherName());
        assertScreen(SearchActivity.class, open(home.findViewById(R.id.tv_search)));
        assertScreen(MessageActivity.class, open(home.findViewById(R.id.iv_messgae)));
    }

    @Test
    public void aPullWhileHomeStillLoadsShowsEachSectionOnce() throws Exception {
        View home;
        PtrFrameLayout ptr;
        // With both the first load and the pull's refresh in flight together, the test requires 18
        // rows at the end rather than each section appearing twice.
        synchronized (server) {   // the backend answers nothing yet, so the home's first load still runs
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            home = main.getSupportFragmentManager().findFragmentByTag("首页").getView();
            ptr = home.findViewById(R.id.rotate_header_list_view_frame);
            // A loading time and close duration of zero let the header finish without waiting on
            // animations.
            ptr.setLoadingMinTime(0);
            ptr.setDurationToCloseHeader(0);
            ptr.autoRefresh(true);
        }
        RecyclerView rv = home.findViewById(R.id.rc_home);
        waitUntil(() -> !ptr.isRefreshing() && count(rv) == 18);
        // settle runs after the wait and the count is checked again, so a late second answer that
        // appended the sections again would fail the test.
        settle();
        assertEquals(18, count(rv));
    }

    /** A pull on the video tab when the backend no longer answers closes the header; the list stays. */
    @Test
    public void aFailedVideoRefreshClosesTheHeader() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View video = tab(main, 1, "视频").getView();
        RecyclerView rv = video.findViewById(R.id.rc_video);
        waitUntil(() -> count(rv) == 11);
        // Stopping the server only after the first page of 11 rows has loaded makes the pull's
        // request fail. The header must still stop refreshing and those rows must stay.
        server.stop();
        PtrFrameLayout ptr = video.findViewById(R.id.rotate_header_list_view_frame);
        ptr.setLoadingMinTime(0);
        ptr.setDurationToCloseHeader(0);
        ptr.autoRefresh(true);
        waitUntil(() -> !ptr.isRefreshing());
        assertEquals(11, count(rv));
    }

    @Test
    public void videoTabShowsTypesFeaturedAndPagedGrid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View video = tab(main, 1, "视频").getView();
        RecyclerView rv = video.findViewById(R.id.rc_video);
        // Both grids sit in the list's header row, so they are found through rv once that row
        // exists.
        GridView three = rv.findViewById(R.id.gv_three), four = rv.findViewById(R.id.gv_four);
        // header + 10 of page 1's 11 videos (the newest is the featured card)
        waitUntil(() -> count(rv) == 11 && four.getCount() == 8);
        assertEquals("紫砂壶泥料", ((TextView) video.findViewById(R.id.tv_video1)).getText().toString());
        // The featured card shows the newest video, id 12, while adapter position 1, the first row
        // below the header, is id 11.
        assertScreen(VideoDetailActivity.class, open(video.findViewById(R.id.ll_video)), "videoId", "12");
        assertScreen(VideoDetailActivity.class, open(row(rv, 1)), "videoId", "11");
        // performItemClick with a null view still calls the grid's item click listener, and the
        // started intent is read from the activity's shadow.
        three.performItemClick(null, 0, 0);
        assertScreen(VideoListActivity.class, shadowOf(main).getNextStartedActivity(), "videoTypeId", 1, "title", "青铜");
        four.performItemClick(null, 0, 0);
        assertScreen(VideoListActivity.class, shadowOf(main).getNextStartedActivity(), "videoTypeId", 4, "title", "钱币");
        // Position 7 is the last of the 8 cells in four, and it opens the full type list instead
        // of a single type.
        four.performItemClick(null, 7, 0);
        assertScreen(AllTypeActivity.class, shadowOf(main).getNextStartedActivity());
        assertScreen(SearchActivity.class, open(video.findViewById(R.id.tv_search)));
        assertScreen(MessageActivity.class, open(video.findViewById(R.id.iv_messgae)));

        // paging: page 2 holds the last video; a third page is not asked for past totalPage 2
        scrollToEnd(rv);
        waitUntil(() -> count(rv) == 12);   // header + 11
        // The second drag to the end must not fetch a third page: the count grows by one, from 12
        // to 13, rather than by a page, and the footer must report TheEnd.
        scrollToEnd(rv);
        settle();
        assertEquals(13, count(rv));
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(rv));
    }

    @Test
    public void purchasedTabsListWhatTheUserBoughtOrAsked() throws Exception {
        // This account's purchases must give each of the five pager pages at least one data row.
        signIn("13800000006");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = tab(main, 2, "已购").getView().findViewById(R.id.pager);
        // These arrays are read by tab index: keys[i] and ids[i] are the extra expected on
        // screens[i], and first[i] is the adapter position of the page's first data row.
        String[] keys = {"problemId", "problemId", "problemId", "collegeId", "videoId"}, ids = {"5", "4", "1", "3", "4"};
        Class<?>[] screens = {AskDetailActivity.class, AskDetailActivity.class, AskDetailActivity.class,
                AcademyDetailActivity.class, VideoDetailActivity.class};
        int[] first = {1, 1, 0, 0, 0};   // 我问 and 我鉴 have a header row
        for (int i = 0; i < 5; i++) {
            pager.setCurrentItem(i);
            // Copied into a final local so the lambda can capture the current tab index.
            final int tab = i;
            // The page needs a view and more rows than first[tab]. For example, the two pages with
            // a header row need at least 2 rows, so one real item exists.
            waitUntil(() -> page(pager, tab) != null && count(page(pager, tab).findViewById(R.id.recycler_view)) > first[tab]);
            assertScreen(screens[i], open(row(page(pager, i).findViewById(R.id.recycler_view), first[i])), keys[i], ids[i]);
        }
    }

    @Test
    public void purchasedTabsSayWhenNothingIsThere() throws Exception {
        // The teacher account is used so that these pages show their empty states.
        signIn(TEACHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = tab(main, 2, "已购").getView().findViewById(R.id.pager);
        View myAsk = page(pager, 0);
        waitUntil(() -> myAsk.findViewById(R.id.rl_wu).getVisibility() == View.VISIBLE);
        // The first page's empty view has a tv_go button that starts PublishAskActivity with type
        // 103.
        assertScreen(PublishAskActivity.class, open(myAsk.findViewById(R.id.tv_go)), "type", 103);
        pager.setCurrentItem(2);
        // The third page uses a different empty view, empty_layout, rather than rl_wu.
        waitUntil(() -> page(pager, 2) != null && page(pager, 2).findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void mineShowsUserWalletAndRoleEntries() throws Exception {
        signIn(STUDENT);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = tab(main, 3, "我的").getView();
        TextView name = mine.findViewById(R.id.tv_name), total = mine.findViewById(R.id.tv_total);
        // The wait needs both the name and a non-empty total, so the total's text, "100.0" for
        // this student, is checked only once it is filled.
        waitUntil(() -> "小明".equals(name.getText().toString()) && total.getText().length() > 0);
        assertEquals("100.0", total.getText().toString());
        // A student sees the apply entry and not the teacher's home entry;
        // mineShowsTheTeachersEntries checks the reverse.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_apply).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_teacher).getVisibility());
        assertScreen(ApplyTeacherActivity.class, open(mine.findViewById(R.id.tv_apply)));
        assertScreen(AccountCenterActivity.class, open(mine.findViewById(R.id.ll_account)));
        assertScreen(HelpActivity.class, open(mine.findViewById(R.id.tv_help)));
        assertScreen(MessageActivity.class, open(mine.findViewById(R.id.iv_message)));
        assertScreen(PersonInfoActivity.class, open(mine.findViewById(R.id.iv_photo)));
        // Sharing goes through a chooser, so the shared text is inside the wrapped EXTRA_INTENT.
        Intent share = open(mine.findViewById(R.id.tv_share));
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("bronzecoll/download"));
        // Tapping the service entry returns no intent from the activity. The chat screen is
        // started later on the application, so the test waits on the application's shadow instead.
        assertEquals(null, open(mine.findViewById(R.id.tv_service)));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent chat = app.getNextStartedActivity();
        assertScreen(ChatActivity.class, chat);
        // Only the prefix is checked, so any customer-service id beginning with "kefu0" passes.
        assertTrue(chat.getStringExtra("userId").startsWith("kefu0"));
    }

    @Test
    public void mineShowsTheTeachersEntries() throws Exception {
        signIn(TEACHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = tab(main, 3, "我的").getView();
        // The teacher entry's visibility is awaited first, because the apply entry is checked as
        // GONE only after that.
        waitUntil(() -> mine.findViewById(R.id.tv_teacher).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.tv_apply).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_renzheng).getVisibility());
        assertScreen(TeacherHomePageActivity.class, open(mine.findViewById(R.id.tv_teacher)));
    }
}

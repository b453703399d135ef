/*
 * Drives SearchActivity by typing into its field and pressing Enter, then reads the five result
 * tabs of its ViewPager with the page, count and row helpers of MainTabsTest. One test checks the
 * results, the screens their rows open, the saved keyword history and clearing it. The other sends
 * a second keyword before the first has answered and checks that only the second search's empty
 * results remain.
 */
package com.bribetro.bronzeacademyapp;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.bribetro.bronzeacademyapp.activity.*;
import com.bribetro.bronzeacademyapp.model.HomeTeacher;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.bribetro.bronzeacademyapp.MainTabsTest.count;
import static com.bribetro.bronzeacademyapp.MainTabsTest.page;
import static com.bribetro.bronzeacademyapp.MainTabsTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** SearchActivity and its five result tabs (J15-J20). */
public class SearchTest extends AppTest {

    /** Presses Enter on the keyboard: a key down and a key up. */
    private static void enter(EditText et) {
        // A full key press, so a listener on either the down or the up event sees it.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static SearchActivity openSearch() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the first frame is drawn
        return search;
    }

    @Test
    public void aKeywordSearchesEveryTab() throws Exception {
        SearchActivity search = openSearch();
        EditText et = search.findViewById(R.id.et_search);
        ViewPager pager = search.findViewById(R.id.pager);
        // The field is still empty, so the search is refused with a toast.
        enter(et);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        et.setText("青铜");
        enter(et);
        RecyclerView[] tabs = new RecyclerView[5];
        for (int i = 0; i < 5; i++) {
            tabs[i] = page(pager, i).findViewById(R.id.recycler_view);
        }
        // 吾师 1, 速问 3, 速鉴 none, 学院 2, 视频 3: each found once
        waitUntil(() -> count(tabs[0]) == 1 && count(tabs[1]) == 3 && count(tabs[3]) == 2 && count(tabs[4]) == 3
                && page(pager, 2).findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        // The counts are checked again after settling, so a late or repeated load that adds rows
        // would fail.
        settle();
        assertEquals(1, count(tabs[0]));
        assertEquals(3, count(tabs[4]));
        assertEquals("王老师", ((HomeTeacher) open(row(tabs[0], 0)).getSerializableExtra("teacher")).getTeacherName());
        assertScreen(AskDetailActivity.class, open(row(tabs[1], 0)), "problemId", "5");
        assertScreen(AcademyDetailActivity.class, open(row(tabs[3], 0)), "collegeId", "2");
        assertScreen(VideoDetailActivity.class, open(row(tabs[4], 0)), "videoId", "3");

        // the keyword is kept: the next search screen offers it, and a tap searches again
        SearchActivity again = openSearch();
        TagFlowLayout history = again.findViewById(R.id.flowlayout);
        // Only 青铜 was saved, because the press of Enter on an empty field added no entry.
        assertEquals(1, history.getChildCount());
        // Tapping the saved keyword runs the search again and fills the teacher tab.
        history.getChildAt(0).performClick();
        RecyclerView teachers = page(again.findViewById(R.id.pager), 0).findViewById(R.id.recycler_view);
        waitUntil(() -> count(teachers) == 1);
        // Clearing the history shows the no-history text.
        again.findViewById(R.id.iv_clear).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_no_his).getVisibility());
    }

    @Test
    public void aSecondSearchBeforeTheFirstAnswersShowsOnlyItsOwnResults() throws Exception {
        SearchActivity search = openSearch();
        EditText et = search.findViewById(R.id.et_search);
        ViewPager pager = search.findViewById(R.id.pager);
        et.setText("青铜");
        enter(et);
        // The second keyword is entered straight away, before the first search has answered.
        et.setText("无此关键词");
        enter(et);
        // 吾师, 速问, 速鉴, 学院: nothing matches the second keyword
        for (int i = 0; i < 4; i++) {
            View tab = page(pager, i);
            waitUntil(() -> tab.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        }
        // Settling lets any answers to the first search arrive, and counts that stay at 0 show
        // those answers are not displayed.
        settle();
        for (int i = 0; i < 4; i++) {
            assertEquals(0, count(page(pager, i).findViewById(R.id.recycler_view)));
        }
    }
}

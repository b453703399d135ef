/*
 * Covers the message centre, the chat screen, push broadcasts and the help and agreement web
 * pages, reusing MainTabsTest's row and count helpers for lists. Each list test opens a screen,
 * waits for the server's rows, then taps a row and checks which screen and extras it would start.
 * Screens that need a session call signIn first. One test leaves signIn out to check that the app
 * then heads to LoginActivity.
 */
package com.bribetro.bronzeacademyapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.bribetro.bronzeacademyapp.MainTabsTest.count;
import static com.bribetro.bronzeacademyapp.MainTabsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages (J76-J79), chat (J80), push (J04), help and web pages (J55, J56). */
public class MessageTest extends AppTest {

    @Test
    public void messageCentreOpensEachKindOfMessage() throws Exception {
        signIn(STUDENT);
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The inner open turns the tap on tv_xitong into the started intent, and the outer open
        // builds that activity from it, so each kind of message is reached as a user would reach
        // it.
        XiTongMessageActivity system = open(XiTongMessageActivity.class, open(centre.findViewById(R.id.tv_xitong)));
        RecyclerView list = system.findViewById(R.id.recycler_view);
        waitUntil(() -> count(list) == 2);
        // Only the first row's title is checked; the wait above already fixed the count at two.
        assertEquals("提现规则说明", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());

        AskMessageActivity ask = open(AskMessageActivity.class, open(centre.findViewById(R.id.tv_ask)));
        RecyclerView asks = ask.findViewById(R.id.recycler_view);
        waitUntil(() -> count(asks) == 1);
        assertScreen(AskDetailActivity.class, open(row(asks, 0)), "problemId", "1");

        CheckMessageActivity check = open(CheckMessageActivity.class, open(centre.findViewById(R.id.tv_check)));
        RecyclerView checks = check.findViewById(R.id.recycler_view);
        waitUntil(() -> count(checks) == 1);
        assertScreen(AskDetailActivity.class, open(row(checks, 0)), "problemId", "3");
    }

    @Test
    public void messagesWithoutASessionGoToLogin() throws Exception {
        // No signIn happens here, so the screen's request has no session. LoginActivity is then
        // started on the application, which is why the wait uses the application's shadow.
        Robolectric.buildActivity(XiTongMessageActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null);
        assertScreen(LoginActivity.class, app.getNextStartedActivity());
    }

    @Test
    public void chatListsTheMessagesSentOldestFirst() throws Exception {
        signIn(STUDENT);
        Intent intent = new Intent().putExtra("userId", "kefu01");
        ChatActivity chat = open(ChatActivity.class, intent);
        ListView list = chat.findViewById(R.id.lv_chat);
        // Sending while the input is empty is refused with a toast, and the two later sends are
        // the only messages expected.
        chat.findViewById(R.id.bt_send).performClick();
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
        for (String text : new String[]{"你好", "在吗"}) {
            type(chat, R.id.et_message, text);
            chat.findViewById(R.id.bt_send).performClick();
        }
        assertEquals("", ((TextView) chat.findViewById(R.id.et_message)).getText().toString());
        // A second ChatActivity built from the same intent must list the same two messages, so
        // they are kept beyond the first screen instance and stay in send order.
        ListView again = open(ChatActivity.class, intent).findViewById(R.id.lv_chat);
        for (ListView l : new ListView[]{list, again}) {
            assertEquals(2, l.getAdapter().getCount());
            assertEquals("你好", l.getAdapter().getItem(0));
            assertEquals("在吗", l.getAdapter().getItem(1));
        }
    }

    @Test
    public void pushKeepsTheIdAndOpensTheScreenItNames() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A registration broadcast carries the push id. Idling the main looper runs the receiver
        // before the saved id is read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION")
                .putExtra("cn.jpush.android.REGISTRATION_ID", "reg-7"));
        ShadowLooper.idleMainLooper();
        assertEquals("reg-7", MainApp.theApp.mSharedPreferencesUtil.getJpushId());
        Object[][] pushes = {{MessageActivity.class}, {AcademyDetailActivity.class, "collegeId"}, {AskDetailActivity.class, "problemId"}};
        while (app.getNextStartedActivity() != null) ;
        // pushType 1 to 3 index pushes[type - 1]. Type 1 opens the message centre with no extra,
        // type 2 the college detail and type 3 the question detail, each getting contentId 4 as
        // the string "4".
        for (int type = 1; type <= 3; type++) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                    .putExtra("cn.jpush.android.EXTRA", "{\"pushType\":" + type + ",\"contentId\":4}"));
            ShadowLooper.idleMainLooper();
            Intent opened = app.getNextStartedActivity();
            Object[] push = pushes[type - 1];
            assertScreen((Class<?>) push[0], opened, push.length > 1 ? new Object[]{push[1], "4"} : new Object[0]);
            // These screens are started from a broadcast receiver rather than an activity, so each
            // intent must carry FLAG_ACTIVITY_NEW_TASK.
            assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void helpAndAgreementPagesShowTheServersText() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.recycler_view);
        waitUntil(() -> count(list) == 3);
        // a pull to refresh reloads the list and puts the spinner away
        PtrFrameLayout ptr = help.findViewById(R.id.rotate_header_list_view_frame);
        ptr.setLoadingMinTime(0);
        ptr.setDurationToCloseHeader(0);   // the header's animations would not run on the test's clock
        ptr.autoRefresh(true);
        // The spinner is shown straight after autoRefresh, so the wait that follows checks that
        // the reload put it away.
        assertTrue(ptr.isRefreshing());
        waitUntil(() -> !ptr.isRefreshing());
        assertEquals(3, count(list));
        Intent detail = open(row(list, 0));
        // A help row opens WebViewActivity with type 101, that row's helpId 1 and helpType 1.
        assertScreen(WebViewActivity.class, detail, "type", 101, "helpId", 1, "helpType", 1);
        WebViewActivity page = open(WebViewActivity.class, detail);
        assertEquals("详情", text(page, R.id.tv_title));
        WebView web = page.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("在速问页点击提问"));

        // the user agreement, as the screens that link to it open it
        WebViewActivity agreement = open(WebViewActivity.class, new Intent()
                .putExtra("type", 101).putExtra("helpId", -1).putExtra("helpType", 2));
        // helpId -1 with helpType 2 brings up the agreement instead of a help entry, and the title
        // changes with it.
        assertEquals("用户许可协议", text(agreement, R.id.tv_title));
        WebView body = agreement.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("使用本应用即表示您同意本协议"));
    }
}

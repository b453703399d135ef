package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.activity.LoginActivity;
import com.sun.net.httpserver.HttpServer;
import com.lzy.okgo.OkGo;
import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh backend stand-in for each test and points the app at it; waits for replies while
 * idling the main looper. Also the helpers that several groups of tests share: opening screens as
 * their callers do, following the screens they start, and reading what they show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String STUDENT = "13800000001";
    public static final String TEACHER = "13800000002";
    protected BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start();
        System.setProperty(OkGo.SERVER_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(OkGo.SERVER_PROPERTY);
    }

    /** Starts a server on a free loopback port that answers every request with this status and body. */
    static HttpServer serve(int status, byte[] body) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        return http;
    }

    /** The base URL of a server that serve started. */
    static String baseUrl(HttpServer http) {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out waiting");
    }

    /** Lets pending replies arrive and their callbacks run. */
    protected void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Signs in through LoginActivity as its user does: phone, the SMS code, login. */
    protected void signIn(final String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.tv_send).performClick();
        waitUntil(() -> server.lastSmsCode(phone) != null);
        type(login, R.id.et_code, server.lastSmsCode(phone));
        login.findViewById(R.id.bt_login).performClick();
        waitUntil(() -> MainApp.theApp.userId != 0);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void waitToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens MainActivity, as the login does; it fetches the Qiniu upload token. */
    protected ActivityController<MainActivity> openMain() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> !TextUtils.isEmpty(MainApp.theApp.mSharedPreferencesUtil.getUpToken()));
        return main;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen with extras given as key, value pairs (String or int values, as the callers put them). */
    static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) bundle.putInt((String) extras[i], (Integer) extras[i + 1]);
            else bundle.putString((String) extras[i], (String) extras[i + 1]);
        }
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle));
    }

    /** Clicks the view and opens the screen that the click starts, with its intent. */
    protected <T extends Activity> ActivityController<T> open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return next(from);
    }

    /** Waits until the activity starts a screen, then opens it with its intent and lets it load. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<T> screen = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        settle();
        return screen;
    }

    /** Clicks the view and returns the screen it starts at once (null if none). */
    static Intent open(View view) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ;
        view.performClick();
        return app.getNextStartedActivity();
    }

    /** Waits until the next screen the app starts is this one; checks the extras it got. */
    protected Intent started(Class<?> screen, Object... extras) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null
                && screen.getName().equals(app.peekNextStartedActivity().getComponent().getClassName()));
        Intent intent = app.getNextStartedActivity();
        assertScreen(screen, intent, extras);
        return intent;
    }

    static void assertScreen(Class<?> screen, Intent intent, Object... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int k = 0; k < extras.length; k += 2) {
            assertEquals(extras[k + 1], intent.getExtras().get((String) extras[k]));
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Every text under the view, one a line (hidden ones too; the view is not laid out). */
    static String allTexts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            all.append(allTexts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /** The rows of the list under the view (without header and footer). */
    static int rows(View view) {
        RecyclerView list = view.findViewById(R.id.recycler_view);
        return ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** The rows of the screen's list (without header and footer). */
    static int rows(Activity activity) {
        return rows(activity.getWindow().getDecorView());
    }

    /** Measures and lays the view out at exactly this size, so that a list binds the rows that fit. */
    static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }
}

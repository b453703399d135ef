package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.widget.EditText;

import com.bribetro.bronzeacademyapp.activity.LoginActivity;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.BackendServer;

import static org.junit.Assert.fail;

/**
 * Starts a fresh backend stand-in for each test and points the app at it; waits for replies while
 * idling the main looper.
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
}

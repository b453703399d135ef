/*
 * Checks how the app reacts to a lost session, to no reply, to a non-JSON body and to a server
 * error. Each test points OkGo.SERVER_PROPERTY at a restarted backend, at no server, or at a
 * server from serve. It then opens a screen whose request fails and checks the toast, the cleared
 * login or the started LoginActivity.
 */
package com.bribetro.bronzeacademyapp;

import android.content.Intent;

import com.bribetro.bronzeacademyapp.activity.ConsumptionRecordActivity;
import com.bribetro.bronzeacademyapp.activity.LoginActivity;
import com.bribetro.bronzeacademyapp.activity.ModifyInfoActivity;
import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** HttpUtils's rules as the app meets them. */
public class HttpUtilsTest extends AppTest {

    @Test
    public void aLostSessionClosesTheScreensClearsTheLoginAndOpensLogin() throws Exception {
        signIn(STUDENT);
        // the backend restarts and forgets every session
        server.stop();
        server = BackendServer.start();
        // The property is set again because the new server has its own base URL.
        System.setProperty(OkGo.SERVER_PROPERTY, server.baseUrl());

        // The records screen sends its request during setup, without any click.
        ConsumptionRecordActivity records = Robolectric.buildActivity(ConsumptionRecordActivity.class).setup().get();
        waitUntil(records::isFinishing);
        // The login info becomes the empty string, and userId goes back to 0.
        assertEquals("", MainApp.theApp.mSharedPreferencesUtil.getLoginInfo());
        assertEquals(0, MainApp.theApp.userId);
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The name editor as PersonInfoActivity opens it; 保存 posts the new name. */
    private static ModifyInfoActivity saveName() {
        // type goes in as an int and value as a String, as the name editor expects.
        ModifyInfoActivity name = open(ModifyInfoActivity.class, "type", 1, "value", "小明");
        type(name, R.id.et_content, "大明");
        // tv_right is 保存; the post goes out at once.
        name.findViewById(R.id.tv_right).performClick();
        return name;
    }

    @Test
    public void aLostSessionOnASaveAlsoClearsTheLoginAndOpensLogin() throws Exception {
        signIn(STUDENT);
        server.stop();
        server = BackendServer.start();
        System.setProperty(OkGo.SERVER_PROPERTY, server.baseUrl());

        ModifyInfoActivity name = saveName();
        waitUntil(name::isFinishing);
        assertEquals("", MainApp.theApp.mSharedPreferencesUtil.getLoginInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(name).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noReplyOrABodyThatIsNotJsonIsToldToTheScreen() throws Exception {
        // With the backend stopped, nothing answers the request.
        server.stop();
        saveName();
        waitToast("网络请求失败");

        // A 200 reply whose body is HTML cannot be parsed as JSON.
        HttpServer garbled = serve(200, "<html>busy</html>".getBytes(StandardCharsets.UTF_8));
        try {
            System.setProperty(OkGo.SERVER_PROPERTY, baseUrl(garbled));
            saveName();
            waitToast("数据解析错误");
        } finally {
            garbled.stop(0);
            // A fresh backend is started so that stopServer after the test has a running server to
            // stop.
            server = BackendServer.start();
        }
    }

    @Test
    public void aServerErrorShowsItsMessage() throws Exception {
        // An empty body makes serve send no content, so only the 500 status reaches the app.
        HttpServer failing = serve(500, new byte[0]);
        try {
            System.setProperty(OkGo.SERVER_PROPERTY, baseUrl(failing));
            // Nobody is signed in; the server error alone decides the toast.
            Robolectric.buildActivity(ConsumptionRecordActivity.class).setup();
            waitUntil(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            failing.stop(0);
        }
    }
}

package com.bribetro.bronzeacademyapp;

import android.content.Intent;

import com.bribetro.bronzeacademyapp.activity.ConsumptionRecordActivity;
import com.bribetro.bronzeacademyapp.activity.LoginActivity;
import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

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
        System.setProperty(OkGo.SERVER_PROPERTY, server.baseUrl());

        ConsumptionRecordActivity records = Robolectric.buildActivity(ConsumptionRecordActivity.class).setup().get();
        waitUntil(records::isFinishing);
        assertEquals("", MainApp.theApp.mSharedPreferencesUtil.getLoginInfo());
        assertEquals(0, MainApp.theApp.userId);
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aServerErrorShowsItsMessage() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            System.setProperty(OkGo.SERVER_PROPERTY, "http://127.0.0.1:" + failing.getAddress().getPort());
            Robolectric.buildActivity(ConsumptionRecordActivity.class).setup();
            waitUntil(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            failing.stop(0);
        }
    }
}

package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;

import com.lzy.imagepicker.ui.ImageGridActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens reached from the 我的 tab, opened as the app opens them: signed in, MainActivity (which
 * fetches the upload token), the tab, then each click's started screen with its intent.
 */
public abstract class FromMineTest extends AppTest {
    protected MainActivity main;
    protected ActivityController<MainActivity> mainScreen;

    /** Signs in and shows the 我的 tab of the MainActivity that the login opens. */
    protected void mine(String phone) throws Exception {
        signIn(phone);
        mainScreen = openMain();
        main = mainScreen.get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        settle();
    }

    /** Hands the result that the opened screen finished with back to the screen that opened it. */
    protected void back(Activity from, Activity opened) throws Exception {
        ShadowActivity s = shadowOf(opened);
        shadowOf(from).receiveResult(opened.getIntent(), s.getResultCode(), s.getResultIntent());
        settle();
    }

    /** The user picks a small PNG in the device's picker that the screen's image picker opened. */
    protected void pickImage(Activity from) throws Exception {
        ImageGridActivity grid = this.<ImageGridActivity>next(from).get();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        back(from, grid);
    }

    /** 我的, shown again, keeps the head image that the backend now gives; the image is served. */
    protected void waitHeadImageSaved() throws Exception {
        mainScreen.pause().resume();
        String files = server.baseUrl() + "/qiniu/files/";
        waitUntil(() -> MainApp.theApp.mSharedPreferencesUtil.getUserInfo().getUserHeadImg().startsWith(files));
        try (InputStream head = new URL(MainApp.theApp.mSharedPreferencesUtil.getUserInfo().getUserHeadImg()).openStream()) {
            int bytes = 0;
            while (head.read() != -1) bytes++;
            assertTrue(bytes > 0);
        }
    }
}

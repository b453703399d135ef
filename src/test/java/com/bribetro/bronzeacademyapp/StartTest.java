package com.bribetro.bronzeacademyapp;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends Start {

    @Override
    @Test
    public void start() throws Exception {
        // launch() returns null if the app closes before MainActivity, and then this line fails.
        MainActivity main = launch();
        List<String> home = texts(main.getWindow().getDecorView());
        // the home tab shows the seeded types, latest questions, teachers and videos
        for (String seeded : new String[]{"青铜学院", "如何入门收藏青铜器？", "王老师", "紫砂壶泥料"}) {
            assertTrue(seeded + " in " + home, home.toString().contains(seeded));
        }
    }

    /** JPush has not registered the device yet, so the server refuses the auth check: the app still opens. */
    @Test
    public void aRefusedAuthCheckStillOpensTheApp() throws Exception {
        // The registration is delivered during settle(). Clearing the value after it keeps the
        // registration from storing a value again.
        settle();
        MainApp.theApp.mSharedPreferencesUtil.saveJpush("");
        assertNotNull(launch());
    }
}

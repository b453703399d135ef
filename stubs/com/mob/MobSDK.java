package com.mob;

import android.content.Context;

/**
 * Stand-in for Mob's MobSDK, written from this app's callers (MainApp): init only keeps the context.
 */
public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}

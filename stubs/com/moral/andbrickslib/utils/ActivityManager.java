// Stand-in for andbrickslib's ActivityManager, written from this app's callers: keeps the open activities (the base
// activity adds and removes itself) so that they can be finished together or by class.
package com.moral.andbrickslib.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityManager getActivityManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishActivity(Activity activity) {
        mActivities.remove(activity);
        if (activity != null && !activity.isFinishing())
            activity.finish();
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivities))
            if (activity.getClass() == cls)
                finishActivity(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities))
            finishActivity(activity);
    }

    /** Finishes every activity but keeps the process: the caller opens the login screen right after. */
    public void appExit(Context context) {
        finishAllActivity();
    }
}

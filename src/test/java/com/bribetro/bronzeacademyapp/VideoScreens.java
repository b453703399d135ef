package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** What the video tests share: following the screens the app starts, and reading laid-out lists. */
abstract class VideoScreens extends AppTest {

    /** Waits until the app starts the screen, then opens it with the intent it was started with. */
    <T extends Activity> T next(Class<T> screen) throws Exception {
        // started(screen) waits for the intent, so the screen gets the same extras the app gave
        // it.
        return open(screen, started(screen));
    }

    /** Lays the list out and gives the view of one row. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        layOut(list, 1080, 5000);
        // A row outside the 5000 pixels laid out has no view holder, so asking for it throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Every text shown under the view, after laying it out. */
    static String texts(View view) {
        layOut(view, 1080, 5000);
        return allTexts(view);
    }
}

package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/** What the video tests share: opening screens with their callers' extras, and reading their lists. */
abstract class VideoScreens extends AppTest {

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

    /** Waits until the app starts the screen, then opens it with the intent it was started with. */
    <T extends Activity> T next(Class<T> screen) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null
                && screen.getName().equals(app.peekNextStartedActivity().getComponent().getClassName()));
        return open(screen, app.getNextStartedActivity());
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The rows of the screen's list (without header and footer). */
    static int rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** Lays the list out and gives the view of one row. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Every text shown under the view, after laying it out. */
    static String texts(View view) {
        layOut(view);
        return collect(view);
    }

    private static String collect(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            all.append(collect(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }
}

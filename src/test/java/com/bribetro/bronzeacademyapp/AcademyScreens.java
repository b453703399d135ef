package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the teacher and academy tests share: opening screens as their callers do, and reading their lists. */
abstract class AcademyScreens extends AppTest {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen with extras given as key, value pairs (String or int, as the callers put them). */
    static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) bundle.putInt((String) extras[i], (Integer) extras[i + 1]);
            else bundle.putString((String) extras[i], (String) extras[i + 1]);
        }
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle));
    }

    /** Waits for the screen to be started; checks the extras it got. */
    Intent started(Class<?> screen, Object... extras) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> app.peekNextStartedActivity() != null
                && screen.getName().equals(app.peekNextStartedActivity().getComponent().getClassName()));
        Intent intent = app.getNextStartedActivity();
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getExtras().get((String) extras[i]));
        }
        return intent;
    }

    /** One tab page of the screen's pager. */
    static Fragment tab(Activity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    static View page(Activity activity, int i) {
        return tab(activity, i).getView();
    }

    static RecyclerView.Adapter rows(View view) {
        RecyclerView list = view.findViewById(R.id.recycler_view);
        return ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
    }

    /** The rows in the list under the view (no header or footer). */
    static int count(View view) {
        return rows(view).getItemCount();
    }

    /** The texts that a row of the list shows. */
    static String row(View view, int position) {
        RecyclerView.Adapter rows = rows(view);
        RecyclerView.ViewHolder holder = rows.createViewHolder(view.findViewById(R.id.recycler_view), rows.getItemViewType(position));
        rows.bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

    /** Lays the list out and clicks the row at this adapter position. */
    static void clickRow(View view, int position) {
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Every text under the view, one a line. */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean emptyShown(View view) {
        return view.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE;
    }
}

package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.moral.andbrickslib.baseadapter.headandfooter.HeaderAndFooterRecyclerViewAdapter;

/** What the teacher and academy tests share: the tabs of a screen, and the rows of their lists. */
abstract class AcademyScreens extends AppTest {

    /** One tab page of the screen's pager. */
    static Fragment tab(Activity activity, int i) {
        ViewPager pager = activity.findViewById(R.id.pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    static View page(Activity activity, int i) {
        return tab(activity, i).getView();
    }

    /** The texts that a row of the list shows. */
    static String row(View view, int position) {
        RecyclerView list = view.findViewById(R.id.recycler_view);
        RecyclerView.Adapter rows = ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
        RecyclerView.ViewHolder holder = rows.createViewHolder(list, rows.getItemViewType(position));
        rows.bindViewHolder(holder, position);
        return allTexts(holder.itemView);
    }

    /** Lays the list out and clicks the row at this adapter position. */
    static void clickRow(View view, int position) {
        RecyclerView list = view.findViewById(R.id.recycler_view);
        layOut(list, 720, 5000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static boolean emptyShown(View view) {
        return view.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE;
    }
}

package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribetro.bronzeacademyapp.activity.PublishAskActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.stream.Collectors;

/**
 * What the question and answer tests share: reading what the screens show, and publishing and paying for a question.
 */
public abstract class QaTest extends AppTest {

    /**
     * Only the content view is read, not the decor with its window chrome.
     */
    protected static String shown(Activity a) {
        return shown(a.findViewById(android.R.id.content));
    }

    /** The texts of the visible views, laid out on a tall screen so that every list row is bound. */
    protected static String shown(View v) {
        // The width is exactly 1080. The height is at most 20000, so a RecyclerView binds every
        // row instead of only the first screen.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return texts(v);
    }

    /** The list of a tab (0, 1 ...) of a tabbed screen. */
    protected static View tab(FragmentActivity a, int i) {
        // Laying out first gives the fragments their views. Fragments without a list are skipped,
        // so i counts only tabs with lists, in fragment manager order.
        shown(a);
        return a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().findViewById(R.id.recycler_view) != null)
                .collect(Collectors.toList()).get(i).getView();
    }

    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        // Each text ends with "\n", so a check can match a whole value.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Fills PublishAskActivity (type 103 question, 104 appraisal) and pays with a row of its pay dialog. */
    protected static PublishAskActivity publish(int type, String content, String price, int payRow) {
        PublishAskActivity p = open(PublishAskActivity.class, new Intent().putExtra("type", type));
        type(p, R.id.et_content, content);
        type(p, R.id.et_price, price);
        pay(p, payRow);
        return p;
    }

    protected static void pay(PublishAskActivity p, int payRow) {
        p.findViewById(R.id.bt_pay).performClick();
        // This is the pay dialog that bt_pay has just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(payRow).performClick();
        // The pay row is chosen before the payment is confirmed.
        dialog.findViewById(R.id.tv_dialog_pay).performClick();
    }
}

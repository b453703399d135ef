/*
 * Robolectric tests that drive the academy detail screen by clicking views and reading text,
 * toasts, dialogs and started activities. They cover signing up with balance, Alipay and WeChat,
 * the course tab and its calendar, the rewards tab, and tipping with paging. Results arrive
 * asynchronously, so each step waits until the expected text appears before asserting. Colleges 1,
 * 4 and 5, with their titles and prices, are the data the assertions expect.
 */
package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.bribetro.bronzeacademyapp.activity.AcademyDetailActivity;
import com.bribetro.bronzeacademyapp.activity.DaShangActivity;
import com.bribetro.bronzeacademyapp.activity.KeChengActivity;
import com.bribetro.bronzeacademyapp.activity.WithdrawalsActivity;
import com.bribetro.bronzeacademyapp.adapter.CalendarAdapter;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.fragment.FragmentBuyAcademy;
import com.bribetro.bronzeacademyapp.wxapi.WXPayEntryActivity;
import com.moral.andbrickslib.baseadapter.headandfooter.LoadingFooter;
import com.moral.andbrickslib.baseadapter.headandfooter.RecyclerViewStateUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 学院详情: signing up, the course tab and its calendar, the rewards tab and tipping (打赏). */
public class AcademyDetailTest extends AcademyScreens {

    /**
     * Returns only the latest toast, so a test that checks the same message twice calls
     * ShadowToast.reset in between to avoid passing on the earlier toast.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waiting on the sign-up button text both proves the page has loaded and checks the sign-up
     * state, for example 立即报名 ￥59 versus 已报名.
     */
    private AcademyDetailActivity detail(String collegeId, String signUp) throws Exception {
        AcademyDetailActivity detail = open(AcademyDetailActivity.class, "collegeId", collegeId);
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_sign_up).equals(signUp));
        return detail;
    }

    /** 立即报名, a way to pay, 确认支付. */
    private static void signUp(AcademyDetailActivity detail, int payWith) {
        detail.findViewById(R.id.tv_sign_up).performClick();
        // The pay dialog is the latest AlertDialog. payWith is its option row (ll_yue, ll_alipay
        // or ll_wxpay), and tv_dialog_pay confirms.
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        pay.findViewById(payWith).performClick();
        pay.findViewById(R.id.tv_dialog_pay).performClick();
    }

    /** 打赏 on the rewards tab: amount, title and a way to pay on the screen it opens, then 立即打赏. */
    private DaShangActivity tip(View rewards, String amount, int payWith) throws Exception {
        rewards.findViewById(R.id.bt_sure).performClick();
        // The started intent must carry collegeId 5, so this helper only fits the rewards tab of
        // college 5.
        DaShangActivity tip = open(DaShangActivity.class, started(DaShangActivity.class, "collegeId", "5"));
        type(tip, R.id.et_price, amount);
        type(tip, R.id.et_content, "恭喜发财");
        tip.findViewById(payWith).performClick();
        tip.findViewById(R.id.bt_pay).performClick();
        return tip;
    }

    @Test
    public void balanceSignUpShowsSignedUpAndInPurchased() throws Exception {
        signIn(STUDENT);
        AcademyDetailActivity detail = detail("5", "立即报名 ￥59");
        assertEquals("古钱币辨伪", text(detail.getWindow().getDecorView(), R.id.tv_title));
        signUp(detail, R.id.ll_yue);
        // Success shows as the button text changing to 已报名 and the button being disabled.
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.tv_sign_up).equals("已报名"));
        assertEquals("报名成功", toast());
        assertFalse(detail.findViewById(R.id.tv_sign_up).isEnabled());

        FragmentActivity purchased = open(FragmentActivity.class);
        purchased.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentBuyAcademy()).commitNow();
        View list = purchased.getWindow().getDecorView();
        // The purchased list then has three rows with the new college first, and college 1 also
        // reads 已报名.
        waitUntil(() -> rows(list) == 3);
        assertTrue(row(list, 0).contains("古钱币辨伪"));
        detail("1", "已报名");
    }

    @Test
    public void refusedOrUnpaidSignUpsLeaveItOpen() throws Exception {
        signIn(STUDENT);
        AcademyDetailActivity detail = detail("4", "立即报名 ￥129");
        signUp(detail, R.id.ll_yue);
        // The balance payment is refused with 余额不足, and Alipay ends with 支付失败.
        waitUntil(() -> "余额不足".equals(toast()));
        signUp(detail, R.id.ll_alipay);
        waitUntil(() -> "支付失败".equals(toast()));

        // WeChat says paid: the entry screen sends 2 (refresh) and 17 (back to the course tab)
        ViewPager pager = detail.findViewById(R.id.pager);
        // Moves to tab 1 first so the switch back to tab 0 can be observed.
        pager.setCurrentItem(1);
        // Makes the next WeChat pay response carry errCode 0.
        WXAPIFactory.setNextPayErrCode(0);
        signUp(detail, R.id.ll_wxpay);
        open(WXPayEntryActivity.class, started(WXPayEntryActivity.class));
        assertEquals(AppConfig.ACADEMYDETAIL_REFRESH, AppConfig.REFRESH_CURRENT);
        assertEquals("支付成功", toast());
        assertEquals(0, pager.getCurrentItem());
        // the order stays unpaid on the backend
        detail("4", "立即报名 ￥129");
    }

    @Test
    public void courseTabShowsTheCollegeAndItsCalendar() throws Exception {
        // Without signing in, college 1 offers sign-up at ￥99.
        View course = page(detail("1", "立即报名 ￥99"), 0);
        waitUntil(() -> text(course, R.id.tv_kecheng_price).equals("￥99"));
        assertEquals("商周青铜器入门", text(course, R.id.tv_academy_title));
        assertEquals("19:00-21:00", text(course, R.id.tv_kaike));
        course.findViewById(R.id.tv_kecheng).performClick();
        KeChengActivity calendar = open(KeChengActivity.class, started(KeChengActivity.class));
        String[] dates = calendar.getIntent().getStringExtra("courseTime").split(",");
        // The date range shows the first and third of the three comma-separated course dates the
        // calendar receives.
        assertEquals(dates[0] + "~" + dates[2], text(course, R.id.tv_kecheng_date));
        assertEquals("设置了3节课程", text(calendar.getWindow().getDecorView(), R.id.tv_desc));
        // When opened from the course tab, the calendar is read-only.
        assertEquals(View.GONE, calendar.findViewById(R.id.bt_set).getVisibility());
    }

    @Test
    public void calendarSetsSortedPaddedDates() throws Exception {
        // from 1 is the editable mode; setting with no dates only shows a toast.
        KeChengActivity none = open(KeChengActivity.class, "from", 1);
        none.findViewById(R.id.bt_set).performClick();
        assertEquals("请设置课程日期", toast());

        KeChengActivity calendar = open(KeChengActivity.class, "from", 1, "courseTime", "2099-12-31");
        GridView grid = calendar.findViewById(R.id.gv_calendar);
        CalendarAdapter days = (CalendarAdapter) grid.getAdapter();
        // Clicks every cell whose item is day 5 of the shown month.
        for (int p = 0; p < days.getCount(); p++) {
            if (Integer.valueOf(5).equals(days.getItem(p))) days.getView(p, null, grid).performClick();
        }
        calendar.findViewById(R.id.bt_set).performClick();
        Calendar now = Calendar.getInstance();
        // Expected result: the chosen day, zero-padded as yyyy-MM-05, sorted before the preset
        // date.
        assertEquals(String.format("%d-%02d-05,2099-12-31", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1),
                shadowOf(calendar).getResultIntent().getStringExtra("courseTime"));
        assertEquals(Activity.RESULT_OK, shadowOf(calendar).getResultCode());
    }

    @Test
    public void rewardsTabListsRewardsAndOpensOne() throws Exception {
        // College 1 has one reward, 小红's 大吉大利 of ￥6.60. Opening it shows the amount, and its
        // withdraw button starts WithdrawalsActivity.
        View rewards = page(detail("1", "立即报名 ￥99"), 1);
        waitUntil(() -> rows(rewards) == 1);
        assertTrue(row(rewards, 0), row(rewards, 0).matches("(?s).*小红.*大吉大利.*￥6.60.*"));
        clickRow(rewards, 0);
        AlertDialog reward = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("￥6.60", text(reward.getWindow().getDecorView(), R.id.tv_price));
        reward.findViewById(R.id.tv_withdrawals).performClick();
        started(WithdrawalsActivity.class);
    }

    @Test
    public void balanceTipShowsInRewardsAndPagingStopsAtTheLastPage() throws Exception {
        signIn(STUDENT);
        AcademyDetailActivity detail = detail("5", "立即报名 ￥59");
        View rewards = page(detail, 1);
        // The rewards tab starts empty here.
        waitUntil(() -> emptyShown(rewards));
        DaShangActivity first = tip(rewards, "1.5", R.id.ll_yue);
        waitUntil(() -> rows(rewards) == 1);
        // A paid tip closes the tip screen, and the new reward appears with 1.5 formatted as
        // ￥1.50.
        assertTrue(first.isFinishing());
        assertTrue(row(rewards, 0), row(rewards, 0).matches("(?s).*小明.*恭喜发财.*￥1.50.*"));
        for (int i = 2; i <= 11; i++) {
            // A fresh variable each round, because the lambda below needs an effectively final
            // value; the newest tip appears as row 0.
            String amount = "￥" + i + ".00";
            tip(rewards, "" + i, R.id.ll_yue);
            waitUntil(() -> row(rewards, 0).contains(amount));
        }
        // Eleven tips but ten rows, because the first page holds ten.
        assertEquals(10, rows(rewards));
        BaseListFragment list = (BaseListFragment) tab(detail, 1);
        list.loadMore();
        waitUntil(() -> rows(rewards) == 11);
        // The second loadMore finds nothing new; settle lets it finish before the row count and
        // the TheEnd footer are checked.
        list.loadMore();
        settle();
        assertEquals(11, rows(rewards));
        assertEquals(LoadingFooter.State.TheEnd, RecyclerViewStateUtils.getFooterViewState(rewards.findViewById(R.id.recycler_view)));
        // read back on a new screen
        View again = page(detail("5", "立即报名 ￥59"), 1);
        // A new screen loads only the first page again.
        waitUntil(() -> rows(again) == 10);
    }

    @Test
    public void tipNeedsAnAmountAndUnpaidTipsAddNothing() throws Exception {
        signIn(STUDENT);
        View rewards = page(detail("5", "立即报名 ￥59"), 1);
        // An empty amount, a zero and a lone dot are each rejected with the same toast.
        DaShangActivity tip = tip(rewards, "", R.id.ll_yue);
        assertEquals("请输入打赏金额", toast());
        ShadowToast.reset();
        type(tip, R.id.et_price, "0");
        tip.findViewById(R.id.bt_pay).performClick();
        assertEquals("请输入打赏金额", toast());
        ShadowToast.reset();
        type(tip, R.id.et_price, ".");
        tip.findViewById(R.id.bt_pay).performClick();
        assertEquals("请输入打赏金额", toast());

        // unpaid: the screen is usable again
        type(tip, R.id.et_price, "2");
        tip.findViewById(R.id.ll_alipay).performClick();
        tip.findViewById(R.id.bt_pay).performClick();
        waitUntil(() -> "支付失败".equals(toast()));
        // After the failed Alipay payment the latest dialog is no longer showing, so the screen
        // can be used again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tip.findViewById(R.id.ll_wxpay).performClick();
        tip.findViewById(R.id.bt_pay).performClick();
        open(WXPayEntryActivity.class, started(WXPayEntryActivity.class));
        // The WeChat entry screen marks the tip list for refresh and reports a cancelled payment.
        assertEquals(AppConfig.HONGBAO_REFRESH, AppConfig.REFRESH_CURRENT);
        assertEquals("取消支付", toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither unpaid tip reached the rewards list.
        View again = page(detail("5", "立即报名 ￥59"), 1);
        waitUntil(() -> emptyShown(again));
    }
}

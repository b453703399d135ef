/*
 * Tests buying a video from its detail screen: buy opens the detail, checks that the button offers
 * 购买 and follows it to VideoPayActivity, and pay picks a method and waits for its toast. The
 * detail is kept in a field so the first test can watch it turn to 播放 after paying, and the second
 * can show that each failed method leaves the video unbought.
 */
package com.bribetro.bronzeacademyapp;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.bribetro.bronzeacademyapp.activity.VideoDetailActivity;
import com.bribetro.bronzeacademyapp.activity.VideoPayActivity;
import com.bribetro.bronzeacademyapp.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J39: buying a video from its detail screen. */
public class VideoPayTest extends VideoScreens {

    /**
     * Set by each buy call to the detail it opened, so it always holds the latest one.
     */
    private VideoDetailActivity detail;

    /** Opens the video's detail and taps 购买, as the student does. */
    private VideoPayActivity buy(String videoId) throws Exception {
        detail = open(VideoDetailActivity.class, "videoId", videoId);
        waitUntil(() -> detail.findViewById(R.id.bt_video).getVisibility() == View.VISIBLE);
        assertEquals("购买", text(detail, R.id.bt_video));
        detail.findViewById(R.id.bt_video).performClick();
        return next(VideoPayActivity.class);
    }

    /**
     * method is the view id of the payment row to select; told is the exact toast expected.
     */
    private void pay(VideoPayActivity pay, int method, String told) throws Exception {
        pay.findViewById(method).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> told.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theBalancePaysTheDiscountPriceAndTheVideoShowsAsBought() throws Exception {
        signIn(STUDENT);
        VideoPayActivity pay = buy("5");
        // Video 5 is charged at its discount price of ￥15, which the balance covers.
        assertEquals("￥15", text(pay, R.id.tv_real_price));
        pay(pay, R.id.ll_yue, "购买成功");
        waitUntil(pay::isFinishing);
        // The detail screen left open behind the payment updates itself to 播放 without being
        // reopened.
        waitUntil(() -> text(detail, R.id.bt_video).equals("播放"));

        // 已购 / 视频
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // Settling after the tab click lets the pager exist before its fourth page is chosen.
        settle();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4);
        // The bought-videos page is expected to list 钧窑窑变.
        waitUntil(() -> texts(main.findViewById(R.id.pager)).contains("钧窑窑变"));
    }

    @Test
    public void alipayWechatAndAShortBalanceLeaveItUnpaidAndSaySo() throws Exception {
        // This account's balance is too small for video 6.
        signIn("13800000006");
        VideoPayActivity pay = buy("6");
        pay(pay, R.id.ll_yue, "余额不足");
        pay(pay, R.id.ll_alipay, "支付失败");
        // The failed Alipay attempt leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        pay.findViewById(R.id.ll_wxpay).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        // WeChat pay hands off to WXPayEntryActivity, and following it gives the cancel toast
        // while the pay screen stays open.
        next(WXPayEntryActivity.class);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        buy("6"); // the detail still offers 购买
    }
}

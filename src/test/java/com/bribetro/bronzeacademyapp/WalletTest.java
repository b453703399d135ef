/*
 * Exercises the wallet for the student and teacher accounts: the balance screen and its five entry
 * rows, recharge by Alipay and WeChat with its amount checks, withdrawal with its balance limit
 * and paging, the consumption and income lists, and binding Alipay and WeChat accounts. PayTask,
 * AuthTask and WXAPIFactory are given their next answer before a tap, so a test chooses whether a
 * payment or authorisation succeeds, fails or is cancelled. signIn is overridden to empty the
 * application's queue of started activities, so later queue checks only see what the test's own
 * taps start. Balances are checked again after pausing and resuming the wallet controller.
 */
package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.bribetro.bronzeacademyapp.activity.AccountCenterActivity;
import com.bribetro.bronzeacademyapp.activity.AccountManageActivity;
import com.bribetro.bronzeacademyapp.activity.ConsumptionRecordActivity;
import com.bribetro.bronzeacademyapp.activity.RechargeActivity;
import com.bribetro.bronzeacademyapp.activity.ShouRuActivity;
import com.bribetro.bronzeacademyapp.activity.VideoPayActivity;
import com.bribetro.bronzeacademyapp.activity.WithdrawalsActivity;
import com.bribetro.bronzeacademyapp.activity.WithdrawalsDetailActivity;
import com.bribetro.bronzeacademyapp.base.BaseListFragment;
import com.bribetro.bronzeacademyapp.model.MessageEvent;
import com.bribetro.bronzeacademyapp.model.VideoDetailBean;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet (我的 → 我的钱包): balance, recharge, withdrawal, records, account binding, and the
 * WeChat and Alipay answers that those payments and bindings get.
 */
public class WalletTest extends AppTest {

    @Test
    public void theWalletShowsTheBalanceAndLeadsToEachScreen() throws Exception {
        // STUDENT holds 100.0 available and 0.0 frozen.
        AccountCenterActivity wallet = wallet(STUDENT).get();
        waitUntil(() -> "100.0".equals(text(wallet, R.id.tv_canuse)));
        assertEquals("0.0", text(wallet, R.id.tv_frozen));
        int[] rows = {R.id.tv_recharge, R.id.tv_withdrawals, R.id.tv_consumption, R.id.tv_shouru, R.id.tv_account};
        Class<?>[] screens = {RechargeActivity.class, WithdrawalsDetailActivity.class, ConsumptionRecordActivity.class,
                ShouRuActivity.class, AccountManageActivity.class};
        for (int i = 0; i < rows.length; i++) {
            wallet.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(wallet).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the first two rows, recharge and withdrawal, pass the available balance as
            // money; the other three start with no money extra, so getStringExtra returns null.
            assertEquals(i < 2 ? "100.0" : null, intent.getStringExtra("money"));
        }
    }

    @Test
    public void aRechargeByAlipayOrWeChatStaysUnpaid() throws Exception {
        ActivityController<AccountCenterActivity> wallet = wallet(STUDENT);
        RechargeActivity recharge = this.<RechargeActivity>open(wallet.get(), R.id.tv_recharge).get();
        assertEquals("100.0", text(recharge, R.id.tv_price));
        type(recharge, R.id.et_price, "50");
        recharge.findViewById(R.id.tv_sure).performClick();
        waitToast("支付失败");
        recharge.findViewById(R.id.ll_wxpay).performClick();
        recharge.findViewById(R.id.tv_sure).performClick();
        // Follows the screen WeChat pay starts, whose answer is the cancel toast.
        next(recharge);
        waitToast("取消支付");
        // Pausing and resuming makes the wallet reload; the balance stays at 100.0 because neither
        // payment went through.
        wallet.pause().resume();
        settle();
        assertEquals("100.0", text(wallet.get(), R.id.tv_canuse));
    }

    @Test
    public void aRechargeAmountIsCheckedAndARefusalShowsTheServersMessage() throws Exception {
        RechargeActivity recharge = recharge();
        recharge.findViewById(R.id.tv_sure).performClick();
        waitToast("请输入充值金额");
        // Amount checks in order: empty gives 请输入充值金额, 0 gives 充值金额为0, 0.001 is refused as an
        // incorrect amount, and a lone "." is read as zero.
        type(recharge, R.id.et_price, "0");
        recharge.findViewById(R.id.tv_sure).performClick();
        waitToast("充值金额为0");
        type(recharge, R.id.et_price, "0.001");
        recharge.findViewById(R.id.tv_sure).performClick();
        waitToast("请输入正确的金额");
        type(recharge, R.id.et_price, ".");
        recharge.findViewById(R.id.tv_sure).performClick();
        waitToast("充值金额为0");
    }

    /** PayResult as RechargeActivity reads it: paid finishes the screen, a failure keeps it (a cancel: above). */
    @Test
    public void anAlipayAnswerIsReadAsPaidOrFailed() throws Exception {
        RechargeActivity recharge = recharge();
        type(recharge, R.id.et_price, "50");
        // With 4000 as the answer the screen reports failure and stays open; with 9000 on the next
        // tap it shows 充值成功 and finishes.
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "4000"));
        recharge.findViewById(R.id.tv_sure).performClick();
        waitToast("支付失败");
        assertFalse(recharge.isFinishing());
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        recharge.findViewById(R.id.tv_sure).performClick();
        waitToast("充值成功");
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void weChatPayAnswersLeadWhereTheirCodeSends() throws Exception {
        signIn(STUDENT);
        // Builds VideoPayActivity directly with an empty VideoDetailBean and videoId 2, skipping
        // the detail screen.
        Intent intent = new Intent().putExtra("video", new VideoDetailBean()).putExtra("videoId", "2");
        VideoPayActivity pay = Robolectric.buildActivity(VideoPayActivity.class, intent).setup().get();
        pay.findViewById(R.id.ll_wxpay).performClick();
        // With error code 0 set before the tap, the WeChat entry screen reports 支付成功 and the pay
        // screen finishes.
        WXAPIFactory.setNextPayErrCode(0);
        pay.findViewById(R.id.tv_pay).performClick();
        next(pay);
        waitToast("支付成功");
        assertTrue(pay.isFinishing());
        // Removes any sticky MessageEvent left from the purchase so screens built later in this
        // test do not receive it.
        EventBus.getDefault().removeStickyEvent(MessageEvent.class);

        RechargeActivity recharge = recharge();
        type(recharge, R.id.et_price, "50");
        recharge.findViewById(R.id.ll_wxpay).performClick();
        WXAPIFactory.setNextPayErrCode(-1);
        recharge.findViewById(R.id.tv_sure).performClick();
        next(recharge);
        // Code -1 appears in the toast as 支付失败-1, and the recharge screen stays open.
        waitToast("支付失败-1");
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void aWithdrawalShowsInTheListAndTheBalance() throws Exception {
        ActivityController<AccountCenterActivity> wallet = wallet(TEACHER);
        WithdrawalsDetailActivity detail = this.<WithdrawalsDetailActivity>open(wallet.get(), R.id.tv_withdrawals).get();
        // TEACHER starts with 50.0 available and one withdrawal on record.
        assertEquals("50.0", text(detail, R.id.tv_canuse));
        assertEquals(1, rows(detail));
        WithdrawalsActivity withdraw = this.<WithdrawalsActivity>open(detail, R.id.tv_right).get();
        type(withdraw, R.id.et_price, "12.5");
        withdraw.findViewById(R.id.tv_sure).performClick();
        waitToast("提交成功");
        assertTrue(withdraw.isFinishing());
        // The detail reloads to two rows; settling and checking again makes sure a later reload
        // does not change the count.
        waitUntil(() -> rows(detail) == 2);
        settle();
        assertEquals(2, rows(detail));
        // The 12.5 withdrawal is shown with two decimals as ￥12.50.
        assertTrue(Start.texts(detail.getWindow().getDecorView()).contains("￥12.50"));
        wallet.pause().resume();
        settle();
        // 50.0 − 12.5 = 37.5 stays available and the 12.5 moves to frozen.
        assertEquals("37.5", text(wallet.get(), R.id.tv_canuse));
        assertEquals("12.5", text(wallet.get(), R.id.tv_frozen));
    }

    @Test
    public void aWithdrawalNeedsAnAmountWithinTheBalance() throws Exception {
        signIn(TEACHER);
        WithdrawalsActivity withdraw = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        waitUntil(() -> "50.0".equals(text(withdraw, R.id.tv_price)));
        withdraw.findViewById(R.id.tv_sure).performClick();
        waitToast("请输入提现金额");
        // tv_all fills in the whole available balance.
        withdraw.findViewById(R.id.tv_all).performClick();
        assertEquals("50.0", text(withdraw, R.id.et_price));
        // 50.01 is one cent over 50.0, so it is refused and the screen stays open.
        type(withdraw, R.id.et_price, "50.01");
        withdraw.findViewById(R.id.tv_sure).performClick();
        waitToast("可提现余额不足");
        assertFalse(withdraw.isFinishing());
        type(withdraw, R.id.et_price, ".");
        withdraw.findViewById(R.id.tv_sure).performClick();
        waitToast("提现金额为0");
    }

    @Test
    public void withdrawalsPageOnToTheLastPage() throws Exception {
        signIn(TEACHER);
        // Ten withdrawals of 1, each on its own screen and each waited on until that screen
        // finishes, so all are stored before the list opens.
        for (int i = 0; i < 10; i++) {
            WithdrawalsActivity withdraw = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
            type(withdraw, R.id.et_price, "1");
            withdraw.findViewById(R.id.tv_sure).performClick();
            waitUntil(withdraw::isFinishing);
        }
        // money 40.0 is 50 − 10; together with the seeded withdrawal there are eleven rows, ten on
        // the first page and one more after loadMore.
        WithdrawalsDetailActivity detail = Robolectric.buildActivity(WithdrawalsDetailActivity.class,
                new Intent().putExtra("money", "40.0")).setup().get();
        waitUntil(() -> rows(detail) == 10);
        ((BaseListFragment) detail.getSupportFragmentManager()
                .findFragmentById(R.id.container)).loadMore();
        waitUntil(() -> rows(detail) == 11);
    }

    @Test
    public void consumptionRecordsListThePayments() throws Exception {
        signIn(STUDENT);
        ConsumptionRecordActivity records = Robolectric.buildActivity(ConsumptionRecordActivity.class).setup().get();
        // STUDENT's records hold six payments, one of them for 速鉴.
        waitUntil(() -> rows(records) == 6);
        assertTrue(Start.texts(records.getWindow().getDecorView()).contains("速鉴"));
    }

    @Test
    public void incomeListsTheTeachersEarnings() throws Exception {
        signIn(TEACHER);
        ShouRuActivity income = Robolectric.buildActivity(ShouRuActivity.class).setup().get();
        // TEACHER's income holds eight entries, one of them for 速问.
        waitUntil(() -> rows(income) == 8);
        assertTrue(Start.texts(income.getWindow().getDecorView()).contains("速问"));
    }

    @Test
    public void anEmptyRecordListShowsTheEmptyView() throws Exception {
        signIn(TEACHER);
        ConsumptionRecordActivity records = Robolectric.buildActivity(ConsumptionRecordActivity.class).setup().get();
        // TEACHER has no consumption records, so only the empty layout shows.
        waitUntil(() -> records.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(records));
    }

    /** AuthResult as AccountManageActivity reads the Alipay answer; WeChat's answer goes to wxapi.WXEntryActivity. */
    @Test
    public void alipayAndWeChatAccountsAreBound() throws Exception {
        ActivityController<AccountCenterActivity> wallet = wallet(STUDENT);
        AccountManageActivity manage = this.<AccountManageActivity>open(wallet.get(), R.id.tv_account).get();
        assertEquals("去授权", text(manage, R.id.tv_zhifubao));
        assertEquals("去授权", text(manage, R.id.tv_weixin));
        manage.findViewById(R.id.ll_alipay).performClick();
        waitToast("授权成功!");
        // Clearing toasts means the next wait can only match WeChat's 授权成功!, not the one Alipay
        // already showed.
        ShadowToast.reset();
        manage.findViewById(R.id.ll_wxpay).performClick();
        // The WeChat entry screen finishes itself once it has answered.
        Activity entry = next(manage).get();
        assertTrue(entry.isFinishing());
        waitToast("授权成功!");
        // A freshly opened manage screen shows both accounts bound, each as 去更改用户.
        AccountManageActivity again = this.<AccountManageActivity>open(wallet.get(), R.id.tv_account).get();
        assertEquals("去更改用户", text(again, R.id.tv_zhifubao));
        assertEquals("去更改用户", text(again, R.id.tv_weixin));
    }

    /** AuthResult: a cancelled authorisation, and one whose result_code is not 200, bind nothing. */
    @Test
    public void anAlipayAuthorisationThatFailsBindsNothing() throws Exception {
        ActivityController<AccountCenterActivity> wallet = wallet(STUDENT);
        AccountManageActivity manage = this.<AccountManageActivity>open(wallet.get(), R.id.tv_account).get();
        Map<String, String> cancelled = new HashMap<>();
        cancelled.put("resultStatus", "6001");
        Map<String, String> refused = new HashMap<>();
        refused.put("resultStatus", "9000");
        refused.put("result", "success=true&result_code=202&auth_code=abc");
        // Toasts are reset before each answer so the wait matches only this round's message;
        // String.valueOf turns a missing toast into "null", which does not start with 授权失败, so the
        // wait keeps polling instead of failing.
        for (Map<String, String> answer : Arrays.asList(cancelled, refused)) {
            ShadowToast.reset();
            AuthTask.setNextResult(answer);
            manage.findViewById(R.id.ll_alipay).performClick();
            // Matched by prefix, so any text after 授权失败 is accepted.
            waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("授权失败"));
        }
        AccountManageActivity again = this.<AccountManageActivity>open(wallet.get(), R.id.tv_account).get();
        assertEquals("去授权", text(again, R.id.tv_zhifubao));
    }

    /** Signs in; the MainActivity that the login opens is not followed here. */
    @Override
    protected void signIn(String phone) throws Exception {
        // Settling lets the login finish; the loop then takes every started activity off the
        // application's queue until none is left, and the login's MainActivity is never opened.
        super.signIn(phone);
        settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** 我的 → 我的钱包, opened as FragmentMine opens it (no extras). */
    private ActivityController<AccountCenterActivity> wallet(String phone) throws Exception {
        signIn(phone);
        // Built without extras and settled so the balance request has answered before callers read
        // it.
        ActivityController<AccountCenterActivity> wallet = Robolectric.buildActivity(AccountCenterActivity.class).setup();
        settle();
        return wallet;
    }

    private RechargeActivity recharge() throws Exception {
        signIn(STUDENT);
        // Built with money 100.0, the value the wallet passes to recharge for STUDENT.
        return Robolectric.buildActivity(RechargeActivity.class, new Intent().putExtra("money", "100.0")).setup().get();
    }}

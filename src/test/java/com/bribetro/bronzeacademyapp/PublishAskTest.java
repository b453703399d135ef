/*
 * Drives PublishAskActivity end to end. A test fills in the text and price, may make the question
 * anonymous and pick images, then pays through a row of the pay dialog with QaTest.pay. It then
 * checks the toast and whether the item shows up on the SpeedAskActivity or SpeedCheckActivity
 * lists. Picking images is simulated by writing PNG files to the cache and passing their URIs back
 * through ImageGridActivity, whose result is forwarded to the publishing screen by hand. Uploads
 * and payments finish asynchronously, so each step polls with waitUntil before asserting.
 */
package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.bribetro.bronzeacademyapp.activity.AskDetailActivity;
import com.bribetro.bronzeacademyapp.activity.PublishAskActivity;
import com.bribetro.bronzeacademyapp.activity.ShowImgActivity;
import com.bribetro.bronzeacademyapp.activity.SpeedAskActivity;
import com.bribetro.bronzeacademyapp.activity.SpeedCheckActivity;
import com.bribetro.bronzeacademyapp.wxapi.WXPayEntryActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a question (速问) or an appraisal (速鉴) and paying for it. */
public class PublishAskTest extends QaTest {
    /**
     * Image bytes written into every picked file, so each upload carries real file content.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** The user taps the add tile and picks two images from the device. */
    private static void pickTwoImages(PublishAskActivity p) throws Exception {
        Uri[] uris = new Uri[2];
        for (int i = 0; i < 2; i++) {
            // The same two names are used on every call, so the files are overwritten; the stream
            // is closed before the URI is taken, so each file is complete.
            File f = new File(p.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(PNG);
            }
            uris[i] = Uri.fromFile(f);
        }
        ((GridView) p.findViewById(R.id.gv_pic)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult toGrid = shadowOf(p).getNextStartedActivityForResult();
        ImageGridActivity grid = open(ImageGridActivity.class, toGrid.intent);
        // Both files go into one ClipData, the form a multi-select result takes, so the grid
        // receives two picks at once.
        ClipData clip = ClipData.newRawUri("", uris[0]);
        clip.addItem(new ClipData.Item(uris[1]));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The grid itself started another activity for a result; answering that with RESULT_OK and
        // the clip makes the grid set its own result.
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // The grid's result code and intent are delivered to the publishing screen here, with the
        // request it was started for.
        shadowOf(p).receiveResult(toGrid.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
    }

    @Test
    public void anAnonymousQuestionWithImagesPaidFromTheBalanceIsListed() throws Exception {
        signIn(STUDENT);
        openMain();
        SpeedAskActivity ask = Robolectric.buildActivity(SpeedAskActivity.class).setup().get();
        ask.findViewById(R.id.tv_go).performClick();
        PublishAskActivity p = open(PublishAskActivity.class, started(PublishAskActivity.class));
        type(p, R.id.et_content, "这面铜镜是汉代的吗？");
        // The question has ten characters, counted against the limit of 500.
        assertEquals("10/500", text(p, R.id.tv_content_count));
        type(p, R.id.et_price, "3");
        // Makes the question anonymous, which the list later shows as 匿名用户.
        p.findViewById(R.id.sc_niming).performClick();
        pickTwoImages(p);
        // the second upload starts a second after the first
        waitUntil(() -> {
            // Each poll moves the main looper forward by a second, so the delayed upload can run;
            // the loop ends once the progress dialog has closed.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return !ShadowDialog.getLatestDialog().isShowing();
        });
        pay(p, R.id.ll_yue);
        waitUntil(p::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // A new screen fetches its lists again, so the new question can appear.
        SpeedAskActivity again = Robolectric.buildActivity(SpeedAskActivity.class).setup().get();
        waitUntil(() -> shown(tab(again, 0)).contains("这面铜镜是汉代的吗？"));
        // shown puts a newline after each text, so ￥3\n only matches a price of exactly 3 and not
        // 30 or 3.5.
        assertTrue(shown(tab(again, 0)).contains("匿名用户") && shown(tab(again, 0)).contains("￥3\n"));
        // its images are the uploaded files
        AskDetailActivity detail = open(AskDetailActivity.class, new Intent().putExtra("problemId", "7"));
        waitUntil(() -> shown(detail).contains("这面铜镜是汉代的吗？"));
        detail.findViewById(R.id.gv_pic).performClick();
        ArrayList<String> imgs = started(ShowImgActivity.class).getStringArrayListExtra("imgs");
        assertEquals(2, imgs.size());
        // Reading one byte from the second URL shows that the uploaded file is served back.
        try (InputStream in = new URL(imgs.get(1)).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }

    /** The stored upload token has expired: the failed upload is told, and an image without a URL can be removed. */
    @Test
    public void aFailedImageUploadIsToldAndItsImageCanBeRemoved() throws Exception {
        // Storing an expired token with an upload base URL on the test server makes each upload
        // fail.
        MainApp.theApp.mSharedPreferencesUtil.saveQiNiu("expired", server.baseUrl() + "/qiniu/files/");
        PublishAskActivity p = open(PublishAskActivity.class, new Intent().putExtra("type", 103));
        pickTwoImages(p);
        // String.valueOf turns a missing toast into the text null, so the poll keeps going instead
        // of throwing.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上传失败"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        GridView grid = p.findViewById(R.id.gv_pic);
        // The grid must be measured and laid out before it has child views to click.
        layOut(grid, 1080, 1920);
        grid.getChildAt(0).findViewById(R.id.iv_del).performClick();
        assertEquals(2, grid.getAdapter().getCount());   // one image and the add tile
    }

    @Test
    public void anEmptyTextOrPriceIsToldToTheUser() throws Exception {
        PublishAskActivity p = open(PublishAskActivity.class, new Intent().putExtra("type", 103));
        p.findViewById(R.id.bt_pay).performClick();
        assertEquals("请输入问题", ShadowToast.getTextOfLatestToast());
        type(p, R.id.et_content, "问题");
        p.findViewById(R.id.bt_pay).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // No dialog may have been shown at all in this test, hence the null check.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aShortBalanceAndUnpaidAlipayOrWechatAreToldAndNothingIsListed() throws Exception {
        signIn(STUDENT);
        // A price of 500 is more than the student's balance, so paying from the balance is refused
        // and the screen stays open.
        PublishAskActivity yue = publish(104, "余额鉴定", "500", R.id.ll_yue);
        waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(yue.isFinishing());
        PublishAskActivity ali = publish(104, "支付宝鉴定", "5", R.id.ll_alipay);
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ali.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        PublishAskActivity wx = publish(104, "微信鉴定", "5", R.id.ll_wxpay);
        open(WXPayEntryActivity.class, started(WXPayEntryActivity.class));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        SpeedCheckActivity check = Robolectric.buildActivity(SpeedCheckActivity.class).setup().get();
        // Waiting for the seeded 山水画 makes sure the list has loaded before the absence of the
        // three new appraisals is checked.
        waitUntil(() -> shown(tab(check, 0)).contains("山水画"));
        assertFalse(shown(tab(check, 0)).contains("余额鉴定") || shown(tab(check, 0)).contains("支付宝鉴定")
                || shown(tab(check, 0)).contains("微信鉴定"));
        assertFalse(wx.isFinishing());
    }
}

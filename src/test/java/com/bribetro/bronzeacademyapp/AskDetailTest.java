/*
 * Drives a question's detail screen against the per-test backend, signed in as the asker, a
 * teacher or a paying student. Each test opens AskDetailActivity for one problemId and waits for
 * its content to load. It then follows each click to the started screen, opening that screen from
 * the very intent it was given so the extras carry over. Voice playback and recording run through
 * Robolectric shadows: media sources are registered, and the recorder's file and preferences are
 * written by hand. Payment and answering are checked by watching the detail screen that is already
 * open refresh on its own.
 */
package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bribetro.bronzeacademyapp.activity.AnswerActivity;
import com.bribetro.bronzeacademyapp.activity.AskDetailActivity;
import com.bribetro.bronzeacademyapp.activity.ListenedUserActivity;
import com.bribetro.bronzeacademyapp.activity.PangTingPayActivity;
import com.bribetro.bronzeacademyapp.activity.UserInfoActivity;
import com.bribetro.bronzeacademyapp.common.AppConfig;
import com.bribetro.bronzeacademyapp.fragment.FragmentMyListen;
import com.bribetro.bronzeacademyapp.ui.ImageNineGridView;
import com.bribetro.bronzeacademyapp.wxapi.WXPayEntryActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A question's detail: the answer's voice, answering, listening in and the listeners. */
public class AskDetailTest extends QaTest {

    /**
     * The problemId goes in as a String extra; a non-empty tv_content means the question has
     * arrived from the backend.
     */
    private AskDetailActivity detail(String problemId) throws Exception {
        AskDetailActivity d = open(AskDetailActivity.class, new Intent().putExtra("problemId", problemId));
        waitUntil(() -> !text(d, R.id.tv_content).isEmpty());
        return d;
    }

    /**
     * Only VISIBLE counts, so both GONE and INVISIBLE read as hidden.
     */
    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The answer's voice opens in the playback dialog and plays. */
    private void plays(AskDetailActivity d, String voice) {
        // ShadowMediaPlayer must know a data source before the player sets it; the MediaInfo gives
        // a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        d.findViewById(R.id.tv_voice).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is found by its tag, and the play button is taken as the second child of its
        // root view, so this depends on that layout's child order.
        DialogFragment f = (DialogFragment) d.getSupportFragmentManager().findFragmentByTag("PlaybackDialogFragment");
        Button play = (Button) ((ViewGroup) f.getView()).getChildAt(1);
        play.performClick();
        ShadowLooper.idleMainLooper();
        // The button's text changes to 暂停 only once playback has started.
        assertEquals("暂停", play.getText().toString());
    }

    @Test
    public void theAskerHearsTheAnswerAndSeesWhoListenedIn() throws Exception {
        signIn(STUDENT);
        AskDetailActivity d = detail("1");
        String shown = shown(d);
        assertTrue(shown.contains("这件青铜爵是商代的吗？") && shown.contains("王老师|") && shown.contains("播放回答")
                && shown.contains("1人旁听"));
        // The asker is a student and so gets no answer button.
        assertFalse(visible(d, R.id.bt_answer));
        plays(d, server.baseUrl() + "/qiniu/files/seed/a1.mp3");

        d.findViewById(R.id.tv_attend).performClick();
        // started returns the intent that was sent, and the list screen is built from it.
        ListenedUserActivity users = open(ListenedUserActivity.class, started(ListenedUserActivity.class));
        waitUntil(() -> shown(users).contains("小红"));
        ((RecyclerView) users.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        UserInfoActivity user = open(UserInfoActivity.class, started(UserInfoActivity.class));
        assertTrue(shown(user).contains("小红\n瓷器爱好者"));
    }

    @Test
    public void aTeacherAnswersByVoiceAndTheQuestionShowsAnswered() throws Exception {
        signIn(TEACHER);
        // openMain stores the upload token, which the voice answer needs before it can be
        // uploaded.
        openMain();
        AskDetailActivity d = detail("2");
        assertTrue(visible(d, R.id.bt_answer) && !visible(d, R.id.ll_teacher));
        d.findViewById(R.id.bt_answer).performClick();
        Intent toAnswer = started(AnswerActivity.class);
        // The answer screen is told type 1 through an int extra; 0 would mean the extra was
        // missing.
        assertEquals(1, toAnswer.getIntExtra("type", 0));
        AnswerActivity a = open(AnswerActivity.class, toAnswer);
        a.findViewById(R.id.bt_start).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment rec = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("RecordAudioDialogFragment");
        // Robolectric's MediaRecorder writes nothing: the test keeps a recording as the dialog does when stopped
        File f = new File(a.getFilesDir(), "audio_1.m4a");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("voice".getBytes());
        }
        // The screen reads the path and the length under these keys, spelling included; 65000 ms
        // is 65 s, shown as 01:05.
        a.getSharedPreferences("sp_name_audio", 0).edit().putString("audio_path", f.getPath()).putLong("elpased", 65000).commit();
        // Cancelling the dialog makes the screen read back what the dialog would have saved.
        rec.getDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("01:05", text(a, R.id.tv_record_time));
        // 提交 does something once the upload is done
        waitUntil(() -> {
            // 提交 is clicked again on each poll while no dialog is showing, until the screen
            // finishes.
            if (!ShadowDialog.getLatestDialog().isShowing()) a.findViewById(R.id.tv_right).performClick();
            return a.isFinishing();
        });
        // d was opened before answering and must refresh by itself to show the answer.
        waitUntil(() -> "播放回答".equals(text(d, R.id.tv_voice)));
        assertFalse(visible(d, R.id.bt_answer));
        assertTrue(shown(d).contains("王老师|"));
    }

    @Test
    public void aStudentPaysFromTheBalanceToListenIn() throws Exception {
        signIn(STUDENT);
        AskDetailActivity d = detail("5");
        // An unanswered-for-this-user question shows its price instead of 播放回答.
        assertEquals("￥1.00 旁听", text(d, R.id.tv_voice));
        d.findViewById(R.id.tv_voice).performClick();
        PangTingPayActivity pay = open(PangTingPayActivity.class, started(PangTingPayActivity.class));
        assertTrue(shown(pay).contains("如何入门收藏青铜器？\n￥1.00"));
        // ll_yue selects paying from the balance before 支付 is clicked.
        pay.findViewById(R.id.ll_yue).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        waitUntil(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> "播放回答".equals(text(d, R.id.tv_voice)));
        assertEquals("1人旁听", text(d, R.id.tv_attend));
        plays(d, server.baseUrl() + "/qiniu/files/seed/a5.mp3");
        // 已购/我听
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentMyListen listen = new FragmentMyListen();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, listen).commitNow();
        waitUntil(() -> shown(listen.getView()).contains("如何入门收藏青铜器？"));
    }

    @Test
    public void unpaidListeningStaysLockedAndAStudentCannotAnswer() throws Exception {
        signIn(STUDENT);
        AskDetailActivity waiting = detail("2");
        assertFalse(visible(waiting, R.id.bt_answer) || visible(waiting, R.id.ll_teacher));
        // A question still waiting for an answer shows its remaining time.
        assertTrue(text(waiting, R.id.tv_time).startsWith("剩余"));

        AskDetailActivity d = detail("5");
        d.findViewById(R.id.tv_voice).performClick();
        Intent toPay = started(PangTingPayActivity.class);
        PangTingPayActivity ali = open(PangTingPayActivity.class, toPay);
        // 支付 is clicked with no method chosen, and this default path ends in 支付失败.
        ali.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The same intent opens a second pay screen, for WeChat Pay.
        PangTingPayActivity wx = open(PangTingPayActivity.class, toPay);
        wx.findViewById(R.id.ll_wxpay).performClick();
        wx.findViewById(R.id.tv_pay).performClick();
        // The started WXPayEntryActivity is opened from its intent; it leaves REFRESH_CURRENT set
        // to ASKDETAIL_REFRESH and shows 取消支付.
        open(WXPayEntryActivity.class, started(WXPayEntryActivity.class));
        assertEquals(AppConfig.ASKDETAIL_REFRESH, AppConfig.REFRESH_CURRENT);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        // Neither failed payment closes its pay screen.
        assertFalse(ali.isFinishing() || wx.isFinishing());
        AskDetailActivity again = detail("5");
        // A freshly opened detail still shows the price, so nothing was paid.
        assertEquals("￥1.00 旁听", text(again, R.id.tv_voice));
    }

    @Test
    public void aSingleWideImageIsShrunkToTwoThirdsOfTheScreen() throws Exception {
        // No one is signed in here; only the picture grid of question 2 is used.
        ImageNineGridView grid = detail("2").findViewById(R.id.gv_pic);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 600 by 100 PNG is six times wider than it is tall.
        ImageIO.write(new BufferedImage(600, 100, BufferedImage.TYPE_INT_RGB), "png", png);
        // serve answers every path with this PNG, so any file name under its base URL loads it.
        HttpServer images = serve(200, png.toByteArray());
        try {
            grid.render(Collections.singletonList(baseUrl(images) + "/wide.png"));
            waitUntil(() -> ((ImageView) grid.getChildAt(0)).getDrawable() != null);
        } finally {
            // The image server is stopped only after the drawable has arrived, and stop(0) closes
            // it without delay.
            images.stop(0);
        }
        layOut(grid, MainApp.theApp.width, 1000);
        // The width is divided before multiplying; for a width of 720 this gives 480, and the
        // height check gives 480 * 100 / 600 = 80.
        int twoThirds = MainApp.theApp.width / 3 * 2;
        assertEquals(twoThirds, grid.getChildAt(0).getMeasuredWidth());
        assertEquals(twoThirds * 100 / 600, grid.getChildAt(0).getMeasuredHeight());
    }
}

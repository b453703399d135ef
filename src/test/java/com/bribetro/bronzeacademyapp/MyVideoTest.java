/*
 * Drives a teacher's video management. myVideos signs the teacher in and reaches MyVideoActivity
 * through the teacher home page. addVideo first runs openMain, so the upload token is fetched,
 * then opens AddVideoActivity. The pick helpers act for the user at the type grid, the Album video
 * picker and the cover image grid, answering each picker's ACTION_GET_CONTENT with a file written
 * to the cache directory. One test saves an invalid token through SharedPreferencesUtil to make
 * uploads fail, then restores the token it saved.
 */
package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.bribetro.bronzeacademyapp.activity.AddVideoActivity;
import com.bribetro.bronzeacademyapp.activity.AllTypeActivity;
import com.bribetro.bronzeacademyapp.activity.MyVideoActivity;
import com.bribetro.bronzeacademyapp.activity.TeacherHomePageActivity;
import com.bribetro.bronzeacademyapp.activity.VideoListActivity;
import com.bribetro.bronzeacademyapp.activity.VideoPlayActivity;
import com.bribetro.bronzeacademyapp.utils.SharedPreferencesUtil;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.yanzhenjie.album.AlbumActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J73 a teacher's own videos, J74 publishing one. */
public class MyVideoTest extends VideoScreens {

    /** The teacher signs in and opens 吾师主页 → 我的视频. */
    private MyVideoActivity myVideos() throws Exception {
        signIn(TEACHER);
        TeacherHomePageActivity home = open(TeacherHomePageActivity.class);
        // Waits for the teacher's name, so the home page has its data before the video entry is
        // tapped.
        waitUntil(() -> !text(home, R.id.tv_name).isEmpty());
        home.findViewById(R.id.tv_my_video).performClick();
        return next(MyVideoActivity.class);
    }

    /** The app's start fetches the Qiniu token; then 添加 opens AddVideoActivity. */
    private AddVideoActivity addVideo(MyVideoActivity mine) throws Exception {
        openMain();
        mine.findViewById(R.id.tv_right).performClick();
        return next(AddVideoActivity.class);
    }

    @Test
    public void theTeacherListsAndDiscountsTheirOwnVideos() throws Exception {
        MyVideoActivity mine = myVideos();
        waitUntil(() -> rows(mine) == 4);
        assertEquals("西周青铜器铭文", text(row(mine, 0), R.id.tv_video));
        // Tapping the first row's toggle must flip its label from 上架 to 下架, which happens only
        // after the server answers, hence the wait.
        assertEquals("上架", text(row(mine, 0), R.id.tv_xiajia));
        row(mine, 0).findViewById(R.id.tv_xiajia).performClick();
        waitUntil(() -> text(row(mine, 0), R.id.tv_xiajia).equals("下架"));
        // Discounting the third row must make its old price visible.
        row(mine, 2).findViewById(R.id.tv_zhekou).performClick();
        waitUntil(() -> row(mine, 2).findViewById(R.id.tv_oldprice).getVisibility() == View.VISIBLE);

        // The public list for type 1 is checked after the shelf and discount changes and must hold
        // four rows.
        VideoListActivity list = open(VideoListActivity.class, "videoTypeId", 1, "title", "青铜");
        waitUntil(() -> rows(list) == 4);
    }

    @Test
    public void aPublishedVideoShowsInTheTeachersList() throws Exception {
        MyVideoActivity mine = myVideos();
        waitUntil(() -> rows(mine) == 4);
        AddVideoActivity add = addVideo(mine);
        type(add, R.id.et_title, "战国铜镜");
        type(add, R.id.et_content, "蟠螭纹铜镜的断代。");
        type(add, R.id.et_price, "12.5");
        pickType(add);
        String url = pickVideo(add);
        pickCover(add);
        // Waits for the cover's delete icon, shown once the cover is set, before creating.
        waitUntil(() -> add.findViewById(R.id.iv_feng_del).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.bt_create).performClick();
        waitUntil(add::isFinishing);
        // The new video must come first, taking the list from 4 rows to 5, with the typed price
        // 12.5 shown as ￥12.5.
        waitUntil(() -> rows(mine) == 5);
        assertEquals("战国铜镜", text(row(mine, 0), R.id.tv_video));
        assertEquals("￥12.5", text(row(mine, 0), R.id.tv_price));
        // Reading the preview url back must give the picked file's contents, which shows the file
        // itself reached the server.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("video bytes", new Scanner(in).nextLine());
        }
    }

    @Test
    public void aMissingOrRefusedFieldIsToldToTheUser() throws Exception {
        MyVideoActivity mine = myVideos();
        AddVideoActivity add = addVideo(mine);
        // Each create call checks the next missing field in turn: first the title, then the video
        // once title, content and type are set, then the price.
        create(add, "请输入视频标题");
        type(add, R.id.et_title, "战国铜镜");
        type(add, R.id.et_content, "蟠螭纹铜镜的断代。");
        pickType(add);
        create(add, "请选择视频");
        pickVideo(add);
        create(add, "请输入视频价格");
        // A price of 0 gets past the checks that create covers. Its toast arrives later, so it is
        // awaited, and the screen must stay open.
        type(add, R.id.et_price, "0");
        add.findViewById(R.id.bt_create).performClick();
        waitUntil(() -> "请完整填写视频信息".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void aFailedUploadIsToldAndTheVideoPickedNextIsUploaded() throws Exception {
        AddVideoActivity add = addVideo(myVideos());
        SharedPreferencesUtil prefs = MainApp.theApp.mSharedPreferencesUtil;
        String token = prefs.getUpToken();
        // Saving a bad token with the same domain makes the next uploads fail. The real token is
        // held in a local so it can be restored.
        prefs.saveQiNiu("stale", prefs.getDomain());
        add.findViewById(R.id.iv_pic).performClick();
        answer(next(AlbumActivity.class), file("old.mp4", "old bytes\n"));
        // Both the toast and the closed dialog are required, so the next pick does not start while
        // the failed upload still shows its dialog.
        waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        // Clearing toasts means the cover's failure is seen as a new 上传失败, not the video's earlier
        // one.
        ShadowToast.reset();
        pickCover(add);
        waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());

        // another video, picked without deleting the first, is the one uploaded
        prefs.saveQiNiu(token, prefs.getDomain());
        AtomicBoolean uploaded = new AtomicBoolean();
        // The upload's end is detected by a dismissal. The listener goes on the dialog that is
        // latest now, so this relies on the coming upload dismissing that same dialog.
        ShadowDialog.getLatestDialog().setOnDismissListener(d -> uploaded.set(true));
        add.findViewById(R.id.iv_pic).performClick();
        answer(next(AlbumActivity.class), file("clip.mp4", "video bytes\n"));
        waitUntil(uploaded::get);
        // With a video uploaded, a tap on iv_pic previews it, and the preview's url must return
        // the second file's bytes rather than the failed first pick's.
        add.findViewById(R.id.iv_pic).performClick();
        try (InputStream in = new URL(started(VideoPlayActivity.class).getStringExtra("url")).openStream()) {
            assertEquals("video bytes", new Scanner(in).nextLine());
        }
    }

    /**
     * Reads the toast straight after the click, so it suits only checks that the click reports at
     * once.
     */
    private static void create(AddVideoActivity add, String told) {
        add.findViewById(R.id.bt_create).performClick();
        assertEquals(told, ShadowToast.getTextOfLatestToast());
    }

    /** 分类 → AllTypeActivity (for a result) → 书画. */
    private void pickType(AddVideoActivity add) throws Exception {
        add.findViewById(R.id.tv_type).performClick();
        // AllTypeActivity is started for a result. The test builds it from the same intent and
        // hands its result code and intent back to add with receiveResult.
        Intent intent = shadowOf(add).getNextStartedActivityForResult().intent;
        AllTypeActivity types = open(AllTypeActivity.class, intent);
        GridView grid = types.findViewById(R.id.gv_type);
        waitUntil(() -> grid.getCount() == 10);
        // Position 2 of the ten types must be 书画, as the assertion below requires.
        grid.performItemClick(null, 2, 0);
        shadowOf(add).receiveResult(intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("书画", text(add, R.id.tv_type));
    }

    /** The video through Album's picker; once it is uploaded a tap previews it. Gives the preview's url. */
    private String pickVideo(AddVideoActivity add) throws Exception {
        add.findViewById(R.id.iv_pic).performClick();
        AlbumActivity album = next(AlbumActivity.class);
        answer(album, file("clip.mp4", "video bytes\n"));
        // The delete icon marks a finished upload, and the dialog must also be closed. The second
        // tap on iv_pic then starts VideoPlayActivity instead of the picker.
        waitUntil(() -> add.findViewById(R.id.iv_del).getVisibility() == View.VISIBLE
                && !ShadowDialog.getLatestDialog().isShowing());
        add.findViewById(R.id.iv_pic).performClick();
        Intent play = shadowOf(add).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        return play.getStringExtra("url");
    }

    /** The cover through ImageGridActivity, for a result (its upload then starts). */
    private void pickCover(AddVideoActivity add) throws Exception {
        add.findViewById(R.id.iv_feng_pic).performClick();
        Intent intent = shadowOf(add).getNextStartedActivityForResult().intent;
        ImageGridActivity grid = open(ImageGridActivity.class, intent);
        answer(grid, file("cover.png", "cover"));
        shadowOf(add).receiveResult(intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
    }

    /** Answers the picker's ACTION_GET_CONTENT with the file. */
    private static void answer(Activity picker, File file) {
        // The picker's own request must be ACTION_GET_CONTENT, and it is answered with RESULT_OK
        // and the file's Uri as data.
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static File file(String name, String content) throws Exception {
        // Files go into the app's cache directory under their name. FileOutputStream replaces any
        // earlier file of that name, and the content is written as UTF-8 bytes.
        File file = new File(MainApp.theApp.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }
}

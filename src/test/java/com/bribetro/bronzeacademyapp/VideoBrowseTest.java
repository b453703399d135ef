/*
 * Covers browsing videos: from the type grid to a type's list to a video's detail, paging through
 * the full list, an empty type, and starting playback of a bought video. Screens are followed with
 * next, which opens the started activity with its own intent, and rows are read after VideoScreens
 * lays the list out.
 */
package com.bribetro.bronzeacademyapp;

import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import com.bribetro.bronzeacademyapp.activity.AllTypeActivity;
import com.bribetro.bronzeacademyapp.activity.VideoDetailActivity;
import com.bribetro.bronzeacademyapp.activity.VideoListActivity;
import com.bribetro.bronzeacademyapp.activity.VideoPlayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J36 all types, J37 a type's videos, J38 a video's detail, J40 playing it. */
public class VideoBrowseTest extends VideoScreens {

    @Test
    public void aTypeListsItsVideosAndARowOpensItsDetail() throws Exception {
        AllTypeActivity types = open(AllTypeActivity.class);
        GridView grid = types.findViewById(R.id.gv_type);
        // Waits for all ten server types before clicking position 0, the 青铜 type whose name the
        // list then shows as its title.
        waitUntil(() -> grid.getCount() == 10);
        grid.performItemClick(null, 0, 0);
        VideoListActivity list = next(VideoListActivity.class);
        waitUntil(() -> rows(list) == 3);
        assertEquals("青铜", text(list, R.id.tv_title));
        row(list, 0).performClick();
        VideoDetailActivity detail = next(VideoDetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_video).equals("商代青铜鼎赏析"));
    }

    @Test
    public void theListPagesUpToTheLastPageAndAnEmptyTypeShowsTheEmptyView() throws Exception {
        // Without videoTypeId the list shows every video: ten arrive first, loadMore adds the last
        // two, and a further loadMore adds nothing, so the count stays 12 after settling.
        VideoListActivity all = open(VideoListActivity.class, "title", "视频解密");
        waitUntil(() -> rows(all) == 10);
        all.loadMore();
        waitUntil(() -> rows(all) == 12);
        all.loadMore();
        settle();
        assertEquals(12, rows(all));

        // videoTypeId 6 is an int extra for a type with no videos, so only the empty layout shows.
        VideoListActivity none = open(VideoListActivity.class, "videoTypeId", 6, "title", "古籍");
        waitUntil(() -> none.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(none));
    }

    @Test
    public void aBoughtVideoShowsItsDetailAndPlays() throws Exception {
        // STUDENT owns video 1, so its detail offers 播放 instead of 购买.
        signIn(STUDENT);
        VideoDetailActivity detail = open(VideoDetailActivity.class, "videoId", "1");
        waitUntil(() -> detail.findViewById(R.id.bt_video).getVisibility() == View.VISIBLE);
        assertEquals("青铜器的纹饰", text(detail, R.id.tv_video));
        assertEquals("￥9.9", text(detail, R.id.tv_price));
        assertEquals("￥19.9", text(detail, R.id.tv_old_price));
        assertEquals("播放", text(detail, R.id.bt_video));
        detail.findViewById(R.id.bt_video).performClick();
        VideoPlayActivity player = next(VideoPlayActivity.class);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // The player takes its URL from the test server's base URL and is already started.
        assertEquals(server.baseUrl() + "/qiniu/files/seed/v1.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}

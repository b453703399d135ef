// Stand-in for Album's picking screen, written from this app's caller (AddVideoActivity.selectVideo): asks Android's
// own picker (ACTION_GET_CONTENT, video/*), copies each chosen video into the cache dir on a worker thread, makes a
// JPEG thumbnail when it can, and answers the caller's actions on the main thread.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Album's own screen browses the media store in its own grid and returns the chosen files where
 * they lie. This one asks the system picker and returns copies written into the cache dir.
 */
public class AlbumActivity extends Activity {
    private Album mAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlbum = Album.sPending;
        Album.sPending = null;
        if (mAlbum == null) { finish(); return; }
        if (mAlbum.widget != null && mAlbum.widget.getTitle() != null) setTitle(mAlbum.widget.getTitle());
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (mAlbum.selectCount > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            else if (data.getData() != null) uris.add(data.getData());
        }
        final Album album = mAlbum;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final ArrayList<AlbumFile> files = new ArrayList<>();
            for (Uri uri : uris) {
                // The system picker cannot be told a limit, so selectCount is applied only after
                // picking. For example, with a limit of 2 and 3 picks, the third is dropped
                // without notice.
                if (files.size() >= Math.max(album.selectCount, 1)) break;
                AlbumFile file = copy(uri);
                if (file != null) files.add(file);
            }
            main.post(() -> {
                if (!files.isEmpty()) {
                    if (album.result != null) album.result.onAction(album.requestCode, files);
                } else if (album.cancel != null) {
                    album.cancel.onAction(album.requestCode, "cancelled");
                }
            });
        }).start();
        finish();
    }

    private AlbumFile copy(Uri uri) {
        String name = uri.getLastPathSegment();
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".mp4";
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            File out = File.createTempFile("album", ext, getCacheDir());
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            }
            AlbumFile file = new AlbumFile();
            file.setPath(out.getPath());
            file.setThumbPath(thumbnail(out));
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    private static String thumbnail(File video) {
        try {
            Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
            if (frame == null) return video.getPath();
            File jpg = new File(video.getPath() + ".jpg");
            try (OutputStream os = new FileOutputStream(jpg)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 85, os);
            }
            return jpg.getPath();
        } catch (Exception e) {
            return video.getPath();
        }
    }
}

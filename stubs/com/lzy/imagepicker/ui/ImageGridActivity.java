package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ImagePicker's ImageGridActivity, written from this app's callers: hands on to Android's
 * own picker (ACTION_GET_CONTENT, image/*), copies each chosen image into the cache dir (centre-cropped
 * and scaled to outPutX x outPutY when crop is on; at most selectLimit) and answers RESULT_CODE_ITEMS
 * with EXTRA_RESULT_ITEMS = ArrayList<ImageItem>. Cancelled: finishes with no result.
 */
public class ImageGridActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return; // recreated while the picker is open
        // Unlike ImagePicker, which shows its own image grid, this stub hands the choice to the
        // system picker.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (ImagePicker.getInstance().isMultiMode()) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            ImagePicker picker = ImagePicker.getInstance();
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            int limit = picker.isMultiMode() ? picker.getSelectLimit() : 1;
            ArrayList<ImageItem> items = new ArrayList<>();
            for (Uri uri : uris) {
                // Images past the limit are silently dropped. ImagePicker instead stops the user
                // from selecting more.
                if (items.size() >= limit) break;
                try {
                    items.add(copy(uri, picker, items.size()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!items.isEmpty()) {
                setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
            }
        }
        finish();
    }

    private ImageItem copy(Uri uri, ImagePicker picker, int index) throws IOException {
        String name = String.valueOf(uri.getLastPathSegment());
        String ext = picker.isCrop() ? ".jpg" : name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        File out = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index + ext);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) throw new IOException("cannot open " + uri);
            if (picker.isCrop()) {
                Bitmap src = BitmapFactory.decodeStream(in);
                if (src == null) throw new IOException("not an image: " + uri);
                // Crops the centre automatically, whereas ImagePicker lets the user place a
                // focusWidth x focusHeight crop box.
                int outX = picker.getOutPutX(), outY = picker.getOutPutY();
                // 取中间能缩放到 outX x outY 的最大区域
                float scale = Math.max(outX / (float) src.getWidth(), outY / (float) src.getHeight());
                int w = Math.min(src.getWidth(), Math.round(outX / scale));
                int h = Math.min(src.getHeight(), Math.round(outY / scale));
                Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
                Bitmap.createScaledBitmap(cropped, outX, outY, true).compress(Bitmap.CompressFormat.JPEG, 90, os);
            } else {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) os.write(buffer, 0, n);
            }
        }
        ImageItem item = new ImageItem();
        item.path = out.getAbsolutePath();
        return item;
    }
}

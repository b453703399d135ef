// Stand-in for andbrickslib's CompressHelper, written from this app's callers: writes a downscaled JPEG copy of an image
// into the cache dir, or gives back the original file when it cannot.
package com.moral.andbrickslib.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressHelper {
    private static final int MAX_SIDE = 1280;
    private final Context mContext;

    private CompressHelper(Context context) {
        mContext = context;
    }

    public static CompressHelper getDefault(Context context) {
        return new CompressHelper(context);
    }

    public File compressToFile(File file) {
        if (!file.isFile())
            return file;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        // Only power-of-two sampling is done here. A 4000x3000 image gets inSampleSize 2, because
        // 4000 / 4 = 1000 falls below 1280, and the result is 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE)
            options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null)
            return file;
        try {
            File out = File.createTempFile("compress_", ".jpg", mContext.getCacheDir());
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
            return out;
        } catch (IOException e) {
            return file;
        } finally {
            bitmap.recycle();
        }
    }
}

/*
 * Shows one or several image URLs in a grid of cells. fill inflates the item layout and keeps
 * every child ImageView, and render reads that array, so fill has to run first. render sets how
 * many cells are visible, then takes one of two paths. With one URL it loads a bitmap with a
 * center crop and rounded corners, sizes the single cell from the bitmap, and tells an optional
 * listener the final width. With several URLs each one goes into its own cell with rounded
 * corners.
 */
package com.bribetro.bronzeacademyapp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bribetro.bronzeacademyapp.MainApp;
import com.bribetro.bronzeacademyapp.R;
import com.bribetro.bronzeacademyapp.imageload.GlideRoundTransform;
import com.bribetro.bronzeacademyapp.imageload.ImageLoader;

import java.util.List;

/**
 * Description:一个显示单张或多张图片的九宫格控件。
 * 单张图片进行自适应，多张则使用ImageView进行填充
 */
public class ImageNineGridView extends AbstractNineGridLayout<List<String>> {
    private Context mContext;

    public ImageNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Cells found by fill, in child order; render puts URL i into imageViews[i].
     */
    private ImageView[] imageViews;

    @Override
    protected void fill() {
        fill(R.layout.item_image_grid);
        imageViews = findInChildren(R.id.image, ImageView.class);
    }

    @Override
    public void render(final List<String> entity) {
        // An empty list gives a count of 0 and takes the multi-image branch, where the loop does
        // nothing.
        setDisplayCount(entity.size());
        if (entity.size() == 1) {
            Glide.with(mContext).load(entity.get(0)).asBitmap().transform(new CenterCrop(mContext),
                    new GlideRoundTransform(mContext, 4)).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // The cap is two-thirds of the screen width. Integer division happens before
                    // the doubling, so a width of 1000 gives 333*2 = 666.
                    if (w <= (MainApp.theApp.width / 3) * 2) {
                        setSingleModeSize(w, h);
                    } else {
                        // Wide bitmaps are scaled down and keep their aspect ratio. With a width
                        // of 1080 the cap is 720, so a 1440x900 bitmap becomes 720 x 720*900/1440
                        // = 720x450.
                        setSingleModeSize((MainApp.theApp.width / 3) * 2, ((MainApp.theApp.width / 3) * 2) * h / w);
                    }
                    imageViews[0].setImageBitmap(bitmap);
                    if (reSetWidthListener != null) {
                        // The listener gets the same width used for the cell: the natural width,
                        // or the cap.
                        if (w <= (MainApp.theApp.width / 3) * 2) {
                            reSetWidthListener.reset(w);
                        } else {
                            reSetWidthListener.reset((MainApp.theApp.width / 3) * 2);
                        }
                    }
                }
            });
        } else {
            // The list must not hold more URLs than the cells found by fill.
            for (int i = 0; i < entity.size(); i++) {
                ImageLoader.setRoundImageViewByUrl(mContext, entity.get(i), imageViews[i], 4);
            }
        }
    }
    private ReSetWidthListener reSetWidthListener;

    public void setReSetWidthListener(ReSetWidthListener reSetWidthListener) {
        this.reSetWidthListener = reSetWidthListener;
    }

    public interface ReSetWidthListener {
        void reset(int width);
    }
}

/*
 * Static helpers that load an image from a URL or resource id into an ImageView through Glide's
 * request builder. Each method starts a request with Glide.with(context), so the load is tied to
 * that context's lifecycle. It then picks a scaling or transformation, a placeholder and error
 * image, and an optional animation, and ends with into(), which starts the load. The class keeps
 * no state, so calls are independent and can come in any order. A later load into the same
 * ImageView replaces the earlier request for that view.
 */
package com.bribetro.bronzeacademyapp.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bribetro.bronzeacademyapp.R;

/**
 * Not meant to be instantiated; every member is static.
 */
public class ImageLoader {


    /**
     * 加载含有默认图的普通图片 CenterCrop
     *
     * @param context
     * @param url
     * @param iv
     */
    public static void setImageViewByUrl(Context context, String url, ImageView iv) {

        // centerCrop scales the image to fill the view and crops the overflow. The same default
        // image is both the placeholder and the error image, so the view shows it during loading
        // and after a failed load. crossFade fades from that placeholder to the loaded image.
        Glide.with(context).load(url).centerCrop()
             .placeholder(R.mipmap.pdefault)
             .error(R.mipmap.pdefault)
             .crossFade()
             .into(iv);

    }


    /**
     * 加载含有默认图的圆角图片
     *
     * @param context
     * @param url
     * @param iv
     * @param radius
     */
    public static void setRoundImageViewByUrl(Context context, String url, ImageView iv, int radius) {

        // The transformations run in order, so the corner rounding gets the already center-cropped
        // bitmap and rounds the corners of the final framing. dontAnimate turns off the default
        // fade, so the rounded result appears at once.
        Glide.with(context).load(url).placeholder(R.mipmap.pdefault)
             .error(R.mipmap.pdefault)
             .dontAnimate()
             .transform(new CenterCrop(context), new GlideRoundTransform(context, radius))
             .into(iv);
    }


    /**
     * 加载含有默认图的普通图片 适应
     *
     * @param context
     * @param url
     * @param iv
     */
    public static void setImageViewByUrl_fit(Context context, String url, ImageView iv) {

        // fitCenter scales the whole image to fit inside the view while keeping its aspect ratio,
        // so nothing is cropped and empty bands may remain.
        Glide.with(context).load(url).fitCenter()
             .placeholder(R.mipmap.pdefault)
             .error(R.mipmap.pdefault)
             .crossFade()
             .into(iv);

    }

    /**
     * glide 加载网络url的圆形图片方法
     * @param context
     * @param url
     * @param iv
     */
    public static void setCircleImageView(final Context context, String url, final ImageView iv, int defaultDrawable) {
        // asBitmap makes Glide decode to a Bitmap, which the custom BitmapImageViewTarget below
        // needs. context and iv are final because the anonymous target captures them.
        Glide.with(context).load(url).asBitmap()
                .centerCrop()
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource replaces the target's default behaviour of
                        // putting the plain bitmap into the view. The bitmap is wrapped in a
                        // RoundedBitmapDrawable so it can be clipped.
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // setCircular sets the corner radius to half the shorter side, which draws
                        // a circle when the bitmap is square.
                        circularBitmapDrawable.setCircular(true);
                        iv.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


    public static void setGIFByUrl(Context context, String url, ImageView iv) {

        // asGif asks for an animated GIF decode. DiskCacheStrategy.SOURCE caches the downloaded
        // source data rather than a transformed result. No placeholder or error image is set here.
        Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv);

    }



    /**
     * 加载带默认图片的图片
     * @param context
     * @param url
     * @param iv
     * @param default_rid
     */
    public static void setImageViewByUrl_df(Context context, String url, ImageView iv, int default_rid) {

        // Same as setImageViewByUrl, except the caller supplies the resource id used for both the
        // placeholder and the error image.
        Glide.with(context).load(url).centerCrop()
                .placeholder(default_rid)
                .error(default_rid)
                .crossFade()
                .into(iv);

    }

    public static void setImageViewByUrl_df_anim(Context context, String url, ImageView iv, int default_rid, ViewPropertyAnimation.Animator animator) {

        // animate(animator) runs the caller's property animation on the view once the image is
        // set. crossFade is not used here.
        Glide.with(context).load(url).centerCrop()
                .animate(animator)
                .placeholder(default_rid)
                .error(default_rid)
                .into(iv);

    }


    /**
     * 加载含有默认图的普通图片 CenterCrop
     *
     * @param context
     * @param Id
     * @param iv
     */
    public static void setImageViewById(Context context, int Id, ImageView iv) {

        // load(int) resolves an Android resource id instead of a URL. The scaling and default
        // image match setImageViewByUrl.
        Glide.with(context).load(Id).centerCrop()
             .placeholder(R.mipmap.pdefault)
             .error(R.mipmap.pdefault)
             .crossFade()
             .into(iv);

    }


}

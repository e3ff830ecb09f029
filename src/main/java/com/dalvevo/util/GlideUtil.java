/*
 * Static helpers that load images with Glide into an ImageView: a circular crop from a URL, a
 * drawable by id or by name, and a URL with or without a fallback image. Every helper except the
 * circular one first checks the activity, the source and the view, logs a warning and returns
 * without loading if any is missing. Those helpers also catch and print any exception Glide throws
 * while starting the load.
 */
package com.dalvevo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class GlideUtil {

    public final static String TAG = "GlideUtil";

    /**
     * 加载圆形图片
     * @diff 加载圆形图片可以用GlideCircleTransform，也可以使用RoundedBitmapDrawableFactory
     * @param context  上下文
     * @param url  图片url
     * @param imageView  加载图片的容器
     */
    public static void loadUrlIntoRoundImage(final Context context, final String url, final ImageView imageView){
        // Performs no null checks. Loads the image as a Bitmap and replaces setResource, so the
        // bitmap is wrapped in a RoundedBitmapDrawable before display instead of being set
        // directly.
        Glide.with(context).asBitmap().load(url).into(new BitmapImageViewTarget(imageView){
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // Draws the bitmap clipped to a circle.
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }

    /**
     * load drawable from resources
     * @param activity
     * @param resId
     * @param intoView
     */
    public static void loadRes(Activity activity, int resId, ImageView intoView) {
        if (activity == null) {
            LogUtil.w(TAG, "activity == null");
            return;
        }
        // 0 is never a valid resource id; getIdentifier returns it for a missing name, so it is
        // treated as no image.
        if (resId == 0) {
            LogUtil.w(TAG, "resId == 0 ");
            return;
        }
        if (intoView == null) {
            LogUtil.w(TAG, "container view is null ");
            return;
        }
        try {
            Glide.with(activity).load(resId).into(intoView);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load drawable from resources
     * @param activity
     * @param resName
     * @param intoView
     */
    public static void loadRes(Activity activity, String resName, ImageView intoView) {
        if (activity == null) {
            LogUtil.w(TAG, "activity == null");
            return;
        }
        if (TextUtils.isEmpty(resName)) {
            LogUtil.w(TAG, "resources name is empty ");
            return;
        }
        if (intoView == null) {
            LogUtil.w(TAG, "container view is null ");
            return;
        }
        // Looks the name up among this package's drawables, e.g. "icon" resolves to
        // R.drawable.icon's id, and a name with no such drawable gives 0.
        int resId = activity.getResources().getIdentifier(resName, "drawable", activity.getPackageName());
        if (resId == 0) {
            LogUtil.w(TAG, "no such resource was found ");
            return;
        }
        try {
            Glide.with(activity).load(resId).into(intoView);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load image from url
     * @param activity
     * @param urlPath
     * @param defaultResId
     * @param intoView
     */
    public static void loadUrlToView(Activity activity, String urlPath, int defaultResId, ImageView intoView) {
        if (activity == null) {
            LogUtil.w(TAG, "activity == null");
            return;
        }
        if (TextUtils.isEmpty(urlPath)) {
            LogUtil.w(TAG, "resources name is empty ");
            return;
        }
        if (intoView == null) {
            LogUtil.w(TAG, "container view is null ");
            return;
        }
        // defaultResId is used both as the placeholder while loading and as the image shown when
        // the load fails.
        try {
            ((RequestBuilder) ((RequestBuilder) Glide.with(activity).load(urlPath).placeholder(defaultResId)).error(defaultResId)).into(intoView);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * load piture form url
     * @param activity
     * @param urlPath
     * @param intoView
     */
    public static void loadUrlToView(Activity activity, String urlPath, ImageView intoView) {
        if (activity == null) {
            LogUtil.w(TAG, "activity == null");
            return;
        }
        if (TextUtils.isEmpty(urlPath)) {
            LogUtil.w(TAG, "resources name is empty ");
            return;
        }
        if (intoView == null) {
            LogUtil.w(TAG, "container view is null ");
            return;
        }
        try {
            // No placeholder or error image; on failure the view keeps whatever Glide leaves in
            // it.
            Glide.with(activity).load(urlPath).into(intoView);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}

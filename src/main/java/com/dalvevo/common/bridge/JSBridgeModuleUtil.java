/*
 * Registers utility actions on a JSBridgeHelper: device and locale information, clipboard read and
 * write, and loading an image through Glide to return it as Base64 text. It also opens a URL built
 * from scheme, host, path and query with an ACTION_VIEW intent, registered under the NetworkModule
 * name. The synchronous actions set syncReturn, while the image action replies later through the
 * message's Callback from a custom Glide Target. bitmapToBase64String encodes every image reply,
 * including the 1x1 placeholder sent when loading fails.
 */
package com.dalvevo.common.bridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dalvevo.util.DeviceUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * JSBridgeModuleUtil
 */
public class JSBridgeModuleUtil {

    /**
     * Bitmap 转 base64 字符串
     * @param context Context
     * @param bitmap Bitmap
     * @return base64 Bitmap
     */
    private static String bitmapToBase64String(Context context, Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG; //png/webp/jpeg
        // RGB_565 bitmaps have no alpha channel, so they are encoded as JPEG. Every other config,
        // including the ARGB_8888 placeholder, is encoded as PNG, where the quality of 100 has no
        // effect because PNG is lossless.
        if (bitmap.getConfig() == Bitmap.Config.RGB_565) {
            //rgb_565 的格式使用 jpg 格式
            format = Bitmap.CompressFormat.JPEG;
        }
        bitmap.compress(format, 100, baos);
        byte[] byteArray = baos.toByteArray();//返回byte数组
        // Base64.DEFAULT inserts line breaks into the output, so the returned text contains
        // newlines.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * 桥接 UtilModule
     * @param finalBridge JavaScriptBridge
     */
    public static void bridge(final JSBridgeHelper finalBridge) {

        // 桥接 getSystemInfoAction 方法
        finalBridge.registerModule("UtilModule", "getSystemInfoAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(JSBridgeMessageBean messageBean) {
                // Each value comes straight from DeviceUtil with no empty-string fallback, so a
                // null from DeviceUtil is put in the map as null.
                Map<String, Object> map = new HashMap<>();
                map.put("advertisingId", DeviceUtil.getADID());
                map.put("systemVersion", DeviceUtil.getOsVersion());
                map.put("systemLanguage", DeviceUtil.getLanguage());
                map.put("systemCountry", DeviceUtil.getOsCountry());
                map.put("systemLocale", DeviceUtil.getOsLocaleString());
                map.put("systemSdkVersion", DeviceUtil.getSdkVersion());
                map.put("deviceType", DeviceUtil.getDeviceType());

                messageBean.setSyncReturn(finalBridge.serializeResponseData(map,null, null));
            }
        });

        // 桥接 getPasteBoardAction 方法
        finalBridge.registerModule("UtilModule", "getPasteBoardAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(JSBridgeMessageBean messageBean) {
                ClipboardManager cmb = (ClipboardManager) finalBridge.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // getPrimaryClip returns null when the clipboard is empty, which leaves text as an
                // empty string. Otherwise only the first item is read, and coerceToText turns
                // non-text items such as URIs or intents into text.
                ClipData data = cmb.getPrimaryClip();
                String text = "";

                if (data != null) {
                    text = String.valueOf(data.getItemAt(0).coerceToText(finalBridge.mActivity));
                }
                Map<String, Object> map = new HashMap<>();
                map.put("text", text);
                messageBean.setSyncReturn(finalBridge.serializeResponseData(map,null, null));
            }
        });

        // 桥接 setPasteBoardAction 方法
        finalBridge.registerModule("UtilModule", "setPasteBoardAction", new JSBridgeHelper.Handler() {
            @Override
            public void execute(JSBridgeMessageBean messageBean) {
                Map<String, Object> params = messageBean.getParams();
                String text = (String) params.get("text");
                // An empty or missing text leaves the clipboard unchanged; nothing is returned in
                // either case.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                ClipboardManager cmb = (ClipboardManager) finalBridge.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("JS Bridge", text);
                cmb.setPrimaryClip(clipData);
            }
        });

        // 桥接 getCacheImageAction 方法
        finalBridge.registerModule("UtilModule", "getCacheImageAction", new JSBridgeHelper.Handler() {
                    @Override
                    public void execute(JSBridgeMessageBean messageBean) {
                        Map<String, Object> params = messageBean.getParams();
                        // The callback is captured before the asynchronous load, since the reply
                        // is sent from the Glide target after execute has returned.
                        final JSBridgeHelper.Callback callback = messageBean.getCallback();
                        String imageUrl = (String) params.get("imageUrl");

                        // An empty imageUrl returns without invoking the callback, so no reply is
                        // sent for that request.
                        if (TextUtils.isEmpty(imageUrl)) {
                            return;
                        }

                        // A hand-written Target rather than a Glide base class; its lifecycle and
                        // placeholder hooks do nothing, and only the failure and ready methods
                        // reply.
                        Glide.with(finalBridge.mActivity).asBitmap().load(imageUrl).into(new Target<Bitmap>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onStop() {

                            }

                            @Override
                            public void onDestroy() {

                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // A failed load still replies as a success, with a 1x1 ARGB_8888
                                // bitmap whose pixels are transparent, encoded as PNG.
                                if (callback != null) {
                                    Map<String, Object> map = new HashMap<>();
                                    // 返回 1x1 的空图片
                                    Bitmap empty = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                                    map.put("imageData", bitmapToBase64String(finalBridge.mActivity, empty));
                                    callback.execute(finalBridge.serializeResponseData(map, null, null));
                                }
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                if (callback != null) {
                                    Map<String, Object> map = new HashMap<>();
                                    // The null branch repeats the failure fallback, so the reply
                                    // holds imageData in both branches.
                                    if (resource != null) {
                                        map.put("imageData", bitmapToBase64String(finalBridge.mActivity, resource));
                                    } else {
                                        // 返回 1x1 的空图片
                                        Bitmap empty = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                                        map.put("imageData", bitmapToBase64String(finalBridge.mActivity, empty));
                                    }
                                    callback.execute(finalBridge.serializeResponseData(map, null, null));
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void getSize(@NonNull SizeReadyCallback cb) {
                                // Reporting SIZE_ORIGINAL at once makes Glide decode the image at
                                // full size with no downsampling, and starts the load without
                                // waiting for a view measurement.
                                cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                            }

                            @Override
                            public void removeCallback(@NonNull SizeReadyCallback cb) {

                            }

                            @Override
                            public void setRequest(@Nullable Request request) {

                            }

                            @Nullable
                            @Override
                            public Request getRequest() {
                                // setRequest discards the request and getRequest returns null, so
                                // this target holds no reference to its load.
                                return null;
                            }
                        });
                    }
                });

        // 桥接 OpenAppAction 方法
        finalBridge.registerModule("NetworkModule", "OpenAppAction", new JSBridgeHelper.Handler() {
            // Registered under the NetworkModule name although it lives with the utility actions,
            // so page script must call it through NetworkModule.
            @Override
            public void execute(JSBridgeMessageBean messageBean) {
                Map<String, Object> params = messageBean.getParams();
                String scheme = (String) params.get("scheme");
                String host = (String) params.get("host");
                String path = (String) params.get("path");
                String query = (String) params.get("query");

                String urlStr = scheme + "://";
                if (!TextUtils.isEmpty(host)) {
                    urlStr += host;
                }
                if (!TextUtils.isEmpty(path)) {
                    urlStr += path;
                }
                if (!TextUtils.isEmpty(query)) {
                    urlStr += "?" + query;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // URI, and nothing here catches it.
                finalBridge.mActivity.startActivity(intent);
            }
        });

    }
}

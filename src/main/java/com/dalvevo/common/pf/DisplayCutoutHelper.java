/*
 * Detects a screen cutout in the two landscape rotations and works out how far to shift a content
 * rectangle that touches a side edge so it stays clear of the cutout. init must run first, in
 * landscape. It resets the shared static state, then reads the cutout bounds. On Android P and
 * later those come from WindowInsets; on O they come from manufacturer system properties,
 * resources or reflection. It then mirrors the rectangles found for one rotation into the other.
 * outCutoutRect later reads those static lists for the current rotation and uses
 * calculateDisplacement to return the x/y shift for the first cutout the rectangle overlaps. All
 * state is static, so one init result serves every caller until the next init.
 */
package com.dalvevo.common.pf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.WindowInsets;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ScreenUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类辅助开发者安全地绘制内容，避免将重要内容绘制在屏幕异形区域
 */
public class DisplayCutoutHelper {

    public static final String TAG = "DisplayCutoutHelper";

    /**
     * Frame given to the last init that passed the null and SDK checks; its edges anchor the
     * mirroring in init and the edge tests in calculateDisplacement.
     */
    private static Rect mVisibleFrame;
    /**
     * Cutout rectangles in ROTATION_90 coordinates; null until some path assigns it, and filled
     * either directly or by mirroring the ROTATION_270 list.
     */
    private static List<Rect> mRotation90_CutoutRects;
    /**
     * Cutout rectangles in ROTATION_270 coordinates, filled the same two ways as the ROTATION_90
     * list.
     */
    private static List<Rect> mRotation270_CutoutRects;
    /**
     * True only when both rotation lists were non-empty at the end of the last init; outCutoutRect
     * returns null while it is false.
     */
    private static boolean isCutout;

    /**
     * Returns whether a cutout was found. The lists are cleared and the flag reset before any
     * argument check, so even a failing call wipes the previous result. A null argument, an SDK
     * below O, or a rotation of 0 or 180 returns false with no cutout recorded.
     */
    public static boolean init (Activity activity, Rect visibleFrame) {
        if (null != mRotation90_CutoutRects) {
            mRotation90_CutoutRects.clear();
        }
        if (null != mRotation270_CutoutRects) {
            mRotation270_CutoutRects.clear();
        }
        isCutout = false;

        if (null == activity) {
            return false;
        }
        if (null == visibleFrame) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }

        mVisibleFrame = visibleFrame;

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (Surface.ROTATION_90 != rotation && Surface.ROTATION_270 != rotation) {
            return false;
        }

        // On P and later the platform reports bounding rects for the current rotation only; the
        // other rotation is filled by the mirroring step below. Any exception is printed and
        // leaves the lists as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (null != windowInsets) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (null != displayCutout) {
                        if (Surface.ROTATION_90 == rotation) {
                            mRotation90_CutoutRects = displayCutout.getBoundingRects();
                        }
                        else if (Surface.ROTATION_270 == rotation) {
                            mRotation270_CutoutRects = displayCutout.getBoundingRects();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtil.d(TAG, "device manufacturer:" + Build.MANUFACTURER);
            LogUtil.d(TAG, "device model:" + Build.MODEL);
            LogUtil.d(TAG, "device brand:" + Build.BRAND);

            // Before P there is no cutout API, so each manufacturer branch queries its own
            // properties; a manufacturer matching none of the branches adds nothing, and init
            // returns false.
            if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
                try {
                    boolean hasFeature = activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                    LogUtil.i(TAG, "当前设备是否凹型屏 : " + hasFeature);
                    // The notch counts as in use only when the feature flag is set and the visible
                    // frame width equals exactly the constant here; otherwise no property is read.
                    boolean isOpeneNotch = hasFeature && (visibleFrame.right - visibleFrame.left) == 2280;
                    LogUtil.i(TAG, "当前应用是否开启了凹型屏 : " + isOpeneNotch);
                    if (isOpeneNotch) {
                        Class SystemProperties = Class.forName("android.os.SystemProperties");
                        //参数类型
                        Class[] typeArgs = new Class[1];
                        typeArgs[0] = String.class;
                        //参数
                        Object[] params = new Object[1];
                        params[0] = "ro.oppo.screen.heteromorphism";
                        Method get = SystemProperties.getMethod("get", typeArgs);
                        String notchValue = (String) get.invoke(SystemProperties.newInstance(), params);
                        LogUtil.i(TAG, "value : " + notchValue);
                        // The value is parsed as two comma lists split by a colon. The first entry
                        // of each list gives top and bottom, and the second entries give the
                        // horizontal extent.
                        String splits[] = notchValue.split(":");
                        if (splits != null && splits.length > 1) {
                            String topLeft[] = splits[0].split(",");
                            String bottomRight[] = splits[1].split(",");
                            if (topLeft != null && topLeft.length > 1 && bottomRight != null && bottomRight.length > 0) {
                                Rect rect = new Rect();
                                rect.top = Integer.parseInt(topLeft[0]);
                                rect.bottom = Integer.parseInt(bottomRight[0]);
                                if(Surface.ROTATION_90 == rotation) {
                                    rect.left = Integer.parseInt(topLeft[1]);
                                    rect.right = Integer.parseInt(bottomRight[1]);
                                    if (null == mRotation90_CutoutRects) {
                                        mRotation90_CutoutRects = new ArrayList<Rect>();
                                    }
                                    mRotation90_CutoutRects.add(rect);
                                }
                                else if (Surface.ROTATION_270 == rotation) {
                                    // For ROTATION_270 the cutout sits on the right edge, so the
                                    // rect is anchored to visibleFrame.right and reaches left by
                                    // the parsed value.
                                    rect.left = visibleFrame.right - Integer.parseInt(bottomRight[1]);
                                    rect.right = visibleFrame.right;
                                    if (null == mRotation270_CutoutRects) {
                                        mRotation270_CutoutRects = new ArrayList<Rect>();
                                    }
                                    mRotation270_CutoutRects.add(rect);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                try {
                    ClassLoader classLoader = activity.getClassLoader();
                    Class cls = classLoader.loadClass("android.os.SystemProperties");
                    Method get = cls.getMethod("getInt", String.class, int.class);
                    // getInt is static, so the Class object passed as receiver plays no part. A
                    // result of 1 marks a notched device; any other value, including the default
                    // 0, means none.
                    int result = (int) get.invoke(cls, "ro.miui.notch", 0);
                    boolean hasNotch = (1 == result);
                    LogUtil.i(TAG, "当前设备是否凹型屏 : " + hasNotch);

                    boolean isOpeneNotch = hasNotch;
                    ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null && applicationInfo.metaData != null) {
                        String s = applicationInfo.metaData.getString("notch.config");
                        // When the app declares this metadata, the notch counts only if the string
                        // contains landscape; with absent or empty metadata the device flag alone
                        // decides.
                        if (!TextUtils.isEmpty(s)) {
                            isOpeneNotch = hasNotch ? s.contains("landscape") : false;
                        }
                    }
                    LogUtil.i(TAG, "当前应用是否开启了凹型屏 : " + isOpeneNotch);

                    int notch_height = 0;
                    int notch_width = 0;

                    if (isOpeneNotch) {
                        Resources resources = activity.getResources();
                        int resourceId = resources.getIdentifier("notch_height", "dimen", "android");
                        if (resourceId > 0) {
                            notch_height = resources.getDimensionPixelSize(resourceId);
                        }
                        resourceId = resources.getIdentifier("notch_width", "dimen", "android");
                        if (resourceId > 0) {
                            notch_width = resources.getDimensionPixelSize(resourceId);
                        }
                        LogUtil.i(TAG, "notch_height : " + notch_height);
                        LogUtil.i(TAG, "notch_width : " + notch_width);

                        // Both sizes must resolve to positive values; a missing resource leaves 0
                        // and no rect is added.
                        if (notch_height > 0 && notch_width > 0) {
                            Rect rect = new Rect();
                            int height = visibleFrame.bottom - visibleFrame.top;
                            // In landscape the notch's width runs vertically, so it is centred on
                            // half the frame height, while notch_height sets the depth from the
                            // edge. For example, height 1080 and notch_width 560 give top 260 and
                            // bottom 820.
                            rect.top = height / 2 - notch_width / 2;
                            rect.bottom = height / 2 + notch_width / 2;
                            if(Surface.ROTATION_90 == rotation) {
                                rect.left = visibleFrame.left;
                                rect.right = visibleFrame.left + notch_height;
                                if (null == mRotation90_CutoutRects) {
                                    mRotation90_CutoutRects = new ArrayList<Rect>();
                                }
                                mRotation90_CutoutRects.add(rect);
                            }
                            else if (Surface.ROTATION_270 == rotation) {
                                rect.left = visibleFrame.right - notch_height;
                                rect.right = visibleFrame.right;
                                if (null == mRotation270_CutoutRects) {
                                    mRotation270_CutoutRects = new ArrayList<Rect>();
                                }
                                mRotation270_CutoutRects.add(rect);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                try {
                    ClassLoader classLoader = activity.getClassLoader();
                    Class cls = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    Method get = cls.getMethod("hasNotchInScreen");
                    Object result = get.invoke(cls);
                    boolean hasNotch = (boolean) result;
                    LogUtil.i(TAG, "当前设备是否凹型屏 : " + hasNotch);
                    boolean isOpeneNotch = false;

                    // A status of 0, which is also the default when the setting is absent, counts
                    // as enabled; any other value disables the notch even on a notched device.
                    int notchStatus = Settings.Secure.getInt(
                            activity.getContentResolver(),
                            "display_notch_status", 0);
                    isOpeneNotch = hasNotch ? notchStatus == 0 : false;
                    LogUtil.i(TAG, "当前应用是否开启了凹型屏 : " + isOpeneNotch);

                    int[] notch_size = null;

                    if (isOpeneNotch) {
                        get = cls.getMethod("getNotchSize");
                        result = get.invoke(cls);
                        notch_size = (int[]) result;
                        // The array is read as width at index 0, centred vertically on the frame,
                        // and depth at index 1, measured from the left or right edge.
                        if (notch_size != null && notch_size.length > 1) {
                            int height = visibleFrame.bottom - visibleFrame.top;
                            Rect rect = new Rect();
                            rect.top = height / 2 - notch_size[0] / 2;
                            rect.bottom = height / 2 + notch_size[0] / 2;
                            if(Surface.ROTATION_90 == rotation) {
                                rect.left = visibleFrame.left;
                                rect.right = visibleFrame.left + notch_size[1];
                                if (null == mRotation90_CutoutRects) {
                                    mRotation90_CutoutRects = new ArrayList<Rect>();
                                }
                                mRotation90_CutoutRects.add(rect);
                            }
                            else if (Surface.ROTATION_270 == rotation) {
                                rect.left = visibleFrame.right - notch_size[1];
                                rect.right = visibleFrame.right;
                                if (null == mRotation270_CutoutRects) {
                                    mRotation270_CutoutRects = new ArrayList<Rect>();
                                }
                                mRotation270_CutoutRects.add(rect);
                            }
                        }
                    }
                } catch (ClassNotFoundException e) {
                    // A missing helper class lands here and leaves the lists untouched, so init
                    // returns false.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 由一个方向的刘海区域推算出另一个方向的刘海区域
        if (null != mRotation90_CutoutRects && mRotation90_CutoutRects.size() > 0) {
            mRotation270_CutoutRects = new ArrayList<Rect>();

            for (Rect rect : mRotation90_CutoutRects) {
                int width = rect.right - rect.left;
                int height = rect.bottom - rect.top;

                int top = mVisibleFrame.bottom - rect.bottom;
                int left = mVisibleFrame.right - rect.right;
                Rect rectNew = new Rect(left, top, left + width, top + height);
                mRotation270_CutoutRects.add(rectNew);
            }
        }
        else if (null != mRotation270_CutoutRects && mRotation270_CutoutRects.size() > 0) {
            // The same mirror in reverse, used when only the ROTATION_270 list was filled, as on P
            // and later in that rotation.
            mRotation90_CutoutRects = new ArrayList<Rect>();

            for (Rect rect : mRotation270_CutoutRects) {
                int width = rect.right - rect.left;
                int height = rect.bottom - rect.top;

                int top = mVisibleFrame.bottom - rect.bottom;
                int left = mVisibleFrame.right - rect.right;
                Rect rectNew = new Rect(left, top, left + width, top + height);
                mRotation90_CutoutRects.add(rectNew);
            }
        }

        // A non-empty list always produces a non-empty mirror, so this test holds exactly when any
        // cutout rect was found.
        if (null != mRotation90_CutoutRects && mRotation90_CutoutRects.size() > 0 &&
            null != mRotation270_CutoutRects && mRotation270_CutoutRects.size() > 0) {
            for (Rect rect : mRotation90_CutoutRects) {
                LogUtil.i(TAG, "Left Rotation Rect:" + rect.toString());
            }
            for (Rect rect : mRotation270_CutoutRects) {
                LogUtil.i(TAG, "Right Rotation Rect:" + rect.toString());
            }

            isCutout = true;
        }

        LogUtil.i(TAG, "isCutout:" + isCutout);

        return isCutout;
    }

    /**
     * Reports the flag left by the last init; it stays false until an init succeeds.
     */
    public static boolean isCutout() {
        LogUtil.i(TAG, "isCutout:" + isCutout);
        return isCutout;
    }

    /**
     * Returns {dx, dy} to move rect clear of a cutout, or null when there is nothing to do. That
     * covers no cutout, no init frame, a null activity, a null or empty rect, and a rect strictly
     * between the frame's side edges. Only the list for the current rotation is checked, and the
     * first cutout giving a non-zero shift wins, so later cutouts are ignored.
     */
    public static int[] outCutoutRect(Activity activity, Rect rect) {
        if (!isCutout) {
            return null;
        }

        if (null == mVisibleFrame) {
            return null;
        }

        if (null == activity) {
            return null;
        }

        if (null == rect) {
            return null;
        }
        if (rect.right <= rect.left || rect.bottom <= rect.top) {
            return null;
        }

        // Content touching neither side edge cannot reach an edge cutout, so it is never shifted.
        if (rect.left > mVisibleFrame.left && rect.right < mVisibleFrame.right) {
            return null;
        }

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        // The status bar height acts as extra room required above a cutout before a purely
        // vertical shift is chosen.
        int statusHeight = ScreenUtil.getStatusHeight(activity);

        if (Surface.ROTATION_90 == rotation) {
            if (null != mRotation90_CutoutRects && mRotation90_CutoutRects.size() > 0) {
                for (Rect cutoutRect : mRotation90_CutoutRects) {
                    int[] offset = calculateDisplacement(cutoutRect, rect, statusHeight);
                    if (0 != offset[0] || 0 != offset[1]) {
                        return offset;
                    }
                }
            }
        }
        else if (Surface.ROTATION_270 == rotation) {
            if (null != mRotation270_CutoutRects && mRotation270_CutoutRects.size() > 0) {
                for (Rect cutoutRect : mRotation270_CutoutRects) {
                    int[] offset = calculateDisplacement(cutoutRect, rect, statusHeight);
                    if (0 != offset[0] || 0 != offset[1]) {
                        return offset;
                    }
                }
            }
        }

        // Null also covers a rotation other than 90 or 270 and a rect that overlaps no cutout.
        return null;
    }

    /**
     * Returns {0,0} unless the horizontal spans meet and the input touches the frame's left or
     * right edge. It then either moves the input sideways past the cutout or moves it up or down
     * to clear it, or does both when the room above or below is too small.
     */
    private static int[] calculateDisplacement (Rect cutoutRect, Rect inputRect, int statusHeight) {
        int offsetX = 0;
        int offsetY = 0;

        // 刘海区域和输入区域在水平方向有无交叉
        if (inputRect.left <= cutoutRect.right && inputRect.right >= cutoutRect.left) {
            //输入矩形贴靠左边
            if (inputRect.left <= mVisibleFrame.left) {
                // 刘海区域和输入区域在垂直方向有无交叉
                if (inputRect.bottom < cutoutRect.top || inputRect.top > cutoutRect.bottom) {
                    // No vertical overlap means no shift, even though the horizontal spans meet.
                    return new int[] {0, 0};
                }

                //刘海区域完全包含输入区域在垂直方向
                if (inputRect.top >= cutoutRect.top && inputRect.bottom <= cutoutRect.bottom) {
                    // The input lies within the cutout's vertical span, so only a horizontal move
                    // works. For example, cutout (0,400,80,680) and input (0,450,100,600) give
                    // offsetX 80.
                    offsetX = cutoutRect.right * 1;
                }
                else if (inputRect.top < cutoutRect.top && inputRect.bottom > cutoutRect.top) {
                    //优先将输入区域垂直方向偏移，刘海上方空间不足时同时水平偏移
                    if (cutoutRect.top > ((inputRect.bottom - inputRect.top) + statusHeight)) {
                        // Example: cutout top 400, input (0,300,200,500) and statusHeight 60.
                        // Since 400 > 200 + 60, offsetY is -100 and the input's bottom lands on
                        // the cutout's top.
                        offsetY = cutoutRect.top - inputRect.bottom;
                    }
                    else {
                        // There is too little room above, so the input's top is aligned to the
                        // cutout's top and it is pushed right past the cutout instead.
                        offsetX = cutoutRect.right * 1;
                        offsetY = cutoutRect.top - inputRect.top;
                    }
                }
                else if (inputRect.bottom > cutoutRect.bottom && inputRect.top < cutoutRect.bottom) {
                    //优先将输入区域垂直方向偏移，刘海下方空间不足时同时水平偏移
                    if ((mVisibleFrame.bottom - cutoutRect.bottom) > (inputRect.bottom - inputRect.top)) {
                        // Example: frame bottom 1080, cutout bottom 680 and input (0,600,200,800).
                        // Since 400 > 200, offsetY is 80 and the input's top lands on the cutout's
                        // bottom.
                        offsetY = cutoutRect.bottom - inputRect.top;
                    }
                    else {
                        // There is too little room below, so the input's bottom is aligned to the
                        // cutout's bottom and it is pushed right.
                        offsetX = cutoutRect.right * 1;
                        offsetY = cutoutRect.bottom - inputRect.bottom;
                    }
                }
            }
            //输入矩形贴靠右边
            else if (inputRect.right >= mVisibleFrame.right) {
                // 刘海区域和输入区域在垂直方向有无交叉
                if (inputRect.bottom < cutoutRect.top || inputRect.top > cutoutRect.bottom) {
                    return new int[] {0, 0};
                }

                //刘海区域完全包含输入区域在垂直方向
                if (inputRect.top >= cutoutRect.top && inputRect.bottom <= cutoutRect.bottom) {
                    // On the right edge the shift is the negative cutout width, moving the input
                    // left; for example, cutout (2260,400,2340,680) gives offsetX -80.
                    offsetX = cutoutRect.left - cutoutRect.right;
                }
                else if (inputRect.top < cutoutRect.top && inputRect.bottom > cutoutRect.top) {
                    //优先将输入区域垂直方向偏移，刘海上方空间不足时同时水平偏移
                    if (cutoutRect.top > ((inputRect.bottom - inputRect.top) + statusHeight)) {
                        // The same vertical rule as on the left edge, with the status bar height
                        // reserved above the cutout.
                        offsetY = cutoutRect.top - inputRect.bottom;
                    }
                    else {
                        // Not enough room above: the input's top is aligned to the cutout's top
                        // and it is moved left by the cutout width.
                        offsetX = cutoutRect.left - cutoutRect.right;
                        offsetY = cutoutRect.top - inputRect.top;
                    }
                }
                else if (inputRect.top < cutoutRect.bottom && inputRect.bottom > cutoutRect.bottom) {
                    //优先将输入区域垂直方向偏移，刘海下方空间不足时同时水平偏移
                    if (mVisibleFrame.bottom - cutoutRect.bottom > (inputRect.bottom - inputRect.top)) {
                        // Enough room between the cutout and the frame bottom, so the input's top
                        // moves down to the cutout's bottom.
                        offsetY = cutoutRect.bottom - inputRect.top;
                    }
                    else {
                        // Not enough room below: the input's bottom is aligned to the cutout's
                        // bottom and it is moved left.
                        offsetX = cutoutRect.left - cutoutRect.right;
                        offsetY = cutoutRect.bottom - inputRect.bottom;
                    }
                }
            }
        }

        // Falls through to {0,0} when the spans don't meet horizontally, when the input touches
        // neither edge, or when no vertical case matches, such as an input bottom exactly equal to
        // the cutout top.
        return new int[] {offsetX, offsetY};
    }
}

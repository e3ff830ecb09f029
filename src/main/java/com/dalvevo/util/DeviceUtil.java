/*
 * Reads device, locale, screen, storage, memory and network facts from Build, Locale,
 * Configuration bits, StatFs, /proc/meminfo and the network interfaces, and keeps two ids in
 * static fields. The SDK device id is cached in memory after the first getUUID(Context) call and
 * persisted in "esdk.db", so in a given process the no-arg getUUID returns it only after that
 * call. The advertising id lives only in memory and is whatever setADID last stored. The readers
 * that can fail (VPN, storage, RAM) log the exception and return false or 0.
 */
package com.dalvevo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * Facts about the device, and the SDK's device id.
 */
public class DeviceUtil {
    private static final String TAG = "DeviceUtil";
    private static final String FILE_NAME = "esdk.db";
    private static final String UUID_KEY = StringUtil.mix("uuid");

    /**
     * Process-wide cache of the device id; null until getUUID(Context) fills it.
     */
    private static String uuid;
    /**
     * Null until setADID is called; it is not persisted.
     */
    private static String adid;

    /**
     * The SDK's device id: made once and kept in the app's own preferences.
     */
    public static String getUUID(Context context) {
        // Lookup order is the memory cache, then the saved preference, then a new random UUID that
        // is saved at once, so later processes read the same id back.
        if (TextUtils.isEmpty(uuid)) {
            String saved = SPUtil.getString(context, FILE_NAME, UUID_KEY);
            if (TextUtils.isEmpty(saved)) {
                saved = UUID.randomUUID().toString();
                SPUtil.putString(context, FILE_NAME, UUID_KEY, saved);
            }
            uuid = saved;
        }
        return uuid;
    }

    /**
     * The device id once {@link #getUUID(Context)} has read it in this process; "" before.
     */
    public static String getUUID() {
        return uuid == null ? "" : uuid;
    }

    /**
     * True where the device id can only live in the app's private storage (Android 10 and up,
     * scoped storage), so no storage permission is needed for it.
     */
    public static boolean isPrivateUUID(Context context) {
        // Depends only on the API level (29 and up); the context is not read.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static String getADID() {
        return adid;
    }

    public static void setADID(String id) {
        adid = id;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getOsCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getOsLocaleString() {
        return Locale.getDefault().toString();
    }

    /**
     * The country's English name, e.g. "Taiwan".
     */
    public static String getCountry() {
        return Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
    }

    /**
     * "manufacturer@@model".
     */
    public static String getDeviceType() {
        return Build.MANUFACTURER + "@@" + Build.MODEL;
    }

    public static String getABI() {
        // For example "arm64-v8a,armeabi-v7a", in the device's order of preference.
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getBuildName() {
        return Build.DISPLAY;
    }

    public static long getAppInstallTime(Context context) {
        PackageInfo info = PackageUtil.getPackageInfo(context);
        // 0 when PackageUtil gives no package info; otherwise the value PackageInfo stores, in
        // milliseconds since the epoch.
        return info == null ? 0 : info.firstInstallTime;
    }

    public static long getAppUpdateTime(Context context) {
        PackageInfo info = PackageUtil.getPackageInfo(context);
        return info == null ? 0 : info.lastUpdateTime;
    }

    /**
     * True while a VPN interface (tun, ppp, pptp) is up.
     */
    public static boolean isUseVpn() {
        try {
            // getNetworkInterfaces can throw or return null; both cases end in the catch below
            // with a false result.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                // Only interfaces that are up count, and they are matched by name prefix, as with
                // "tun0".
                if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "isUseVpn", e);
        }
        return false;
    }

    /**
     * "tablet" for large and xlarge screens, "phone" for the others.
     */
    public static String getDeviceScale(int screenLayout) {
        int size = screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Size values are undefined 0, small 1, normal 2, large 3 and xlarge 4, so >= large covers
        // both large and xlarge. For example, screenLayout 0x24 masks to 4 and gives "tablet".
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tablet" : "phone";
    }

    /**
     * "long" or "notlong" (the screen's aspect).
     */
    public static String getScreenFormat(int screenLayout) {
        int format = screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
        // For 0x24 the long bits (mask 0x30) give 0x20, which is SCREENLAYOUT_LONG_YES, so the
        // result is "long"; undefined long bits give "notlong".
        return format == Configuration.SCREENLAYOUT_LONG_YES ? "long" : "notlong";
    }

    /**
     * "small", "normal", "large", "xlarge" or "undefined".
     */
    public static String getScreenSize(int screenLayout) {
        // Only the size bits are compared; size bits of 0 (undefined) fall to the default.
        switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            default:
                return "undefined";
        }
    }

    public static int getDisplayHeight(DisplayMetrics metrics) {
        return metrics.heightPixels;
    }

    public static int getDisplayWidth(DisplayMetrics metrics) {
        return metrics.widthPixels;
    }

    public static int getScreenDensity(DisplayMetrics metrics) {
        return metrics.densityDpi;
    }

    public static long getRomTotalSize() {
        return getTotalSize(Environment.getDataDirectory());
    }

    /**
     * 0 when no external storage is mounted.
     */
    public static long getSDTotalSize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        return getTotalSize(Environment.getExternalStorageDirectory());
    }

    private static long getTotalSize(File dir) {
        try {
            // getTotalBytes counts the whole file system that holds the directory, free and used
            // space alike; a failing StatFs gives 0.
            return new StatFs(dir.getPath()).getTotalBytes();
        } catch (Exception e) {
            LogUtil.w(TAG, "getTotalSize", e);
            return 0;
        }
    }

    /**
     * MemTotal of /proc/meminfo in bytes; 0 when it can't be read.
     */
    public static long getTotalRamInBytes() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // All non-digits are stripped, so "MemTotal:  3906260 kB" becomes 3906260, and
                    // that kB figure times 1024 gives bytes.
                    return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024;
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "getTotalRamInBytes", e);
        }
        return 0;
    }

    /**
     * True when a su binary is found in the usual places.
     */
    public static boolean isRooted(Context context) {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};
        // Any one existing path is enough; the context parameter is not used.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}

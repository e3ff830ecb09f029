/*
 * Exposes OAID and IMID lookups from the MsaApi singleton, returning an empty string whenever the
 * SDK cannot be used. A shared static status starts as NULL. The first isAvailable call with a
 * non-null context runs init, which leaves the status OPEN or CLOSE. Both getters go through
 * isAvailable.
 */
package com.dalvevo.third;

import android.content.Context;

import com.dalvevo.third.oaid.MsaApi;
import com.dalvevo.util.LogUtil;

/**
 *  OaidProxy
 */
public class OaidProxy {
    private static final String TAG = "OaidProxy";

    /**
     * Shared by every method; NULL means no init attempt has finished yet.
     */
    private static Status mOaidStatus = Status.NULL;       // SDK状态

    /**
     * 获取 IMID
     *
     * @param context
     * @return
     */
    public static String getImid(Context context) {
        if (!isAvailable(context)) {
            return "";
        }
        return MsaApi.getInstance().getImid(context);
    }

    /**
     * 获取 OAID
     *
     * @param context
     * @return
     */
    public static String getOaid(Context context) {
        if (!isAvailable(context)) {
            return "";
        }
        return MsaApi.getInstance().getOaid();
    }

    public static void init(Context context) {
        if (context == null) {
            LogUtil.w(TAG, "init: context is null");
            return;
        }
        try {
            MsaApi.getInstance().init(context);
            // Reached only if MsaApi init returned without throwing.
            mOaidStatus = Status.OPEN;
        } catch (NoClassDefFoundError e) {
            LogUtil.e(TAG, "init: NoClassDefFoundError " + e.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "init: Exception", e);
        } finally {
            // Any failure, including the SDK classes being absent at runtime
            // (NoClassDefFoundError), leaves the status CLOSE instead of NULL, so isAvailable does
            // not retry.
            if (Status.NULL.equals(mOaidStatus)) {
                mOaidStatus = Status.CLOSE;
            }
        }
    }

    /**
     * 是否可用
     *
     * @param context
     * @return
     */
    public static boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }

        if (Status.NULL.equals(mOaidStatus)) {
            init(context);
        }

        return Status.OPEN.equals(mOaidStatus);
    }
}

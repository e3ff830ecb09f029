package soltetec.anysdk.common.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import soltetec.anysdk.api.config.AnyConfig;
import soltetec.anysdk.common.base.utils.AnyHashMap;
import soltetec.anysdk.common.base.utils.LogUtils;
import soltetec.anysdk.common.interfaces.DPSCallBackListener;

/**
 * Stand-in for the aggregator host's channel base class and the host's calls into it (the host
 * program itself can't be had). The host loads one adapter by class name with its channel config
 * ({@link #load}), forwards the game's lifecycle and account calls to the adapter's overrides, and
 * runs the other commands by name ({@link #callFunction}). Adapters report through
 * handleOnSuccess / handleOnFailure, which hand the result to the game's listener.
 */
public abstract class Channel {
    private static final String TAG = "Channel";

    /**
     * Loads the adapter as the host does: a new instance of the class, the host ids taken from the
     * config, then initChannel with the config.
     */
    public static Channel load(String className, HashMap<String, String> config) throws ReflectiveOperationException {
        Channel channel = (Channel) Class.forName(className).getDeclaredConstructor().newInstance();
        AnyConfig.init(config);
        channel.initChannel(config);
        return channel;
    }

    /**
     * Runs a command the adapter has no override for (showPlatform, bindPhone, systemShare, ...):
     * its public method of that name taking (Activity, AnyHashMap or HashMap, DPSCallBackListener).
     * A command the adapter lacks is answered with onFailure(-1, ...).
     */
    public void callFunction(String cmd, Activity activity, AnyHashMap<String, Object> data, DPSCallBackListener listener) {
        Method method = null;
        for (Class<?> type : new Class<?>[]{AnyHashMap.class, HashMap.class}) {
            try {
                method = getClass().getMethod(cmd, Activity.class, type, DPSCallBackListener.class);
                break;
            } catch (NoSuchMethodException e) {
                // try the next parameter type
            }
        }
        if (method == null) {
            handleOnFailure(listener, -1, "unsupported: " + cmd);
            return;
        }
        try {
            method.invoke(this, activity, data, listener);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(cmd, e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(cmd, e);
        }
    }

    protected void handleOnSuccess(DPSCallBackListener listener, HashMap<String, Object> result) {
        LogUtils.i(TAG, "onSuccess " + result);
        if (listener != null) {
            listener.onSuccess(result);
        }
    }

    protected void handleOnFailure(DPSCallBackListener listener, int code, String msg) {
        LogUtils.i(TAG, "onFailure " + code + " " + msg);
        if (listener != null) {
            listener.onFailure(code, msg);
        }
    }

    protected abstract void initChannel(HashMap<String, String> config);

    public abstract void initEnter(Activity activity, HashMap<String, Object> devMap);

    public abstract void onAppCreate(Application application);

    public abstract String getChannelID();

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract boolean isSupport(int methodEnum);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void exit(Activity activity, DPSCallBackListener listener);

    public abstract void pay(Activity activity, HashMap<String, Object> data, DPSCallBackListener listener);

    public abstract void payInit(Activity activity, HashMap<String, Object> params);

    public abstract void init(Activity activity, HashMap<String, Object> devMap, DPSCallBackListener globalListener,
                              DPSCallBackListener listener);

    public abstract void login(Activity activity, HashMap<String, Object> devMap, DPSCallBackListener listener);

    public abstract void logout(Activity activity, DPSCallBackListener listener);

    public abstract void checkRealNameAuth(Activity activity, DPSCallBackListener listener);

    public abstract void switchAccount(Activity activity, DPSCallBackListener listener);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void showBindPhone(Activity activity);

    public abstract String getDeviceID();

    public abstract void reportData(Activity activity, AnyHashMap<String, Object> data);
}

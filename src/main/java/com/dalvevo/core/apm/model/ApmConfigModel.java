/*
 * Holds the APM runtime state: per-table settings, the upload base URL, the server-issued sign and
 * a message counter. Creating the singleton starts a one-thread scheduler that triggers
 * ApmLogModel.uploadApmLogDatas every 60 seconds. requestApmHeartbeatSign starts a one-off
 * heartbeat. The model registers itself as a rotation-sensor listener and records ten readings
 * into a "t_phone_info" bean. It then adds device, screen, storage, battery and SIM details and
 * sends the bean through ApmServerApi as a Heartbeat. The returned sign is stored and used in
 * message ids ("sign_index") and in the "sign" request header. mContext, mPhonelogBean and
 * mSensorTime are shared between the sensor callback and the heartbeat methods, and are reset once
 * the heartbeat is sent.
 */
package com.dalvevo.core.apm.model;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dalvevo.core.apm.ApmHelper;
import com.dalvevo.core.apm.ApmServerApi;
import com.dalvevo.core.apm.bean.ApmConfigBean;
import com.dalvevo.core.apm.bean.ApmLogBean;
import com.dalvevo.core.apm.bean.ApmSettingBean;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ApmConfigModel implements SensorEventListener {
    private final static String TAG = ApmConfigModel.class.getSimpleName();

    private ScheduledExecutorService scheduleTaskExecutor;
    private String apmSign;
    /**
     * Counter behind message ids; it is reset to 0 whenever the heartbeat returns a different
     * sign.
     */
    private int apmMsgIndex;
    /**
     * Settings keyed by table name (tb). It stays null until requestApmInfo runs, and entries are
     * only added or replaced, never removed.
     */
    private Map<String, ApmSettingBean> configsDic;
    private String apmBaseUrl;
    private String apmDefaultUrl;
    private static ApmConfigModel instance;

    private ApmConfigModel() {
    }

    /**
     * The default URL is read from resources only when the instance is first created, and init
     * then starts the timer.
     */
    public static ApmConfigModel getInstance(Context context) {
        if (instance == null) {
            instance = new ApmConfigModel();
            instance.apmDefaultUrl = ResourceUtil.getStringByName(context, "e_config_apm_base_url");
            instance.init(context);
        }
        return instance;
    }

    /**
     * Creates the scheduler only when none exists. Its thread runs timerStart and is separate from
     * the main thread used for sensor callbacks and requests.
     */
    public void init(final Context context) {
        if (scheduleTaskExecutor == null) {
            scheduleTaskExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r);
                }
            });
            // The first upload runs 1 second after creation and then every 60 seconds at a fixed
            // rate.
            scheduleTaskExecutor.scheduleAtFixedRate(new Runnable() {
                public void run() {
                    timerStart(context);
                }
            }, 1, 60, TimeUnit.SECONDS);
        }
    }

    /**
     * Stops future timer runs; the executor field is kept, so a later init call finds it non-null
     * and schedules nothing.
     */
    public void onDestroy() {
        if (scheduleTaskExecutor != null && !scheduleTaskExecutor.isShutdown()) {
            scheduleTaskExecutor.shutdown();
        }
    }

    /**
     * Pre-increment: after a reset to 0, the first index handed out is 1.
     */
    private int getApmMsgIndex() {
        return ++apmMsgIndex;
    }

    /**
     * A null or empty base URL, as set when no configs were given, yields the default: the
     * setting "e_config_apm_base_url".
     */
    public String getApmBaseUrl() {
        if (TextUtils.isEmpty(apmBaseUrl)) {
            return apmDefaultUrl;
        } else {
            return apmBaseUrl;
        }
    }

    /**
     * Returns "" instead of null, so callers can concatenate or test emptiness without a null
     * check.
     */
    public String getApmSign() {
        if (apmSign == null) {
            return "";
        } else {
            return apmSign;
        }
    }

    public String getApmSignIndex() {
        return getApmMsgIndex() + "";
    }

    public String getApmMsgId() {
        return getApmMsgId(getApmSign());
    }

    public String getApmMsgId(String apmSign) {
        return getApmMsgId(apmSign, getApmSignIndex());
    }

    /**
     * With sign "abc" and index "3" the id is "abc_3". With no sign yet it is "_3".
     */
    public String getApmMsgId(String apmSign, String index) {
        return apmSign + "_" + index;
    }

    /**
     * Returns the live map, so changes made by a caller are seen by later reportApmData checks.
     */
    public Map<String, ApmSettingBean> getConfigsDic() {
        return configsDic;
    }

    public interface ApmConfigRequestCallback {
        void onResult(Map<String, ApmSettingBean> data);
    }

    /// 保存配置项并回调一份副本
    public void requestApmInfo(Context context, ApmConfigBean apmConfigBean,
                               final ApmConfigRequestCallback configRequestCallback) {

        if (configsDic == null) {
            configsDic = new HashMap<>();
        }
        if (apmConfigBean == null || apmConfigBean.getConfigs() == null) {
            // 仅上报t_api_login数据到默认地址
            ApmSettingBean localSettingBean = new ApmSettingBean(true, 0, "t_api_login", false, "");
            configsDic.put(localSettingBean.getType(), localSettingBean);
            apmBaseUrl = null;
        } else {
            // Settings are merged into the existing map; a later config with the same type
            // replaces the earlier one.
            for (ApmSettingBean settingBean : apmConfigBean.getConfigs()) {
                configsDic.put(settingBean.getType(), settingBean);
            }
            apmBaseUrl = apmConfigBean.getBaseurl();
        }
        if (configRequestCallback != null) {
            // The callback gets a copy, so it cannot change the map that reportApmData reads.
            Map<String, ApmSettingBean> dataMap = new HashMap<>();
            dataMap.putAll(configsDic);
            configRequestCallback.onResult(dataMap);
        }
    }

    private void timerStart(Context context) {
        LogUtil.i(TAG, "Apm timer repeat again");
        ApmLogModel.uploadApmLogDatas(context);
    }

    /*==============================================================================================
     * 手机信息
     *=============================================================================================*/

    Context mContext;
    ApmLogBean mPhonelogBean;

    /**
     * Remaining rotation budget in microseconds. Each recorded reading subtracts 100000, giving
     * ten readings from the starting value.
     */
    int mSensorTime = 1000000;

    /**
     * The rotation listener is what later drives the heartbeat send; if the device has no
     * rotation-vector sensor, onSensorChanged never sees that type and the heartbeat is not sent.
     */
    public void requestApmHeartbeatSign(Context context) {
        mContext = context;
        mPhonelogBean = new ApmLogBean();
        mPhonelogBean.setTb("t_phone_info");
        SensorManager mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        // sampling period in microseconds
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                100000);
        Sensor lightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor == null) {
            mPhonelogBean.addField("lightSensor", String.valueOf(false));
        } else {
            mPhonelogBean.addField("lightSensor", String.valueOf(true));
        }
    }

    /**
     * The heartbeat is sent first, because it reads mContext and mPhonelogBean. Only afterwards
     * are the listener removed and the fields cleared, leaving the state ready for another
     * requestApmHeartbeatSign.
     */
    private void executeRequestApmHeartbeat() {
        requestApmHeartbeatSignWithSensor(mContext);
        SensorManager mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.unregisterListener(this);
        mContext = null;
        mPhonelogBean = null;
        mSensorTime = 1000000;
    }

    /**
     * If the bean cannot be converted, the list is empty but the Heartbeat is still posted, since
     * reportData allows an empty heartbeat batch.
     */
    private void requestApmHeartbeatSignWithSensor(Context context) {
        List<ApmLogModel> models = new ArrayList<>();
        putHeartbeatDeviceInfo(context, mPhonelogBean);
        ApmLogModel model = ApmLogModel.apmLogModelFromMap(context, mPhonelogBean);
        if (model != null) {
            models.add(model);
        }

        // A non-empty sign that differs from the stored one resets the counter to 0, so the next
        // message id under it is "sign_1". The same sign keeps the count going.
        ApmServerApi.reportData(context, ApmHelper.ApmLogType.Heartbeat, models, new ApmServerApi.ApmServerCallback() {
            @Override
            public void onSuccess(String sign) {
                if (!TextUtils.isEmpty(sign)) {
                    if (!sign.equals(apmSign)) {
                        apmMsgIndex = 0;
                    }
                    apmSign = sign;
                } else {
                    LogUtil.i(TAG, "Apm Heart Beat Sign is null");
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.e(TAG, msg);
            }
        });
    }

    /**
     * Fields are added in place on the given bean, and a null bean adds nothing.
     */
    private void putHeartbeatDeviceInfo(Context context, ApmLogBean apmLogBean) {
        if (apmLogBean == null) {
            return;
        }

        apmLogBean.addField("abi", DeviceUtil.getABI());
        // An exception from any getter in this block drops the remaining fields of the block only;
        // the screen, storage, battery and SIM fields below are still added.
        try {
            apmLogBean.addField("appInstallTime", DeviceUtil.getAppInstallTime(context));
            apmLogBean.addField("appUpdateTime", DeviceUtil.getAppUpdateTime(context));
            apmLogBean.addField("hardwareName", DeviceUtil.getHardwareName());
            apmLogBean.addField("manufacturer@@model", DeviceUtil.getDeviceType());
            apmLogBean.addField("device", DeviceUtil.getDevice());
            apmLogBean.addField("board", DeviceUtil.getBoard());
            apmLogBean.addField("brand", DeviceUtil.getBrand());
            apmLogBean.addField("product", DeviceUtil.getProduct());
            apmLogBean.addField("fingerprint", Build.FINGERPRINT);
            apmLogBean.addField("buildName", DeviceUtil.getBuildName());
            apmLogBean.addField("sdkVersion", "" + DeviceUtil.getSdkVersion());
            apmLogBean.addField("osVersion", DeviceUtil.getOsVersion());
            apmLogBean.addField("isVpn", "" + DeviceUtil.isUseVpn());
            apmLogBean.addField("osLanguage", DeviceUtil.getLanguage());
            apmLogBean.addField("osLocal", DeviceUtil.getOsLocaleString());
            apmLogBean.addField("osCountry", DeviceUtil.getOsCountry());
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int screenLayout = configuration.screenLayout;
        apmLogBean.addField("deviceScale", DeviceUtil.getDeviceScale(screenLayout));
        apmLogBean.addField("screenFormat", DeviceUtil.getScreenFormat(screenLayout));
        apmLogBean.addField("screenSize", DeviceUtil.getScreenSize(screenLayout));
        apmLogBean.addField("displayHeight", DeviceUtil.getDisplayHeight(displayMetrics));
        apmLogBean.addField("displayWidth", DeviceUtil.getDisplayWidth(displayMetrics));
        apmLogBean.addField("screenDensity", DeviceUtil.getScreenDensity(displayMetrics));

        apmLogBean.addField("country", DeviceUtil.getCountry());
        apmLogBean.addField("rom", String.valueOf(DeviceUtil.getRomTotalSize()));
        apmLogBean.addField("sd", String.valueOf(DeviceUtil.getSDTotalSize()));
        apmLogBean.addField("ram", String.valueOf(DeviceUtil.getTotalRamInBytes()));
        apmLogBean.addField("root", String.valueOf(DeviceUtil.isRooted(context)));

        // A null receiver returns the sticky battery broadcast without registering anything. The
        // level is stored as a fraction of scale, e.g. level 45 of scale 100 gives "0.45". Without
        // the broadcast, the integer 0 is stored.
        Intent batteryInfoIntent = context.registerReceiver(null, new IntentFilter
                (Intent.ACTION_BATTERY_CHANGED));
        if (batteryInfoIntent == null) {
            apmLogBean.addField("battery", 0);
        } else {
            int level = batteryInfoIntent.getIntExtra("level", -1);
            int scale = batteryInfoIntent.getIntExtra("scale", -1);
            apmLogBean.addField("battery", String.valueOf((float) level / scale));
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                (Context.TELEPHONY_SERVICE);

        apmLogBean.addField("simOperator", telephonyManager.getSimOperator());
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Trace: keys rotationSensor1000000 down to rotationSensor100000 take the first ten
        // readings, leaving mSensorTime at 0. The eleventh rotation event sends the heartbeat.
        // Events of other sensor types are ignored.
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            if (mSensorTime > 0) {
                mPhonelogBean.addField("rotationSensor" + mSensorTime, Arrays.toString(event.values));
                mSensorTime = mSensorTime - 100000;
            } else {
                executeRequestApmHeartbeat();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

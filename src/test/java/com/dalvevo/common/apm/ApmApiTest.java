package com.dalvevo.common.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.dalvevo.core.apm.ApmDbManager;
import com.dalvevo.core.apm.ApmHelper;
import com.dalvevo.core.apm.bean.ApmLogBean;
import com.dalvevo.core.apm.bean.ApmSettingBean;
import com.dalvevo.core.apm.model.ApmConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Map;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApmApiTest {

    /** The callback's answer. */
    static class Result implements ApmHelper.ApmHelperCallback {
        Boolean reported;

        @Override
        public void onReportResult(boolean result) {
            reported = result;
        }

        @Override
        public void onConfigResult(Map<String, ApmSettingBean> data) {
        }
    }

    /** A log as EApm builds it. */
    private static ApmLogBean log(Context context, String tb, String fun) {
        ApmLogBean bean = new ApmLogBean();
        bean.addTag("plat", "android");
        bean.addTag("area", ApmApi.getUniRegion(context));
        bean.setTb(tb);
        bean.addTag("fun", fun);
        bean.addField("cnt", 1);
        return bean;
    }

    private static int stored(Context context) {
        Cursor cursor = ApmDbManager.getInstance(context).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM apm_log", null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    @Test
    public void remoteConfiguredTableIsStoredUploadedAndRemoved_otherTablesAndFunsDropped_heartbeatGivesSign() throws Exception {
        StandInServer.ensureStarted();
        Context context = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors.addSensor(rotation);
        assertEquals("REG_TW", ApmApi.getUniRegion(context));
        // the first call also asks the config server for the configs ("apmsystem")
        long end = System.currentTimeMillis() + 10000;
        while (!ApmConfigModel.getInstance(context).getConfigsDic().containsKey("t_api_pay") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Result share = new Result();
        ApmApi.reportApmData(context, log(context, "t_api_share", "facebook"), ApmHelper.ApmLogType.Event, share);
        assertFalse(share.reported);
        // t_api_pay's whitelist names "finish" only
        Result payFail = new Result();
        ApmApi.reportApmData(context, log(context, "t_api_pay", "fail"), ApmHelper.ApmLogType.Event, payFail);
        assertNull(payFail.reported);
        assertEquals(0, stored(context));

        Result pay = new Result();
        ApmApi.reportApmData(context, log(context, "t_api_pay", "finish"), ApmHelper.ApmLogType.Event, pay);
        assertTrue(pay.reported);
        assertEquals(1, stored(context));
        while (stored(context) > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, stored(context));

        // the heartbeat goes after ten rotation samples; the server's answer is the sign of later logs
        assertEquals("", ApmConfigModel.getInstance(context).getApmSign());
        for (int i = 0; i < 11; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, new float[]{i, 0, 0, 1}).build());
        }
        while (ApmConfigModel.getInstance(context).getApmSign().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String sign = ApmConfigModel.getInstance(context).getApmSign();
        assertEquals(32, sign.length());
        assertEquals(sign + "_1", ApmConfigModel.getInstance(context).getApmMsgId());
    }
}

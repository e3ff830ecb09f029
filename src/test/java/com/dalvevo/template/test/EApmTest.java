/*
 * Tests the APM reporting path against the local StandInServer. It resets ApmApi's
 * once-per-process start flag and adds a rotation-vector sensor, then waits for the remote
 * configs. It checks which EApm reports get written to the apm_log table, and polls the main
 * looper until uploads empty that table. Next it points the config's upload URL at a closed port
 * to show that a failed upload clears the uploading flag, and restores the URL to flush the row.
 * Last, it sends rotation samples until the heartbeat answer replaces the sign.
 */
package com.dalvevo.template.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.dalvevo.common.apm.ApmApi;
import com.dalvevo.core.apm.ApmDbManager;
import com.dalvevo.core.apm.model.ApmConfigModel;
import com.dalvevo.core.apm.model.ApmLogModel;
import com.dalvevo.template.pay.contract.EsdkPayEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EApmTest {

    /**
     * Counts every row in apm_log, whether or not it is marked uploading, so a row counts as gone
     * only once the upload has deleted it.
     */
    private static int stored(Context context) {
        return count(context, "SELECT COUNT(*) FROM apm_log");
    }

    /**
     * Reads the first column of the first row. A COUNT(*) query always returns exactly one row.
     * The finally block closes the cursor even when getInt throws.
     */
    private static int count(Context context, String sql) {
        Cursor cursor = ApmDbManager.getInstance(context).getReadableDatabase().rawQuery(sql, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    @Test
    public void reportOfARemoteConfiguredTableIsStoredUploadedAndRemoved_failedUploadFreesIt_otherTablesAndFunsDropped_heartbeatGivesSign() throws Exception {
        StandInServer.ensureStarted();
        // ApmApi starts once per process: an earlier test class of this JVM may have started it
        // on another application, whose main looper is gone
        Field started = ApmApi.class.getDeclaredField("started");
        started.setAccessible(true);
        // The field is static, so the target is null; clearing it lets the next ApmApi call start
        // over on this test's application.
        started.set(null, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = activity.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        // The sensor is added before the first ApmApi call, and the events sent at the end go to
        // whatever listeners are registered on it.
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors.addSensor(rotation);
        assertEquals("REG_TW", ApmApi.getUniRegion(context));
        // the first call also asks the config server for the configs ("apmsystem")
        long end = System.currentTimeMillis() + 10000;
        while (!ApmConfigModel.getInstance(context).getConfigsDic().containsKey("t_api_pay") && System.currentTimeMillis() < end) {
            // Idling runs whatever has been posted to the main looper, and the short sleep gives
            // background work time to post its result.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Taken as a baseline, because rows written earlier in the JVM may still be in the table.
        int before = stored(context);
        EsdkPayEntity pay = EsdkPayEntity.getGooglePay("esdk.tw.gem60", "", "4.99", "USD", null);
        // t_api_center has no config
        EApm.Api.customerService(activity);
        assertEquals(before, stored(context));
        // t_api_pay's whitelist names "finish" only
        EApm.Sdk.payFail(activity, pay);
        assertEquals(before, stored(context));

        EApm.Sdk.payFinish(activity, pay);
        // The row is already in the table when payFinish returns, so no idling is needed before
        // this count.
        assertEquals(before + 1, stored(context));
        // Reaching zero means the upload deleted the new row and also any rows counted in the
        // baseline.
        while (stored(context) > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, stored(context));

        // an upload that fails (nothing listens there) frees its logs for the next upload
        Field baseUrl = ApmConfigModel.class.getDeclaredField("apmBaseUrl");
        baseUrl.setAccessible(true);
        // The server URL is kept so it can be put back once the failed upload has been seen.
        Object serverUrl = baseUrl.get(ApmConfigModel.getInstance(context));
        baseUrl.set(ApmConfigModel.getInstance(context), "http://127.0.0.1:1");
        EApm.Sdk.payFinish(activity, pay);
        String uploading = "SELECT COUNT(*) FROM apm_log WHERE uploading = 1";
        // Checked right after the call: the new row is already flagged as uploading, so the upload
        // has started within payFinish.
        assertEquals(1, count(context, uploading));
        end = System.currentTimeMillis() + 10000;
        while (count(context, uploading) > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, count(context, uploading));
        baseUrl.set(ApmConfigModel.getInstance(context), serverUrl);
        // Called directly so that the freed row goes to the restored server; the loop below then
        // waits for the table to empty.
        ApmLogModel.uploadApmLogDatas(context);
        while (stored(context) > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(0, stored(context));

        // the heartbeat goes after ten rotation samples; the server's answer is the sign of later logs
        String oldSign = ApmConfigModel.getInstance(context).getApmSign();
        // Eleven samples, one more than the ten the heartbeat needs; each sample has a different
        // first value.
        for (int i = 0; i < 11; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, new float[]{i, 0, 0, 1}).build());
        }
        while (ApmConfigModel.getInstance(context).getApmSign().equals(oldSign) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String sign = ApmConfigModel.getInstance(context).getApmSign();
        // The new sign must be 32 characters long, and the message id must be that sign followed
        // by "_1".
        assertEquals(32, sign.length());
        assertEquals(sign + "_1", ApmConfigModel.getInstance(context).getApmMsgId());
    }
}

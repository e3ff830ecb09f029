package com.dalvevo.core.apm.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.core.apm.ApmDbManager;
import com.dalvevo.core.apm.ApmHelper;
import com.dalvevo.core.apm.ApmServerApi;
import com.dalvevo.core.apm.bean.ApmLogBean;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A stored APM log: its id and its meta, the JSON object that goes into the upload's "datas":
 * {"tb", "tags", "fields", "time" (ms), "msgId"}.
 */
public class ApmLogModel {
    private static final String TAG = ApmLogModel.class.getSimpleName();
    /**
     * The most logs of one type in one upload.
     */
    private static final int BATCH_SIZE = 50;

    private final String logId;
    private final String meta;

    public ApmLogModel(String logId, String meta) {
        this.logId = logId;
        this.meta = meta;
    }

    public String getLogId() {
        return logId;
    }

    public String getMeta() {
        return meta;
    }

    /**
     * Null for a null bean or one without a table.
     */
    public static ApmLogModel apmLogModelFromMap(Context context, ApmLogBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getTb())) {
            return null;
        }
        Map<String, Object> metaMap = new HashMap<>();
        metaMap.put("tb", bean.getTb());
        metaMap.put("tags", bean.getTags());
        metaMap.put("fields", bean.getFields());
        metaMap.put("time", System.currentTimeMillis());
        metaMap.put("msgId", ApmConfigModel.getInstance(context).getApmMsgId());
        return new ApmLogModel(UUID.randomUUID().toString(), GsonUtil.getGson().toJson(metaMap));
    }

    /**
     * Sends the waiting logs, one batch for each type; ApmServerApi flags them and removes them
     * once the server has taken them.
     */
    public static synchronized void uploadApmLogDatas(Context context) {
        for (ApmHelper.ApmLogType type : ApmHelper.ApmLogType.values()) {
            List<ApmLogModel> models = ApmDbManager.getInstance(context).getModels(type, BATCH_SIZE);
            if (models.isEmpty()) {
                continue;
            }
            LogUtil.i(TAG, "upload " + models.size() + " " + type);
            ApmServerApi.reportData(context, type, models, null);
        }
    }
}

package com.dalvevo.third.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.dalvevo.util.LogUtil;

/**
 * Wrapper over the MSA OAID SDK: init asks the phone maker's id service once; the ids stay empty
 * until it answers, and on a device without the service.
 */
public class MsaApi {

    private static final String TAG = "MsaApi";
    private static MsaApi instance;

    private String oaid = "";
    private String aaid = "";

    public static synchronized MsaApi getInstance() {
        if (instance == null) {
            instance = new MsaApi();
        }
        return instance;
    }

    public void init(Context context) {
        LogUtil.i(TAG, "init");
        int code = MdidSdkHelper.InitSdk(context.getApplicationContext(), false, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                LogUtil.d(TAG, "OnSupport: " + isSupport);
                if (isSupport && supplier != null) {
                    oaid = supplier.getOAID();
                    aaid = supplier.getAAID();
                }
            }
        });
        LogUtil.d(TAG, "InitSdk code: " + code);
    }

    /**
     * The IMID: the app's anonymous id (AAID) from the maker's id service.
     */
    public String getImid(Context context) {
        return aaid;
    }

    public String getOaid() {
        return oaid;
    }
}

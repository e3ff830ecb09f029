// Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdkHelper. The ids come from the phone maker's id
// service, which no device here has: the listener hears at once that ids are not supported, with empty ids.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    /**
     * Returns 0 when the device's id service answered, -1 when the device has none.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOAID() {
                return "";
            }

            @Override
            public String getAAID() {
                return "";
            }
        });
        return -1;
    }
}

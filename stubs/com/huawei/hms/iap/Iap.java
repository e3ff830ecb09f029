// Stand-in for HMS IAP's com.huawei.hms.iap.Iap.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {

    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}

/*
 * Singleton factory that turns the configured market code into a PlatformType. It looks up the
 * implementation class name for that type in PlatformConfig and builds the object through the
 * inherited invoke. The type is resolved once and then cached, so a later change in the market
 * code is not picked up.
 */
package com.talnora.interfaces.feature.platform;

import android.app.Activity;
import android.content.Context;

import com.talnora.interfaces.common.BaseFactory;
import com.talnora.interfaces.util.EfunConfigUtil;

public class EfunPlatformFactroy extends BaseFactory {

    public enum PlatformType {
        AE, TW, KR, GB, JP
    }

    private static EfunPlatformFactroy instance;
    private PlatformType mPlatformType;

    /**
     * Created on the first call. Later calls return the same instance together with its cached
     * platform type.
     */
    public static EfunPlatformFactroy getInstance() {
        if (instance == null) {
            instance = new EfunPlatformFactroy();
        }
        return instance;
    }

    private EfunPlatformFactroy() {
    }

    private void initPlatformType(Context context) {
        if (mPlatformType == null) {
            String marketCode = EfunConfigUtil.getMarketCodeConfig(context);
            // Market code HT maps to TW. A code with no matching case leaves mPlatformType null,
            // so the lookup is tried again on the next call.
            switch (marketCode) {
                case "AE":
                    mPlatformType = PlatformType.AE;
                    break;
                case "HT":
                    mPlatformType = PlatformType.TW;
                    break;
                case "KR":
                    mPlatformType = PlatformType.KR;
                    break;
                case "GB":
                    mPlatformType = PlatformType.GB;
                    break;
                case "JP":
                    mPlatformType = PlatformType.JP;
                    break;
            }
        }
    }

    public IEfunPlatform create(Activity activity) {
        initPlatformType(activity);
        String className = PlatformConfig.getPlatformClassName(mPlatformType);
        Object object = invoke(className);
        // Any result of invoke that is not an IEfunPlatform, null included, ends in a
        // RuntimeException naming the class.
        if (object instanceof IEfunPlatform) {
            return (IEfunPlatform) object;
        }
        throw new RuntimeException("Class not found!!ClassName:" + className);
    }
}

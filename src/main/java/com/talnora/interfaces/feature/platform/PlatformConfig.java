package com.talnora.interfaces.feature.platform;

/**
 * The IEfunPlatform class of each market. KR, GB and JP have none.
 */
public class PlatformConfig {

    /**
     * null for a market without a platform.
     */
    public static String getPlatformClassName(EfunPlatformFactroy.PlatformType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case AE:
                return "com.talnora.interfaces.feature.platform.impl.EfunPlatformAE";
            case TW:
                return "com.talnora.interfaces.feature.platform.impl.EfunPlatformTW";
            default:
                return null;
        }
    }
}

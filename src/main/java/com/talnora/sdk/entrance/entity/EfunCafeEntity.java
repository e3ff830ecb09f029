package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.entrance.constant.EfunCafeType;

/**
 * Parameters of EfunSDK.efunCafeHome: which cafe page, for which role; the page's two parameters
 * are "" for the home, which takes none.
 */
public class EfunCafeEntity {
    private final EfunCafeType cafeType;

    public EfunCafeEntity(EfunCafeType cafeType, String roleId, String pageParam1, String pageParam2) {
        this.cafeType = cafeType;
    }

    public EfunCafeType getCafeType() {
        return cafeType;
    }
}

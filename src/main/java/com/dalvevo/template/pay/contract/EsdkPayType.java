/*
 * Lists the payment channels, each with the integer code that EsdkPayEntity.getType returns, plus
 * a lookup map from string type keys to constants.
 */
package com.dalvevo.template.pay.contract;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付类型。
 */
public enum EsdkPayType {
    GOOGLE(1, "PAY_GOOGLE"),
    WED(2, "PAY_WED"),
    CHANNEL(3, "PAY_CHANNEL"),
    TSTORE(4, "PAY_TSTORE"),
    DMM(5, "PAY_DMM"),
    HUAWEI(6, "PAY_HUAWEI");

    private int type;
    private String name;

    EsdkPayType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Keys are not always a constant's name field: WED is stored under PAY_THIRD_PLATFORM, not
     * PAY_WED, so lookups must use these exact keys.
     */
    private static Map<String, EsdkPayType> map = new HashMap<String, EsdkPayType>() {{
        put("PAY_GOOGLE", GOOGLE);
        put("PAY_THIRD_PLATFORM", WED);
        put("PAY_CHANNEL", CHANNEL);
        put("PAY_TSTROE", TSTORE);
        put("PAY_DMM", DMM);
        put("PAY_HMS", HUAWEI);
    }};

    /**
     * 静态方法。
     * @return 中心定义的字符串类型-渠道中 Type value的枚举类型 的map
     */
    public static Map<String, EsdkPayType> getMap() {
        return map;
    }

    /**
     * 获取类型。
     *
     * @return 类型
     */
    public int getType() {
        return type;
    }
}

/*
 * Region codes that are compared with the configured region. The AE list groups seven of these
 * codes, so that CustomerServiceTemplate treats all seven as one region when it picks a customer
 * service implementation.
 */
package com.dalvevo.template.feature.contract;

import java.util.Arrays;
import java.util.List;

/**
 * 多语言区域划分
 */
public class EsdkRegion {

    /**
     * 中国
     */
    public final static String CN = "CN";

    public final static String COC = "COC";

    public final static String EVN = "EVN";

    /**
     * 日本
     */
    public final static String JP = "JP";

    /**
     * 韩国
     */
    public final static String KR = "KR";

    public final static String QSA = "QSA";

    public final static String QSEA = "QSEA";

    public final static String SA = "SA";

    public final static String SEA = "SEA";

    /**
     * 中国台湾
     */
    public final static String TW = "TW";

    public final static String VN = "VN";

    public final static String VNCS = "VNCS";

    /**
     * AE区域
     */
    public final static List<String> AE = Arrays.asList(SEA, QSEA, EVN, VN, VNCS, SA, QSA);
}

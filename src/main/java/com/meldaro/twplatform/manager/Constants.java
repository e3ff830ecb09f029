/*
 * Holds the shared platform code, package version and relative interface paths that are joined
 * onto base URLs from DomainHelper.
 */
package com.meldaro.twplatform.manager;

public class Constants {

    public static final String PLATFORM = "tn";

    /**
     * Evaluates to "pftn".
     */
    public static final String PLATFORM_GROUP = "pf" + PLATFORM;

    public static final String PACKAGE_VERSION = "3.5.3";

    //获取会员信息地址
    public final static String MEMBERINFO = "v2/member_getMemberInfo.shtml";

    //获取悬浮按钮配置地址
    public final static String GAME_OPENFLOATBUTTON = "game_openFloatButton.shtml";
}

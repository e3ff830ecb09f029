package com.dalvevo.common.login;

/**
 * Whether the running login is the automatic login of the KR (COC) channel, whose failure gets a
 * Korean text of its own. This build carries no such channel: no login is one.
 */
public class CocAutoLoginHelper {

    public static boolean isAutoLogin() {
        return false;
    }
}

/*
 * Groups the two IThirdPlatform callbacks: one for binding, which gives the bound account and its
 * id, and one for checking whether a binding exists.
 */
package com.dalvevo.template.customize.third;

/**
 * 第三方平台绑定回调
 */
public class EsdkThirdPlatformCallback {

    public interface EsdkBindThirdPlatformCallback {
        void onFailed(String message);

        void onSuccess(String account, String accountId);
    }

    public interface EsdkCheckHasBindThirdPlatformCallback {
        void onFailed(String message);

        void onSuccess(boolean hasBind);
    }
}

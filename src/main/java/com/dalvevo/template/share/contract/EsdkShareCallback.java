/*
 * Result of one share: onSuccess or onFail, each carrying a message string.
 */
package com.dalvevo.template.share.contract;

/**
 * 分享回调
 */
public interface EsdkShareCallback {

    void onFail(String msg);

    void onSuccess(String msg);
}

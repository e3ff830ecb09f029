/*
 * A share's outcome; MultiShareApi passes onSuccess the saved image's path.
 */
package com.dalvevo.common.share.contract;

/**
 * 分享结果
 */
public interface ShareListener {

    void onFail(String msg);

    void onSuccess(String msg);
}

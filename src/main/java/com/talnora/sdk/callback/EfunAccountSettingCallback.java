package com.talnora.sdk.callback;

/**
 * The account settings callback that EfunSettingEntity must carry.
 */
public interface EfunAccountSettingCallback extends EfunSystemSettingCallback {
}

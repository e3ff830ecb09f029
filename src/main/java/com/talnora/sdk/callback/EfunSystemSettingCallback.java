package com.talnora.sdk.callback;

/**
 * The settings screen's callback type; EfunAccountSettingCallback is the one it takes.
 */
public interface EfunSystemSettingCallback {
}

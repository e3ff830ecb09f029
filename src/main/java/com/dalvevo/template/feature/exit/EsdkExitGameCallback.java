/*
 * Reports the player's choice in ExitGameTemplate's exit dialog: leave the game or stay.
 */
package com.dalvevo.template.feature.exit;

/**
 * 退出游戏回调
 */
public interface EsdkExitGameCallback {

    void onCancel();

    void onExit();
}

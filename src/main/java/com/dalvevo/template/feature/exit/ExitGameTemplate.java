package com.dalvevo.template.feature.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalvevo.template.feature.contract.EsdkGlobalCallbackEntity;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

/**
 * 退出游戏 模版方法 对外类。
 */
public class ExitGameTemplate {

    private static final String TAG = ExitGameTemplate.class.getSimpleName();

    /**
     * Asks the player whether to leave the game: the confirm button calls onExit, the cancel
     * button or backing out calls onCancel. The game itself closes after onExit.
     *
     * @param activity (必填)
     * @param callback (必填)
     */
    public static void exitGame(Activity activity, final EsdkExitGameCallback callback) {
        LogUtil.i(TAG, "exitGame: Called!");
        if (activity == null || activity.isFinishing()) {
            LogUtil.w(TAG, "exitGame: activity is null or finishing");
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(ResourceUtil.getStringByName(activity, "e_template_exit_message"))
                .setPositiveButton(ResourceUtil.getStringByName(activity, "e_template_exit_confirm"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onExit();
                            }
                        })
                .setNegativeButton(ResourceUtil.getStringByName(activity, "e_template_exit_cancel"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    /**
     * The entity is the process-wide one ({@link EsdkGlobalCallbackEntity#getInstance()}) with the
     * game's callbacks set on it; its logout callback hears every logout, the game's or one inside
     * the SDK's pages.
     *
     * @param activity (必填)
     * @param entity   (必填)
     */
    public static void setGlobalCallback(Activity activity, EsdkGlobalCallbackEntity entity) {
        LogUtil.i(TAG, "setGlobalCallback: Called!");
        if (entity == null) {
            LogUtil.w(TAG, "setGlobalCallback: entity is null");
            return;
        }
        LogUtil.i(TAG, "setGlobalCallback exit: " + (entity.getExitGameCallback() != null)
                + ", logout: " + (entity.getLogoutCallback() != null));
    }
}

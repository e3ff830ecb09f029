/*
 * Routes push-notification requests to EfunFirebaseManager, and only when
 * EfunConfigUtil.isFirebase reports Firebase enabled. When it is disabled, the void methods do
 * nothing and both state queries return false. The class keeps no fields; each call makes a new
 * EfunFirebaseManager and passes the ids, guild, topic, notice and callback values through from
 * the EfunPushEntity or Context.
 */
package com.talnora.interfaces.feature.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.google.EfunFirebaseManager;
import com.talnora.google.localpush.EfunLocalPushEntity;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.entity.EfunPushEntity;

public class EfunPush implements IEfunPush  {


    @Override
    public void efunPushActiveGroup(Context activity,EfunPushEntity entity) {
        // Joins the topic group for this user, server and role.
        if (EfunConfigUtil.isFirebase(activity)){
            new EfunFirebaseManager().efunGroupJoin(activity,entity.getUserId(),entity.getServerCode(),entity.getRoleId(),entity.getTopicName());
        }

    }



    @Override
    public void efunPushCancelLocal(Context activity,EfunPushEntity entity) {
        if (EfunConfigUtil.isFirebase(activity)){
        EfunFirebaseManager manager = new EfunFirebaseManager();
        // The key identifies the delayed push to remove, so a null or "" key is logged and nothing
        // is removed; the removal entity is built from the key alone.
        if (entity.getKey()==null||"".equals(entity.getKey())){
        Log.e("efun","key为空，无法删除本地推送");
        return;
        }
        manager.efunLocalNoticeRemoveByKey(activity,new EfunLocalPushEntity.BuilderDelayedPush(entity.getKey()).build());
        }

    }

    @Override
    public boolean efunPushGlobalState(Context activity) {
        if (EfunConfigUtil.isFirebase(activity)){
            // Returns the global notice state; false is also returned when Firebase is off.
            return  new EfunFirebaseManager().efunNoticeGetState(activity);
        }else {
            return false;
        }

    }

    @Override
    public boolean efunPushGuildState(Context activity,EfunPushEntity entity) {
        if (EfunConfigUtil.isFirebase(activity)){
            EfunFirebaseManager manager = new EfunFirebaseManager();
            // If the guild cannot be initialised, its state is reset with notice and quit both
            // false and no callback, and false is returned.
            if (manager.efunGuildInit(activity,entity.getUserId(),entity.getServerCode(),entity.getRoleId(),entity.getGuildId())){
                // The guild state is read only after the guild initialises for this user, server,
                // role and guild.
                return manager.efunGuildGetState(activity,entity.getUserId(),entity.getServerCode(),entity.getRoleId(),entity.getGuildId());
            }else{
                manager.efunGuildResetState(activity,entity.getUserId(),entity.getServerCode(),entity.getRoleId(),entity.getGuildId(),false,false,null);
                return false;
            }
        }else {
            return false;
        }

    }


    @ Override
    public void efunPushScheduleLocal(Context activity,EfunPushEntity entity) {
        if (EfunConfigUtil.isFirebase(activity)){
            EfunLocalPushEntity firsttimeNotice=null;
            //1.获取本地推送实体
            if (entity.getWaitTime() <= 0) {
                firsttimeNotice = new EfunLocalPushEntity.BuilderImmediatelyPush()
                        .setTitle(entity.getTitle())
                        .setBody(entity.getBody())
                        .build();
            } else {
                firsttimeNotice = new EfunLocalPushEntity.BuilderDelayedPush(entity.getKey())
                        .setTitle(entity.getTitle())
                        .setBody(entity.getBody())
                        .setWaitTime(entity.getWaitTime())
                        .setUserId(entity.getUserId())
                        .setRoleId(entity.getRoleId())
                        .setServerCode(entity.getServerCode())
                        .build();
            }
            //2.发送本地消息
            new EfunFirebaseManager().efunLocalNoticeSendMessage(activity,firsttimeNotice);

        }
    }

    @Override
    public void efunPushTriggerGlobal(Context activity,EfunPushEntity entity) {
        if (EfunConfigUtil.isFirebase(activity)){
            // Resets the global notice state for the user and reports through the entity's
            // callback.
            new EfunFirebaseManager().efunNoticeResetState(activity,entity.getUserId(),entity.getNoticeState(),entity.getCallback());
        }

    }


    @Override
    public void efunPushTriggerGuild(Context activity,EfunPushEntity entity) {
        if (EfunConfigUtil.isFirebase(activity)){
            // Passes both the notice state and the quit-guild flag, plus the callback, for this
            // user, server, role and guild.
            new EfunFirebaseManager().efunGuildResetState(activity,entity.getUserId(),entity.getServerCode(),entity.getRoleId(),entity.getGuildId(),entity.getNoticeState(),entity.getQuitGuild(),entity.getCallback());
        }
        

    }

    @Override
    public void onChangeLanguage(Context context) {
        if (EfunConfigUtil.isFirebase(context)){
            // The user id comes from EfunDataCenter, not from an entity, so it reflects the login
            // held there.
            String userId = EfunDataCenter.getInstance().getUserInfo().getUserId();
            new EfunFirebaseManager().efunChangeLanguage(context,userId);
        }


    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        if (EfunConfigUtil.isFirebase(context)){
            // Passes activity creation and its saved state through to the manager.
            new EfunFirebaseManager().onCreate(context,savedInstanceState);
        }
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        if (EfunConfigUtil.isFirebase(context)){
            // Passes a new intent through to the manager.
            new EfunFirebaseManager().onNewIntent(context,intent);
        }

    }

    @Override
    public void onLogin(Context context, EfunPushEntity entity) {
        if (EfunConfigUtil.isFirebase(context)){
            // Registers the login with the user id and store from the entity.
            new EfunFirebaseManager().efunLogin(context,entity.getUserId(),entity.getStore());
        }

    }

    @Override
    public void onLoginRole(Context context,EfunPushEntity entity) {
        if (EfunConfigUtil.isFirebase(context)){
            // Registers the role selection with user, server and role ids.
            new EfunFirebaseManager().efunLoginRole(context,entity.getUserId(),entity.getServerCode(),entity.getRoleId());
        }

    }

    @Override
    public void onLogout(Context context) {
        if (EfunConfigUtil.isFirebase(context)){
            // Passes the logout to the manager.
            new EfunFirebaseManager().efunLogout(context);
        }

    }


}

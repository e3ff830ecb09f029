/*
 * Wraps a UserLogEntity in the shared event envelope with the current user's id, sign, role level
 * and server code. The constructor is private, so events come only from Builder: its constructor
 * reads user info once, its setters add to the entity, and build assembles the event.
 */
package com.talnora.sdkdata.userEvent;

import com.talnora.ads.bean.EfunEventEntity;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.common.UserInfo;

import java.util.HashMap;

public class UserLogEvent extends EfunEventEntity<UserLogEntity>{

    private UserLogEvent(String userId, String sign, String event, String roleLevel, String serverCode, UserLogEntity data) {
        super(userId, sign, event, roleLevel, serverCode, data);
    }

    /**
     * 用户日志事件构建器
     */
    public static class Builder{
        String userId = null;
        String sign = null;
        /**
         * Fixed event name for every event built here; no setter changes it.
         */
        String event = "MethodCallEvent";
        String roleLevel = null;
        String serverCode = null;
        UserLogEntity userLogEntity = null;

        public Builder(String method,String param) {
            userLogEntity = new UserLogEntity(method,param);
            try {
                // User fields are read when the builder is constructed, so later changes to the
                // user are not reflected. If no user info exists or the call throws, the ids stay
                // null and localInfo stays unset.
                UserInfo userInfo = EfunDataCenter.getInstance().getUserInfo();
                if (userInfo != null){
                    userId = userInfo.getUserId();
                    sign = userInfo.getSign();
                    roleLevel = userInfo.getRoleLevel();
                    serverCode = userInfo.getServerCode();
                    userLogEntity.setLocalInfo(UserEvent.gsonToStr(userInfo));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        public UserLogEvent.Builder setDescription(String description) {
            if (userLogEntity != null){
                userLogEntity.setDescription(description);
            }
            return this;
        }

        public UserLogEvent.Builder setError(String error) {
            if (userLogEntity != null){
                userLogEntity.setError(error);
            }
            return this;
        }

        /**
         * Creates the remark map on first use; a repeated key replaces its earlier value.
         */
        public UserLogEvent.Builder addRemark(String key,String value) {
            if (userLogEntity != null){
                if (userLogEntity.getRemark() == null) {
                    userLogEntity.setRemark(new HashMap<String, String>());
                }
                userLogEntity.getRemark().put(key, value);
            }

            return this;
        }

        public UserLogEvent build() {
            return new UserLogEvent(userId,sign,event,roleLevel,serverCode,userLogEntity);
        }
    }
}

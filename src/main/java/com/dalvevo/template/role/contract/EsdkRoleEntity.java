package com.dalvevo.template.role.contract;

import android.os.Bundle;

import java.io.Serializable;

/**
 * 角色信息。
 * <p>
 * Kept as JSON in "esdk.db" under the keys the SDK's web pages read. The extra info stays in
 * memory only, so a role read back from the store has an empty one.
 */
public class EsdkRoleEntity implements Serializable {

    private String serverCode;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private transient Bundle extraInfo;

    public EsdkRoleEntity(String serverCode, String serverName, String roleId, String roleName,
                          String roleLevel, Bundle extraInfo) {
        this.serverCode = serverCode;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.extraInfo = extraInfo;
    }

    /**
     * 额外信息，如 "isRight"（"Y" 平台按钮靠右）。Never null.
     */
    public Bundle getExtraInfo() {
        if (extraInfo == null) {
            extraInfo = new Bundle();
        }
        return extraInfo;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerName() {
        return serverName;
    }
}

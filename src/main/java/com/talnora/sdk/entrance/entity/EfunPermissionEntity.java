/*
 * Describes one runtime permission request: the permission names, the texts shown before asking,
 * after a denial and after a permanent denial, the button labels, and a callback for the result.
 * Builder gathers these values and drops duplicate permission names as they are added. build()
 * then fixes the names into an array inside a new entity whose fields have no setters. The entity
 * passes null to the EfunEntity constructor.
 */
package com.talnora.sdk.entrance.entity;

import android.text.TextUtils;

import com.talnora.sdk.callback.EfunPermissionCallback;

import java.util.ArrayList;

public class EfunPermissionEntity extends EfunEntity {
    public static final class Builder {

        private EfunPermissionCallback permissionCallback;
        /**
         * 权限请求的提示内容
         */
        private String preNoticeText;

        /**
         * 拒绝状态下再次请求的提示内容
         */
        private String denyNoticeText;
        /**
         * 请求按钮显示的文本
         */
        private String confirmButtonText;
        /**
         * 取消按钮显示的文本
         */
        private String cancelButtonText;
        /**
         * 设置按钮显示文本
         */
        private String settingButtonText;
        /**
         * 永远拒绝时显示的内容
         */
        private String settingNoticeText;

        private ArrayList<String> permissionList;


        /**
         * Creates the list on first use. Null or empty names are dropped and a name already
         * present is ignored, so adding "A", "A" and "" leaves just ["A"]. Insertion order is
         * kept.
         */
        public  Builder addPermission(String permission) {
            if (permissionList == null)
                permissionList = new ArrayList<>();
            if (!TextUtils.isEmpty(permission) && !permissionList.contains(permission))
                permissionList.add(permission);
            return this;
        }

        /**
         * Unlike addPermission, this only removes duplicates and does not filter null or empty
         * entries. On an empty builder, {"A", "", "A"} adds "A" and "" once each. A null or
         * zero-length array only ensures the list exists.
         */
        @SuppressWarnings("unused")
        public Builder addPermissions(String[] permissions) {
            if (permissionList == null)
                permissionList = new ArrayList<>();
            if (permissions != null && permissions.length > 0) {
                for (String s : permissions) {
                    if (!permissionList.contains(s))
                        permissionList.add(s);
                }
            }
            return this;
        }

        /**
         * Can be called more than once. Each entity takes its own array copy of the names, so
         * permissions added afterwards do not reach entities already built.
         */
        @SuppressWarnings("unused")
        public  EfunPermissionEntity build() {
            return new EfunPermissionEntity(this);
        }
        @SuppressWarnings("unused")
        public  Builder confirmButtonText(String confirmButtonText) {
            this.confirmButtonText = confirmButtonText;
            return this;
        }

        @SuppressWarnings("unused")
        public  Builder cancelButtonText(String cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
            return this;
        }
        @SuppressWarnings("unused")
        public   Builder settingButtonText(String settingButtonText) {
            this.settingButtonText = settingButtonText;
            return this;
        }
        @SuppressWarnings("unused")
        public Builder preNoticeText(String preNoticeText) {
            this.preNoticeText = preNoticeText;
            return this;
        }
        @SuppressWarnings("unused")
        public  Builder denyNoticeText(String denyNoticeText) {
            this.denyNoticeText = denyNoticeText;
            return this;
        }

        @SuppressWarnings("unused")
        public   Builder settingNoticeText(String settingNoticeText) {
            this.settingNoticeText = settingNoticeText;
            return this;
        }

        @SuppressWarnings("unused")
        public Builder callback(EfunPermissionCallback permissionCallback) {
            this.permissionCallback = permissionCallback;
            return this;
        }
        /**
         * Returns null rather than an empty array when nothing was added, so the entity's
         * getPermissions() is null in that case too. Otherwise it returns a fresh array in
         * insertion order.
         */
        public String[] getPermissions() {
            if(permissionList == null || permissionList.isEmpty()){
                return null;
            }
            return permissionList.toArray(new String[0]);
        }

    }

    private String[] permissions;
    private EfunPermissionCallback permissionCallback;
    /**
     * 权限请求的提示内容
     */
    private String preNoticeText;
    /**
     * 拒绝状态下再次请求的提示内容
     */
    private String denyNoticeText;
    /**
     * 请求按钮显示的文本
     */
    private String confirmButtonText;
    /**
     * 取消按钮显示的文本
     */
    private String cancelButtonText;
    /**
     * 设置按钮显示文本
     */
    private String settingButtonText;
    /**
     * 永远拒绝时显示的内容
     */
    private String settingNoticeText;

    /**
     * Public, but reads the builder's private fields directly, so the builder is its only input.
     * The permission array is taken through getPermissions() at this moment, while the text fields
     * and callback are copied as references.
     */
    public EfunPermissionEntity(Builder builder) {
        super(null);
        this.permissions = builder.getPermissions();
        this.confirmButtonText = builder.confirmButtonText;
        this.cancelButtonText = builder.cancelButtonText;
        this.settingButtonText = builder.settingButtonText;
        this.preNoticeText = builder.preNoticeText;
        this.denyNoticeText = builder.denyNoticeText;
        this.settingNoticeText = builder.settingNoticeText;
        this.permissionCallback = builder.permissionCallback;
    }

    @SuppressWarnings("unused")
    public String[] getPermissions() {
        return permissions;
    }

    @SuppressWarnings("unused")
    public EfunPermissionCallback getPermissionCallback() {
        return permissionCallback;
    }

    @SuppressWarnings("unused")
    public String getConfirmButtonText() {
        return confirmButtonText;
    }

    @SuppressWarnings("unused")
    public String getCancelButtonText() {
        return cancelButtonText;
    }

    @SuppressWarnings("unused")
    public String getDenyNoticeText() {
        return denyNoticeText;
    }

    @SuppressWarnings("unused")
    public String getPreNoticeText() {
        return preNoticeText;
    }

    @SuppressWarnings("unused")
    public String getSettingNoticeText() {
        return settingNoticeText;
    }

    @SuppressWarnings("unused")
    public String getSettingButtonText() {
        return settingButtonText;
    }
}

/*
 * Serializable holder for the credentials typed on the login screen and the remember-password
 * choice. The no-argument constructor suits filling it field by field through the setters, and the
 * three-argument one sets every field at once.
 */
package com.dalvevo.tw.login.bean;

import java.io.Serializable;

/**
 * description：存储账号信息
 */
public class AccountInfoEntity implements Serializable {

    private String account;  //account entered by the user
    private String password; //password entered by the user
    /**
     * Defaults to false when the empty constructor is used and the setter is never called.
     */
    private boolean isRememberPwd; //whether to remember the password

    public AccountInfoEntity() {
    }

    public AccountInfoEntity(String account, String password, boolean isRememberPwd) {
        this.account = account;
        this.password = password;
        this.isRememberPwd = isRememberPwd;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public boolean isRememberPwd() {
        return isRememberPwd;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRememberPwd(boolean rememberPwd) {
        isRememberPwd = rememberPwd;
    }
}

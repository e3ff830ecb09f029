/*
 * Serializable holder for a saved login: account, password and whether the password should be
 * remembered.
 */
package com.talnora.tc.bean;

import java.io.Serializable;

public class AccountInfoEntity implements Serializable{
	
	private String account;
	private String password;
	private boolean isRememberPwd;
	
	
	

	/**
	 * Leaves both strings null and the remember flag false until the setters are called.
	 */
	public AccountInfoEntity() {
	}

	public AccountInfoEntity(String account, String password,
			boolean isRememberPwd) {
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

	public void setRememberPwd(boolean isRememberPwd) {
		this.isRememberPwd = isRememberPwd;
	}
	
	
}

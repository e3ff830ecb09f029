/*
 * Holds one event record: the user, the event name, the role level, the server and a payload of
 * any type T, stamped with the time it was built. The three shorter constructors call the
 * six-argument one, using "0" for a missing server code and null for a missing payload. gameCode
 * and sessionId are only filled through their setters, and src starts as "sdk".
 */
package com.talnora.ads.bean;

import java.io.Serializable;

public class EfunEventEntity<T> implements Serializable {
	/**
	 * Source tag; stays "sdk" unless setSrc replaces it.
	 */
	private String src = "sdk";
	// 用户Id
	private String userId;
	// 比赛或团战唯一Id
	private String sessionId;
	// 游戏唯一标识
	private String gameCode;
	// 角色等级
	private String roleLevel;
	// 区服
	private String serverCode;
	// 数字签名
	private String sign;
	// 事件标识
	private String event;
	// 时间戳（秒）
	private long st;
	// 数据
	private T data;

	/**
	 * No server code and no payload, so serverCode becomes "0" and data stays null.
	 */
	public EfunEventEntity( String userId, String sign, String event, String roleLevel) {
		this(userId,sign,event,roleLevel,"0",null);
	}

	public EfunEventEntity( String userId, String sign, String event,String roleLevel,T data) {
		this(userId,sign,event,roleLevel,"0",data);
	}

	/**
	 * When T is String, a call with a fifth String argument fits both this and the payload
	 * constructor, and the compiler rejects it as ambiguous.
	 */
	public EfunEventEntity( String userId, String sign, String event,String roleLevel,String serverCode) {
		this(userId,sign,event,roleLevel,serverCode,null);
	}

	public EfunEventEntity( String userId, String sign, String event,String roleLevel,String serverCode,T data) {
		this.userId = userId;
		this.sign = sign;
		this.event = event;
		this.roleLevel = roleLevel;
		// Epoch seconds by integer division, e.g. 1700000123456 ms / 1000 gives 1700000123, with
		// the milliseconds dropped.
		st = System.currentTimeMillis() / 1000;
		this.serverCode = serverCode;
		this.data = data;
	}

	/**
	 * Null when the record was built without a payload.
	 */
	public T getData() {
		return data;
	}

	public String getEvent() {
		return event;
	}

	public String getGameCode() {
		return gameCode;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSign() {
		return sign;
	}

	public String getSrc() {
		return src;
	}

	public long getSt() {
		return st;
	}

	public String getUserId() {
		return userId;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setSt(long st) {
		this.st = st;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

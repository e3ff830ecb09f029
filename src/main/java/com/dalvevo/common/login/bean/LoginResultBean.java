/*
 * Turns a login response JSON string into a plain holder of its fields and lets the holder survive
 * Java serialization. The String constructor reads code and message from the top level and
 * everything else from the nested data object. loginType and thirdPlateId never come from the
 * JSON; callers fill them through their setters. The two JSONObject fields are transient, so
 * writeObject appends them as JSON text after the default fields, and readObject reads that text
 * back in the same order and reparses it through toJson.
 */
package com.dalvevo.common.login.bean;

import com.dalvevo.util.LogUtil;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultBean implements Serializable {
    private String code;
    private String message;
    private String sessionToken;
    private String event;
    private String status;
    private String refundTip;
    private String undoCancelToken;
    private String transferURL;
    /**
     * Default serialization skips these, so writeObject and readObject carry them instead. Each is
     * null if the key is missing or its value is not an object.
     */
    private transient JSONObject thirdUserInfo;
    private transient JSONObject eUserInfo;

    // 第三方登录类型
    private String loginType;
    // 第三方登录平台ID
    private String thirdPlateId;

    public LoginResultBean() {
    }

    /**
     * Never throws: a parse failure is logged and the fields not yet set keep their defaults. For
     * example, {"code":"e1000","message":"ok"} with no data sets code to e1000 and message to ok,
     * then stops at the data lookup, so sessionToken and the rest stay null.
     */
    public LoginResultBean(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            code = jsonObject.optString("code");
            message = jsonObject.optString("message");
            JSONObject dataObj = jsonObject.optJSONObject("data");
            // dataObj is null when data is missing or is not an object, so this call throws and
            // the catch ends parsing. Keys missing inside data read as empty strings, not null.
            sessionToken = dataObj.optString("sessionToken");
            event = dataObj.optString("event");
            status = dataObj.optString("status");
            refundTip = dataObj.optString("refundTip");
            undoCancelToken = dataObj.optString("undoCancelToken");
            transferURL = dataObj.optString("transferURL");
            thirdUserInfo = dataObj.optJSONObject("thirdUserInfo");
            eUserInfo = dataObj.optJSONObject("eUserInfo");
        } catch (Exception e) {
            LogUtil.e("Exception white constructor LoginResultBean by response!");
        }
    }

    public String getCode() {
        return code;
    }

    public JSONObject getEUserInfo() {
        return eUserInfo;
    }

    public String getEvent() {
        return event;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMessage() {
        return message;
    }

    public String getRefundTip() {
        return refundTip;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getStatus() {
        return status;
    }

    public String getThirdPlateId() {
        return thirdPlateId;
    }

    public JSONObject getThirdUserInfo() {
        return thirdUserInfo;
    }

    public String getTransferURL() {
        return transferURL;
    }

    public String getUndoCancelToken() {
        return undoCancelToken;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEUserInfo(JSONObject eUserInfo) {
        this.eUserInfo = eUserInfo;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRefundTip(String refundTip) {
        this.refundTip = refundTip;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThirdPlateId(String thirdPlateId) {
        this.thirdPlateId = thirdPlateId;
    }

    public void setThirdUserInfo(JSONObject thirdUserInfo) {
        this.thirdUserInfo = thirdUserInfo;
    }

    public void setTransferURL(String transferURL) {
        this.transferURL = transferURL;
    }

    public void setUndoCancelToken(String undoCancelToken) {
        this.undoCancelToken = undoCancelToken;
    }

    /**
     * Writes the default fields first, then thirdUserInfo, then eUserInfo, each as JSON text or
     * null. readObject must read them back in exactly this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(thirdUserInfo == null ? null : thirdUserInfo.toString());
        out.writeObject(eUserInfo == null ? null : eUserInfo.toString());
    }

    /**
     * Mirrors writeObject, reading the two strings in the same order and rebuilding a null
     * wherever a null was written.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        thirdUserInfo = toJson((String) in.readObject());
        eUserInfo = toJson((String) in.readObject());
    }

    /**
     * Null passes through unchanged. Text that fails to parse becomes an InvalidObjectException,
     * so the error surfaces as a stream failure.
     */
    private static JSONObject toJson(String s) throws IOException {
        if (s == null) {
            return null;
        }
        try {
            return new JSONObject(s);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

}

/*
 * Carries one method-call log record: the method name and its JSON parameter, which the
 * constructor sets, plus an optional description, error, serialized user info and a string remark
 * map. UserLogEvent.Builder fills the optional fields.
 */
package com.talnora.sdkdata.userEvent;

import java.io.Serializable;
import java.util.Map;

/**
 * 用户日志对象
 */
public class UserLogEntity implements Serializable{
    //方法名
    private String method;
    //参数值
    private String param;
    //action description value
    private String description;
    /**
     * UserEvent.log sets this to a fixed message when it had no context.
     */
    private String error;
    //userinfo
    private String localInfo;
    // 备注
    private Map<String,String> remark;

    public UserLogEntity(String method, String param) {
        this.method = method;
        this.param = param;
    }

    public String getDescription() {
        return description;
    }

    public String getError() {
        return error;
    }

    public String getLocalInfo() {
        return localInfo;
    }

    public String getMethod() {
        return method;
    }

    public String getParam() {
        return param;
    }

    /**
     * Null until setRemark is called; the builder's addRemark creates a HashMap on first use.
     */
    public Map<String, String> getRemark() {
        return remark;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setLocalInfo(String localInfo) {
        this.localInfo = localInfo;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setRemark(Map<String, String> remark) {
        this.remark = remark;
    }

}

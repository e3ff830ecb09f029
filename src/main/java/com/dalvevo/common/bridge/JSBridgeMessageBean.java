/*
 * Holds one bridge request: the request fields (type, handler, action, params, callback name and
 * id), and two ways to send a result back to the page. A synchronous handler stores its result
 * through setSyncReturn, and an asynchronous handler calls the Callback later. Handlers in this
 * package read params and either write syncReturn or call the callback. The bean only stores
 * values and checks none of them.
 */
package com.dalvevo.common.bridge;

import java.util.Map;

public class JSBridgeMessageBean {
    // type of js request
    private String type;
    // 处理者名称
    private String handler;
    // handler 调用的方法名
    private String action;
    // 参数
    private Map<String, Object> params;
    // 回调方法名称
    private String callbackFunction;
    // 回调方法 id
    private String callbackID;
    // 同步方法执行结果返回值
    private Object syncReturn;
    // js 请求后的回调
    private JSBridgeHelper.Callback callback;

    public String getAction() {
        return action;
    }

    public JSBridgeHelper.Callback getCallback() {
        return callback;
    }

    public String getCallbackFunction() {
        return callbackFunction;
    }

    public String getCallbackID() {
        return callbackID;
    }

    public String getHandler() {
        return handler;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Object getSyncReturn() {
        return syncReturn;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCallback(JSBridgeHelper.Callback callback) {
        this.callback = callback;
    }

    public void setCallbackFunction(String callbackFunction) {
        this.callbackFunction = callbackFunction;
    }

    public void setCallbackID(String callbackID) {
        this.callbackID = callbackID;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setSyncReturn(Object syncReturn) {
        this.syncReturn = syncReturn;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Null params, syncReturn and callback print as empty text, while the plain string fields
        // print as null; for example, type null with params null gives "type:null; ...; params:;
        // ...".
        return "type:" +type +"; handler:" + handler +"; action:"+ action +"; params:" + (params==null?"":params.toString()) +
                "; callbackID:" + callbackID +"; callbackFunction:"+ callbackFunction +"; syncReturn:"+
                (syncReturn==null?"":syncReturn.toString()) +"; callback:"+ (callback==null?"":callback.toString());
    }
}

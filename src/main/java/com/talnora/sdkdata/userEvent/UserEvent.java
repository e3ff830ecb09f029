/*
 * Logs a method call with its argument as JSON to the local log, then sends it as a UserLogEvent
 * through EfunEvent.logEvent. Any exception is printed and swallowed, so logging never passes a
 * failure back to the caller.
 */
package com.talnora.sdkdata.userEvent;

import android.content.Context;

import com.talnora.ads.event.EfunEvent;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.google.gson.Gson;

public class UserEvent {
    private static Gson gson;

    public static void log(Context context,String method, Object obj){
        try {
            String message = "null";
            // A null argument is sent as the text nul, which replaces the initial value.
            if (obj==null){
                message = "nul";
            }else{
                message = gsonToStr(obj);
            }
            EfunLogUtil.logI("efunlog",method+"--->>" + message);
            UserLogEvent.Builder builder = new UserLogEvent.Builder(method, message);
            // With no context, the event goes through the application context and carries an error
            // noting that.
            if(context == null){
                builder.setError("context is null");
                EfunEvent.logEvent(EfunResConfiguration.getApplicationContext(),builder.build());
            }else{
                EfunEvent.logEvent(context,builder.build());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String gsonToStr(Object obj){
        try {
            if (gson == null){
                gson = new Gson();
            }
            return gson.toJson(obj);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "Gson Fail";
    }
}

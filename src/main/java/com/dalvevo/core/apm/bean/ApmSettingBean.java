package com.dalvevo.core.apm.bean;

/**
 * The APM setting of one table (type, e.g. "t_api_login"). A non-empty whitelist names the
 * "fun" tags that are reported.
 */
public class ApmSettingBean {
    private boolean enable;
    private int interval;
    private String type;
    private boolean realtime;
    private String whitelist;

    public ApmSettingBean(boolean enable, int interval, String type, boolean realtime, String whitelist) {
        this.enable = enable;
        this.interval = interval;
        this.type = type;
        this.realtime = realtime;
        this.whitelist = whitelist;
    }

    public String getType() {
        return type;
    }

    public String getWhitelist() {
        return whitelist;
    }
}

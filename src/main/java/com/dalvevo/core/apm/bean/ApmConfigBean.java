package com.dalvevo.core.apm.bean;

import java.util.List;

/**
 * The APM configs a game hands in: the tables to report and the server's base url.
 */
public class ApmConfigBean {
    private List<ApmSettingBean> configs;
    private String baseurl;

    public List<ApmSettingBean> getConfigs() {
        return configs;
    }

    public String getBaseurl() {
        return baseurl;
    }
}

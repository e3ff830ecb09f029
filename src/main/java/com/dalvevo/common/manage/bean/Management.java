package com.dalvevo.common.manage.bean;

/**
 * 管理页面的站点链接 (remote config "management"): official, Facebook and Baha sites. A site the
 * reply omits stays null.
 */
public class Management {

    private Website officialWebsite;
    private Website fbWebsite;
    private Website bahaWebsite;

    public Website getOfficialWebsite() {
        return officialWebsite;
    }

    public Website getFbWebsite() {
        return fbWebsite;
    }

    public Website getBahaWebsite() {
        return bahaWebsite;
    }

    public static class Website {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}

package com.dalvevo.common.manage.bean;

/**
 * 客服配置 (remote config "service"): the address and subject of the customer service mail.
 */
public class Service {

    private String email;
    private String emailSubject;

    public String getEmail() {
        return email;
    }

    public String getEmailSubject() {
        return emailSubject;
    }
}

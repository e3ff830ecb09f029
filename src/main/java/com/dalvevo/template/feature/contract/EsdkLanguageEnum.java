package com.dalvevo.template.feature.contract;

/**
 * SDK标准语言
 */
public enum EsdkLanguageEnum {
    EN_US("en_US"),
    JA_JP("ja_JP"),
    KO_KR("ko_KR"),
    TH_TH("th_TH"),
    VI_VN("vi_VN"),
    ZH_CN("zh_CN"),
    ZH_TW("zh_TW");

    private final String languageCode;

    EsdkLanguageEnum(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * The code kept by ConfigUtil.setSdkLanguage, in the form of the e_config_language setting.
     */
    public String getLanguageCode() {
        return languageCode;
    }
}

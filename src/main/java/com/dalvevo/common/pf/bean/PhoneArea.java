/*
 * Models a phone-area response: a text status code and message, plus data holding one area object
 * with two lists, hot and all, whose entries each carry an area code, a regex pattern, a key and a
 * display name. Getters hand back the stored objects and lists themselves, so nested data is
 * reached by chaining getData().getArea().getAll(), and any level that was never set comes back
 * null. The two entry types have the same four fields but are separate classes, so a list of one
 * cannot stand in for a list of the other.
 */
package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * 功能：手机号码区域
 */

public class PhoneArea {

    /**
     * code : 200
     * data : {"area":{"hot":[{"areaCode":"+86","pattern":"^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147))\\d{8}$","areaKey":"zh","areaName":"中国"}],"all":[{"areaCode":"0000","pattern":"^","areaKey":"global","areaName":"全球"},{"areaCode":"+86","pattern":"^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147))\\d{8}$","areaKey":"zh","areaName":"中国"},{"areaCode":"+852","pattern":"^((5|6|8)\\d{7})|(9\\d{7,8})$","areaKey":"hk","areaName":"香港"},{"areaCode":"+853","pattern":"^6\\d{7}$","areaKey":"mc","areaName":"澳门"},{"areaCode":"+886","pattern":"^(09)[0-9]{8}$","areaKey":"tw","areaName":"台湾"},{"areaCode":"+60","pattern":"^(01)[0-46-9][0-9]{7,8}$","areaKey":"malaysia","areaName":"马来西亚"},{"areaCode":"+65","pattern":"^(([0-7]\\d{7})| (((1[0-9])|(9[0-9]))\\d{6})| (8[1-9]\\d{6}))$","areaKey":"sg","areaName":"新加坡"},{"areaCode":"+91","pattern":"^(((98|97|96|90|89|88|87|80|87){1})([0-9]{7}))$|^(((97|98|99){1})([0-9]{9}))$","areaKey":"shangdu","areaName":"香港"},{"areaCode":"+62","pattern":"^(((08)[2-9][0-9]{7,10})|((081)[1-9][0-9]{6,9}))$","areaKey":"yinni","areaName":"印度"},{"areaCode":"+84","pattern":"^(09)((([0-4|6-9])[0-9]{7}))$","areaKey":"yn","areaName":"印尼"},{"areaCode":"+673","pattern":"^(032)[0-9]{7}$","areaKey":"bogueizhou","areaName":"波黑州"},{"areaCode":"","pattern":"","areaKey":"nmupx","areaName":"印度溢"},{"areaCode":"","pattern":"","areaKey":"waihai","areaName":"外海"},{"areaCode":"","pattern":"","areaKey":"daweinai","areaName":"大威迺"}]}}
     * message : success
     */

    private String code;
    /**
     * Null when the response has no data object, so chained access to the area lists must check
     * this first.
     */
    private DataBean data;
    private String message;

    /**
     * Returned as text, so a success check compares strings, for example against "200" as in the
     * sample, not an int.
     */
    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Wrapper around the single area object, mirroring the nesting of the data payload.
     */
    public static class DataBean {
        /**
         * area : {"hot":[{"areaCode":"+86","pattern":"^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147))\\d{8}$","areaKey":"zh","areaName":"中国"}],"all":[{"areaCode":"0000","pattern":"^","areaKey":"global","areaName":"全球"},{"areaCode":"+86","pattern":"^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147))\\d{8}$","areaKey":"zh","areaName":"中国"},{"areaCode":"+852","pattern":"^((5|6|8)\\d{7})|(9\\d{7,8})$","areaKey":"hk","areaName":"香港"},{"areaCode":"+853","pattern":"^6\\d{7}$","areaKey":"mc","areaName":"澳门"},{"areaCode":"+886","pattern":"^(09)[0-9]{8}$","areaKey":"tw","areaName":"台湾"},{"areaCode":"+60","pattern":"^(01)[0-46-9][0-9]{7,8}$","areaKey":"malaysia","areaName":"马来西亚"},{"areaCode":"+65","pattern":"^(([0-7]\\d{7})| (((1[0-9])|(9[0-9]))\\d{6})| (8[1-9]\\d{6}))$","areaKey":"sg","areaName":"新加坡"},{"areaCode":"+91","pattern":"^(((98|97|96|90|89|88|87|80|87){1})([0-9]{7}))$|^(((97|98|99){1})([0-9]{9}))$","areaKey":"shangdu","areaName":"香港"},{"areaCode":"+62","pattern":"^(((08)[2-9][0-9]{7,10})|((081)[1-9][0-9]{6,9}))$","areaKey":"yinni","areaName":"印度"},{"areaCode":"+84","pattern":"^(09)((([0-4|6-9])[0-9]{7}))$","areaKey":"yn","areaName":"印尼"},{"areaCode":"+673","pattern":"^(032)[0-9]{7}$","areaKey":"bogueizhou","areaName":"波黑州"},{"areaCode":"","pattern":"","areaKey":"nmupx","areaName":"印度溢"},{"areaCode":"","pattern":"","areaKey":"waihai","areaName":"外海"},{"areaCode":"","pattern":"","areaKey":"daweinai","areaName":"大威迺"}]}
         */

        private AreaBean area;

        public AreaBean getArea() {
            return area;
        }

        public void setArea(AreaBean area) {
            this.area = area;
        }

        /**
         * Holds both lists side by side with nothing linking them, so an area found in hot is also
         * in all only if the source sends it in both, as the sample does for one entry.
         */
        public static class AreaBean {
            /**
             * Entries keep the order in which they were set; this class does no sorting or
             * de-duplication.
             */
            private List<HotBean> hot;
            /**
             * Its length is independent of hot; in the sample it holds every entry while hot holds
             * one.
             */
            private List<AllBean> all;

            public List<AllBean> getAll() {
                return all;
            }

            public List<HotBean> getHot() {
                return hot;
            }

            public void setAll(List<AllBean> all) {
                this.all = all;
            }

            public void setHot(List<HotBean> hot) {
                this.hot = hot;
            }

            /**
             * Entry of the hot list; same fields as AllBean but a distinct type, so code that
             * handles both must map one to the other or treat them separately.
             */
            public static class HotBean {
                /**
                 * areaCode : +86
                 * pattern : ^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147))\d{8}$
                 * areaKey : zh
                 * areaName : 中国
                 */

                private String areaCode;
                /**
                 * A regular expression kept as raw text; it is not compiled or checked here, so a
                 * malformed pattern only fails where a caller compiles it, for example with
                 * java.util.regex.Pattern.
                 */
                private String pattern;
                /**
                 * Text key for the area; nothing here enforces uniqueness across entries.
                 */
                private String areaKey;
                private String areaName;

                public String getAreaCode() {
                    return areaCode;
                }

                public String getAreaKey() {
                    return areaKey;
                }

                public String getAreaName() {
                    return areaName;
                }

                public String getPattern() {
                    return pattern;
                }

                public void setAreaCode(String areaCode) {
                    this.areaCode = areaCode;
                }

                public void setAreaKey(String areaKey) {
                    this.areaKey = areaKey;
                }

                public void setAreaName(String areaName) {
                    this.areaName = areaName;
                }

                public void setPattern(String pattern) {
                    this.pattern = pattern;
                }
            }

            /**
             * Entry of the all list, field for field the same as HotBean; all four values are free
             * text and any of them is null if never set.
             */
            public static class AllBean {
                /**
                 * areaCode : 0000
                 * pattern : ^
                 * areaKey : global
                 * areaName : 全球
                 */

                private String areaCode;
                /**
                 * Same raw-regex rule as HotBean's pattern: compilation and any failure happen in
                 * the caller.
                 */
                private String pattern;
                private String areaKey;
                private String areaName;

                /**
                 * The code is text, so a leading plus sign is kept as part of the value, as in the
                 * sample entries.
                 */
                public String getAreaCode() {
                    return areaCode;
                }

                public String getAreaKey() {
                    return areaKey;
                }

                public String getAreaName() {
                    return areaName;
                }

                public String getPattern() {
                    return pattern;
                }

                public void setAreaCode(String areaCode) {
                    this.areaCode = areaCode;
                }

                public void setAreaKey(String areaKey) {
                    this.areaKey = areaKey;
                }

                public void setAreaName(String areaName) {
                    this.areaName = areaName;
                }

                public void setPattern(String pattern) {
                    this.pattern = pattern;
                }
            }
        }
    }
}

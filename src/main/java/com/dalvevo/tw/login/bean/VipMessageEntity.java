/*
 * Plain data holder for a response made of a code, a message and a nested data entry. The outer
 * class and its inner static class have only getters and setters, so any parsing or checks on
 * these values happen in the code that fills or reads them.
 */
package com.dalvevo.tw.login.bean;

import java.util.List;

public class VipMessageEntity {
    private String code;
    /**
     * Null until setData is called, so readers must check it before reading the nested fields.
     */
    private DataEntity data;
    private String message;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataEntity {

        /**
         * The two long time fields are stored as given, with no unit conversion and no check that
         * showTime comes before endShowtime.
         */
        private long endShowtime;
        private String id;
        private boolean imgFlag;
        private boolean online;
        private long showTime;
        private String version;
        private boolean vip;
        /**
         * Both lists are kept by reference exactly as passed to the setters and returned as-is by
         * the getters, so changes a caller makes to them show up here too.
         */
        private List<String> image; //image urls
        private List<String> tips; //tip texts

        public long getEndShowtime() {
            return endShowtime;
        }

        public String getId() {
            return id;
        }

        public List<String> getImage() {
            return image;
        }

        public long getShowTime() {
            return showTime;
        }

        public List<String> getTips() {
            return tips;
        }

        public String getVersion() {
            return version;
        }

        public boolean isImgFlag() {
            return imgFlag;
        }

        public boolean isOnline() {
            return online;
        }

        public boolean isVip() {
            return vip;
        }

        public void setEndShowtime(long endShowtime) {
            this.endShowtime = endShowtime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }

        public void setImgFlag(boolean imgFlag) {
            this.imgFlag = imgFlag;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public void setShowTime(long showTime) {
            this.showTime = showTime;
        }

        public void setTips(List<String> tips) {
            this.tips = tips;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }
    }
}

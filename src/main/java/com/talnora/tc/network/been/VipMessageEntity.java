/*
 * Models a VIP message response: a text code and message around a DataEntity that VipDialog reads
 * to decide what to show. DataEntity's imgFlag picks the image list or the tips list, and its id
 * is sent back when the dialog is closed.
 */
package com.talnora.tc.network.been;

import java.util.List;

public class VipMessageEntity {

    /**
     * code : 200
     * data : {"id":"9","tips":[],"image":["9_gray.png","2.png","3.png","4.png"],"endShowtime":1489413833071,"showTime":45830,"vip":false,"imgFlag":true,"version":"1.0","online":true}
     * message : success
     */

    private String code;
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

    /**
     * Payload of one message; primitive fields default to false or zero when unset, while id,
     * version and both lists default to null.
     */
    public static class DataEntity {
        /**
         * id : 9
         * tips : []
         * image : ["9_gray.png","2.png","3.png","4.png"]
         * endShowtime : 1489413833071
         * showTime : 45830
         * vip : false
         * imgFlag : true
         * version : 1.0
         * online : true
         */

        private String id;
        /**
         * Held as long, since values like the sample's thirteen-digit number exceed the int range.
         */
        private long endShowtime;
        private long showTime;
        private boolean vip;
        /**
         * True makes VipDialog show the first image URL in a window at 70% of the screen; false
         * makes it list each tip in a fixed-size window.
         */
        private boolean imgFlag;
        private String version;
        private boolean online;
        /**
         * Either list may be null or empty; VipDialog checks both cases and stops filling the
         * dialog when the chosen list has nothing.
         */
        private List<String> tips;
        private List<String> image;

        public long getEndShowtime() {
            return endShowtime;
        }

        /**
         * Sent back as the id parameter of the close report.
         */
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

/*
 * Holds one page of claimed gifts as parsed from JSON. pageIndex and totalPage work as they do in
 * the gift centre page.
 */
package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * Reply of v2/gift_myGifts.shtml: one page of the serials the user has claimed.
 */
public class GiftMyGifts {
    private String code;
    private int pageIndex;
    private int totalPage;
    /**
     * Null when the JSON has no result array, so check it before iterating. Each entry carries its
     * serial together with the goods name and the award text.
     */
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String serial;
        private String goodsName;
        private String awardDesc;

        public String getSerial() {
            return serial;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getAwardDesc() {
            return awardDesc;
        }
    }
}

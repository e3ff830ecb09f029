/*
 * Holds one page of the gift centre as parsed from JSON. pageIndex and totalPage tell the caller
 * whether a later page exists, and result lists the gifts on this page.
 */
package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * Reply of v2/gift_appGetGifts.shtml: one page of the gift centre. userHasGot is 1 once the user
 * claimed the gift; category, gameCode and goodsType are sent back to claim it.
 */
public class AppGetGifts {
    private String code;
    private int pageIndex;
    private int totalPage;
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
        private String goodsTypeName;
        private String awardDesc;
        /**
         * Kept as text while total is an int, so parse remainGifts before comparing the two
         * counts.
         */
        private String remainGifts;
        private int userHasGot;
        private int total;
        private String category;
        private String gameCode;
        private String goodsType;

        public String getGoodsTypeName() {
            return goodsTypeName;
        }

        public String getAwardDesc() {
            return awardDesc;
        }

        public String getRemainGifts() {
            return remainGifts;
        }

        public int getUserHasGot() {
            return userHasGot;
        }

        /**
         * Changes only this entry, so a list can mark a gift as claimed without reloading the
         * page.
         */
        public void setUserHasGot(int userHasGot) {
            this.userHasGot = userHasGot;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Like setUserHasGot, this updates the local entry only.
         */
        public void setTotal(int total) {
            this.total = total;
        }

        public String getCategory() {
            return category;
        }

        public String getGameCode() {
            return gameCode;
        }

        public String getGoodsType() {
            return goodsType;
        }
    }
}

package com.talnora.googlepay.bean;

import java.util.List;

/**
 * The pay server's reply to the promo product list: which of the asked product ids are promo
 * products of the game, each with its promo type.
 */
public class PromoProduct {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String productId;
        private String promoType;

        public String getProductId() {
            return productId;
        }

        public String getPromoType() {
            return promoType;
        }
    }
}

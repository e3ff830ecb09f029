package com.talnora.pay.ng.bean;

/**
 * Stand-in for the SDK's Ngan module (com.talnora.pay.ng, not part of this program): one order.
 */
public class ENgOrderBean {
    private final String userId;
    private final String payMoney;
    private final String channel;

    public ENgOrderBean(String userId, String gameCode, String serverCode, String roleLevel, String roleId,
                        String payMoney, String payStone, String channel, String remark) {
        this.userId = userId;
        this.payMoney = payMoney;
        this.channel = channel;
    }

    @Override
    public String toString() {
        return channel + " " + payMoney + " for " + userId;
    }
}

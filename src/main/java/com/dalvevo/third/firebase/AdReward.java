package com.dalvevo.third.firebase;

/**
 * The reward a watched rewarded video earned, copied from AdMob's reward item.
 */
public class AdReward {
    private int amount;
    private String type;

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setType(String type) {
        this.type = type;
    }
}

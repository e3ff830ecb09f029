// Stand-in for ONE store IAP's com.onestore.iap.api.IapResult (IAP SDK v5): a failed request's code and text.
package com.onestore.iap.api;

public class IapResult {

    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private final int code;
    private final String description;

    public IapResult(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}

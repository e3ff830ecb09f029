/*
 * Holds one purchase record as its raw JSON and signature, with the same fields and mappings as
 * DmmPurchase. The JSON is parsed once in the constructor, which throws JSONException if it is
 * malformed, and getters use opt lookups so absent keys give an empty string, 0 or false.
 * SkuDetail is optional and set afterwards; until then the price getters return empty strings.
 */
package com.dalvevo.third.bean;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
  private final String mOriginalJson;
  private final String mSignature;
  private SkuDetail mSkuDetail;
  /**
   * Parsed view of mOriginalJson; both are fixed at construction, while mSkuDetail can be replaced
   * at any time.
   */
  private final JSONObject mParsedJson;

  public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
    mOriginalJson = jsonPurchaseInfo;
    mSignature = signature;
    mParsedJson = new JSONObject(mOriginalJson);
  }

  @Nullable
  public String getDeveloperPayload() {
    return mParsedJson.optString("developerPayload");
  }

  public String getOrderId() {
    return mParsedJson.optString("orderId");
  }

  public String getOriginalJson() {
    return mOriginalJson;
  }

  public String getPackageName() {
    return mParsedJson.optString("packageName");
  }

    /**
     * 未设置 SKU 信息时返回空字符串
     */
  public String getPrice() {
    return mSkuDetail == null ? "" : mSkuDetail.getPrice();
  }

    /**
     * 未设置 SKU 信息时返回空字符串
     */
    public String getPriceAmountMicros() {
        return mSkuDetail == null ? "" :  String.valueOf(mSkuDetail.getPriceAmountMicros());
    }

    /**
     * 未设置 SKU 信息时返回空字符串
     */
    public String getPriceCurrencyCode() {
        return mSkuDetail == null ? "" : mSkuDetail.getPriceCurrencyCode();
    }

    /**
     * purchaseState 为 4 时返回 2，其它情况返回 1
     */
  public int getPurchaseState() {
    // An absent purchaseState defaults to 1, so it maps to 1 as well.
    int ret = mParsedJson.optInt("purchaseState", 1);
    return ret == 4 ? 2 : 1;
  }

    public long getPurchaseTime() {
        return mParsedJson.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        // Prefers "token" over "purchaseToken"; with neither present the result is an empty
        // string.
        return mParsedJson.optString("token", mParsedJson.optString("purchaseToken"));
    }

    public String getSignature() {
        return mSignature;
    }

    public String getSku() {
        return mParsedJson.optString("productId");
    }

    public SkuDetail getSkuDetail() {
        return mSkuDetail;
    }

    /**
     * 缺少 acknowledged 字段时视为已确认
     */
    public boolean isAcknowledged() {
        return mParsedJson.optBoolean("acknowledged", true);
    }

  public boolean isAutoRenewing() {
    return mParsedJson.optBoolean("autoRenewing");
  }

  public void setSkuDetail(SkuDetail skuDetail) {
    mSkuDetail = skuDetail;
  }

  @Override
  public String toString() {
    return "Purchase. Json: " + mOriginalJson;
  }
}

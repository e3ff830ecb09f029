/*
 * Loads one page of the player's claimed gifts. It checks the view, shows the loading and posts
 * the token params with the page keys. On a reply it hides the loading and hands GiftMyGifts,
 * parsed with GsonUtil, to the view; a failure only hides the loading, so the page shown before
 * stays.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.bean.GiftMyGifts;
import com.dalvevo.common.pf.contract.PersonSerialContract;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.okhttp.Callback;

import java.util.Map;

/**
 * 我的礼包
 */
public class PersonSerialPresenter extends BasePresenter<PersonSerialContract.View> {

    /**
     * 礼包历史记录; currentPage counts from "0", 10 a page.
     */
    public void giftMyGifts(String token, String currentPage) {
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String, String> params = PlatformHelper.tokenParams(mView.context(), token);
        params.put("currentPage", currentPage);
        // With pages counted from "0" and ten to a page, page "1" holds items 11 to 20.
        params.put("pageSize", "10");
        PlatformHelper.post(mView.context(), PlatformHelper.PLATFORM, "v2/gift_myGifts.shtml", params, new Callback() {
            @Override
            public void success(String header, String body) {
                if (isViewDetachView()) return;
                mView.hideLoading();
                mView.setGiftMyGifts(GsonUtil.fromJson(body, GiftMyGifts.class));
            }

            @Override
            public void fail(String message) {
                if (isViewDetachView()) return;
                mView.hideLoading();
            }
        });
    }
}

/*
 * Drives the gift centre's two requests: one page of the gift list, and the serial of a gift the
 * player claims. Each request checks that the view is attached, shows the loading and posts the
 * token params plus its own keys to the platform domain. On a reply it parses the body with
 * GsonUtil into the view's bean. A failure only hides the loading, so the view keeps what it
 * showed before.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.bean.AppGetGifts;
import com.dalvevo.common.pf.bean.GiftSerial;
import com.dalvevo.common.pf.contract.PersonGiftContract;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.okhttp.Callback;

import java.util.Map;

/**
 * 礼包中心：礼包列表、领取序列号
 */
public class PersonGiftPresenter extends BasePresenter<PersonGiftContract.View> {

    /**
     * App端获取用户礼包list; currentPage counts from "0", 10 a page.
     */
    public void giftAppGetGifts(String token, String currentPage) {
        if (isViewDetachView()) return;
        mView.showLoading();
        // tokenParams starts the map with the token keys and the paging keys go on top; with pages
        // counted from "0" and pageSize "10", page "2" is the third page, items 21 to 30.
        Map<String, String> params = PlatformHelper.tokenParams(mView.context(), token);
        params.put("currentPage", currentPage);
        params.put("isUnique", "0");
        params.put("pageSize", "10");
        PlatformHelper.post(mView.context(), PlatformHelper.PLATFORM, "v2/gift_appGetGifts.shtml", params, new Callback() {
            @Override
            public void success(String header, String body) {
                if (isViewDetachView()) return;
                mView.hideLoading();
                mView.setAppGetGifts(GsonUtil.fromJson(body, AppGetGifts.class));
            }

            @Override
            public void fail(String message) {
                if (isViewDetachView()) return;
                mView.hideLoading();
            }
        });
    }

    /**
     * 获取礼包序列号; position is handed back to the view with the serial.
     */
    public void getGiftSerial(String token, String category, String gameCode, String goodsType, final int position) {
        if (isViewDetachView()) return;
        mView.showLoading();
        Map<String, String> params = PlatformHelper.tokenParams(mView.context(), token);
        params.put("category", category);
        params.put("gameCode", gameCode);
        params.put("goodsType", goodsType);
        PlatformHelper.post(mView.context(), PlatformHelper.PLATFORM, "v2/gift_getGiftSerial.shtml", params, new Callback() {
            @Override
            public void success(String header, String body) {
                if (isViewDetachView()) return;
                mView.hideLoading();
                // position is never sent to the server; it is captured here and handed back
                // unchanged, so the view can update the row that asked.
                mView.setGiftSerial(GsonUtil.fromJson(body, GiftSerial.class), position);
            }

            @Override
            public void fail(String message) {
                if (isViewDetachView()) return;
                mView.hideLoading();
            }
        });
    }
}

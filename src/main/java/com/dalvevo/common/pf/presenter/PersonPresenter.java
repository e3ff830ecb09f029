/*
 * Fetches the person centre's red-dot data: gift status, the newest gift creation time and the
 * unread message count. Each request checks that the view is attached and posts to the platform
 * domain with params from the private params helper. On a reply it checks the view again and
 * passes the body, parsed with GsonUtil, to the view. The empty fail handlers are what leave the
 * dots unchanged.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.bean.GiftHandleGiftStatus;
import com.dalvevo.common.pf.bean.GiftMaxCreatedTime;
import com.dalvevo.common.pf.bean.MsgUnreadCount;
import com.dalvevo.common.pf.contract.PersonContract;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.okhttp.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * The person centre's red dots. These run in the background: no loading, and a failure leaves the
 * dots as they are.
 */
public class PersonPresenter extends BasePresenter<PersonContract.View> {

    /**
     * Builds the shared keys. A null token gives only language and platform, while a token adds
     * itself and crossdomain "false". It reads mView.context(), so it is only called after the
     * detach check.
     */
    private Map<String, String> params(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("language", ConfigUtil.getSdkLanguage(mView.context()));
        params.put("platform", "tn");
        if (token != null) {
            params.put("crossdomain", "false");
            params.put("token", token);
        }
        return params;
    }

    /**
     * 查询礼包状态
     */
    public void giftHandleGiftStatus(String token) {
        if (isViewDetachView()) return;
        Map<String, String> params = params(token);
        params.put("handleType", "q");
        PlatformHelper.post(mView.context(), PlatformHelper.PLATFORM, "v2/gift_handleGiftStatus.shtml", params, new Callback() {
            @Override
            public void success(String header, String body) {
                if (isViewDetachView()) return;
                mView.setGiftHandleGiftStatus(GsonUtil.fromJson(body, GiftHandleGiftStatus.class));
            }

            @Override
            public void fail(String message) {
            }
        });
    }

    /**
     * 获取礼包最大创建时间; sends no token.
     */
    public void giftMaxCreatedTime() {
        if (isViewDetachView()) return;
        // Passing null leaves out the token and crossdomain, so these params are the same
        // whichever user is logged in.
        PlatformHelper.post(mView.context(), PlatformHelper.PLATFORM, "v2/gift_getMaxCreatedTime.shtml", params(null), new Callback() {
            @Override
            public void success(String header, String body) {
                // The view may have detached during the request, so it is checked a second time
                // before it is used.
                if (isViewDetachView()) return;
                mView.setGiftMaxCreatedTime(GsonUtil.fromJson(body, GiftMaxCreatedTime.class));
            }

            @Override
            public void fail(String message) {
            }
        });
    }

    /**
     * 获取未读消息数
     */
    public void msgUnreadCount(String token) {
        if (isViewDetachView()) return;
        PlatformHelper.post(mView.context(), PlatformHelper.PLATFORM, "v2/msg_getUnreadCount.shtml", params(token), new Callback() {
            @Override
            public void success(String header, String body) {
                if (isViewDetachView()) return;
                mView.setMsgUnreadCount(GsonUtil.fromJson(body, MsgUnreadCount.class));
            }

            @Override
            public void fail(String message) {
            }
        });
    }
}

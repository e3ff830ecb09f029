/*
 * Keeps a lazily built, ordered list of IShare channels and routes share requests to them by
 * EsdkShareType. getSupportShareList, isShareTypeAvailable and share each build the list on first
 * use through init, then scan it in registration order and stop at the first channel whose type
 * equals the requested one. share wraps the entity's own callback so each result reaching the
 * wrapper is logged before being forwarded, and it reports an unregistered type as a failure.
 * multiShare never touches the channel list and hands the bitmap straight to MultiShareApi.
 */
package com.dalvevo.template.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.dalvevo.common.share.MultiShareApi;
import com.dalvevo.common.share.contract.ShareListener;
import com.dalvevo.template.share.contract.EsdkShareCallback;
import com.dalvevo.template.share.contract.EsdkShareEntity;
import com.dalvevo.template.share.contract.EsdkShareType;
import com.dalvevo.template.share.impl.ChannelShare;
import com.dalvevo.template.share.impl.FacebookImageShare;
import com.dalvevo.template.share.impl.FacebookLinkShare;
import com.dalvevo.template.share.impl.InstagramShare;
import com.dalvevo.template.share.impl.KakaoShare;
import com.dalvevo.template.share.impl.LineShare;
import com.dalvevo.template.share.impl.MessengerShare;
import com.dalvevo.template.share.impl.QQShare;
import com.dalvevo.template.share.impl.TwitterShare;
import com.dalvevo.template.share.impl.VkShare;
import com.dalvevo.template.share.impl.WeChatFriendShare;
import com.dalvevo.template.share.impl.WeChatTimeLineShare;
import com.dalvevo.template.share.impl.WeiboShare;
import com.dalvevo.template.share.impl.WhatsAppShare;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareTemplate {

    private String TAG = ShareTemplate.class.getSimpleName();
    /**
     * The one instance, created on the first getInstance call and reused afterwards.
     */
    private static ShareTemplate mShareTemplate = null;

    /**
     * Stays null until init runs; every lookup method checks for null and calls init first, so
     * callers need not call init themselves.
     */
    private ArrayList<IShare> mShareArrayList;

    private ShareTemplate() {
    }


    public static ShareTemplate getInstance() {
        if (mShareTemplate == null) {
            mShareTemplate = new ShareTemplate();
        }
        return mShareTemplate;
    }


    /**
     * Asks every registered channel whether it can run for this activity and returns the matching
     * types in registration order. For example, if only LineShare and WhatsAppShare report
     * available, the result holds their two types in that order; if none do, the list is empty,
     * never null.
     */
    public List<EsdkShareType> getSupportShareList(Activity activity) {
        LogUtil.i(TAG, "getSupportShareList: Called!");
        if (mShareArrayList == null) {
            init();
        }
        ArrayList<EsdkShareType> types = new ArrayList<>();

        for (IShare share : mShareArrayList) {
            boolean available = share.isAvailable(activity);
            if (available) {
                types.add(share.getShareType());
            }
        }
        LogUtil.i(TAG, "getSupportShareList->types: " + types.toString());

        return types;
    }

    /**
     * Each call replaces the whole list with new channel objects, discarding any previous ones.
     * The add order below is the lookup order used by the other methods, so the first channel with
     * a given type is the one that wins.
     */
    public void init() {
        mShareArrayList = new ArrayList<>();
        // 添加分享通道
        mShareArrayList.add(new FacebookLinkShare());
        mShareArrayList.add(new FacebookImageShare());
        mShareArrayList.add(new TwitterShare());
        mShareArrayList.add(new ChannelShare());
        mShareArrayList.add(new KakaoShare());
        mShareArrayList.add(new LineShare());
        mShareArrayList.add(new VkShare());
        mShareArrayList.add(new WeChatFriendShare());
        mShareArrayList.add(new WeChatTimeLineShare());
        mShareArrayList.add(new WeiboShare());
        mShareArrayList.add(new QQShare());
        mShareArrayList.add(new InstagramShare());
        mShareArrayList.add(new WhatsAppShare());
        mShareArrayList.add(new MessengerShare());

    }


    /**
     * Returns the availability of the first channel whose type matches; a type with no registered
     * channel, including null, gives false, because the loop falls through.
     */
    public boolean isShareTypeAvailable(Activity activity, EsdkShareType type) {
        LogUtil.i(TAG, "isShareTypeAvailable: Called!");
        LogUtil.i(TAG, "isShareTypeAvailable type: " + type);
        if (mShareArrayList == null) {
            init();
        }
        for (IShare share : mShareArrayList) {
            if (share.getShareType().equals(type)) {
                return share.isAvailable(activity);
            }
        }
        return false;
    }


    /**
     * A null bitmap or callback is only logged; the call still goes to MultiShareApi, and a null
     * callback simply means results are logged and not forwarded.
     */
    public void multiShare(Activity activity, Bitmap bitmap, final EsdkShareCallback callback) {
        LogUtil.i(TAG, "multiShare: Called!");
        if (bitmap == null) {
            LogUtil.i(TAG, "multiShare: bitmap is null");
        }
        if (callback == null) {
            LogUtil.w(TAG, "multiShare: callback is null");
        }
        MultiShareApi.share(activity, bitmap, new ShareListener() {
            @Override
            public void onFail(String msg) {
                LogUtil.i(TAG, "multiShare->onFail: " + msg);
                if (callback != null) {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onSuccess(String msg) {
                LogUtil.i(TAG, "multiShare->onSuccess: " + msg);
                if (callback != null) {
                    callback.onSuccess(msg);
                }
            }
        });
    }


    public void share(Activity activity, final EsdkShareEntity shareEntity) {
        LogUtil.i(TAG, "share: Called!");
        LogUtil.i(TAG, "share shareEntity: " + GsonUtil.getGson().toJson(shareEntity));
        // The entity's callback is fetched again on each result rather than captured here, so the
        // null check and the forwarded call both see its value at the time the result arrives.
        EsdkShareCallback callback = new EsdkShareCallback() {
            @Override
            public void onFail(String msg) {
                LogUtil.i(TAG, "share->onFail: " + msg);
                if (shareEntity.getCallback() != null) {
                    shareEntity.getCallback().onFail(msg);
                }
            }

            @Override
            public void onSuccess(String msg) {
                LogUtil.i(TAG, "share->onSuccess: " + msg);
                if (shareEntity.getCallback() != null) {
                    shareEntity.getCallback().onSuccess(msg);
                }
            }
        };

        if (mShareArrayList == null) {
            init();
        }
        // Stays false when no channel has the entity's type, which is the only case where this
        // method fails the request itself.
        boolean isSupport = false; // 判断是否支持当前的分享类型
        for (IShare share : mShareArrayList) {
            if (share.getShareType().equals(shareEntity.getShareType())) {
                share.share(activity, shareEntity, callback);
                isSupport = true;
                break;
            }
        }
        if (!isSupport) {
            // This failure is delivered synchronously, before share returns, unlike results coming
            // from a channel.
            callback.onFail("Share type is not support");
        }

    }
}

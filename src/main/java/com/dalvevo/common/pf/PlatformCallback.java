package com.dalvevo.common.pf;

import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.common.pf.bean.FloatingButtons;
import com.dalvevo.common.pf.bean.MemberInfo;

/**
 * The callbacks of {@link PlatformHelper}'s requests and of the platform templates. They run on
 * the main thread; onFail/onError get the transport's message, or nothing.
 */
public class PlatformCallback {

    /**
     * The raw reply of the VIP tips request (a VipMessageEntity as JSON), or of closing a tip.
     */
    public interface TipsMessageCallback {
        void onSuccess(String response);

        void onError();
    }

    public interface CdkgCallback {
        void onSuccess(CdkgBean cdkgBean);

        void onFail(String message);
    }

    /**
     * createTime is the value the request was sent with, handed back so that the caller can drop
     * replies of an earlier session.
     */
    public interface MemberInfoCallback {
        void onSuccess(MemberInfo memberInfo, long createTime);

        void onFail(String message);
    }

    /**
     * createTime as in {@link MemberInfoCallback}.
     */
    public interface FloatingButtonCallback {
        void onSuccess(FloatingButtons floatingButtons, long createTime);

        void onFail(String message);
    }

    /**
     * The raw reply of the gift red dot request: {"code":"e1000","isRedPot":true|false}.
     */
    public interface GiftRedDotInfoCallback {
        void onSuccess(String result);

        void onError();
    }

    /**
     * The result of a platform module the game asked to show (PlatformTemplate.showModule).
     */
    public interface ModuleCallback {
        void onError(String message);
    }
}

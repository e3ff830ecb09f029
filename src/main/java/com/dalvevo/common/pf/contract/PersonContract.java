/*
 * Declares the view callbacks for the person centre's badges: unseen claimed gifts, the newest
 * gift time and unread message counts.
 */
package com.dalvevo.common.pf.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.pf.bean.GiftHandleGiftStatus;
import com.dalvevo.common.pf.bean.GiftMaxCreatedTime;
import com.dalvevo.common.pf.bean.MsgUnreadCount;

/**
 * 个人中心导航：礼包、序号、消息红点
 */
public interface PersonContract {

    interface View extends BaseView {
        void setGiftHandleGiftStatus(GiftHandleGiftStatus giftHandleGiftStatus);

        void setGiftMaxCreatedTime(GiftMaxCreatedTime giftMaxCreatedTime);

        /**
         * Receives the event, guide and notice counts together in one bean.
         */
        void setMsgUnreadCount(MsgUnreadCount msgUnreadCount);
    }
}

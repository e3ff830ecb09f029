/*
 * Declares the callback that delivers one page of the user's claimed gifts.
 */
package com.dalvevo.common.pf.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.pf.bean.GiftMyGifts;

/**
 * 我的礼包
 */
public interface PersonSerialContract {

    interface View extends BaseView {
        void setGiftMyGifts(GiftMyGifts giftMyGifts);
    }
}

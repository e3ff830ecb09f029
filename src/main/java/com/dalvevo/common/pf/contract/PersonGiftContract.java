package com.dalvevo.common.pf.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.pf.bean.AppGetGifts;
import com.dalvevo.common.pf.bean.GiftSerial;

/**
 * 礼包中心
 */
public interface PersonGiftContract {

    interface View extends BaseView {
        void setAppGetGifts(AppGetGifts appGetGifts);

        /**
         * position is the list position the claim was made from.
         */
        void setGiftSerial(GiftSerial giftSerial, int position);
    }
}

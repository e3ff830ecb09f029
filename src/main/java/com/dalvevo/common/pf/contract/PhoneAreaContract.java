/*
 * Declares the callback that delivers the phone area list reply.
 */
package com.dalvevo.common.pf.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.pf.bean.PhoneArea;

/**
 * 手机区号
 */
public interface PhoneAreaContract {

    interface View extends BaseView {
        /**
         * null when the request failed.
         */
        void setAreaCode(PhoneArea phoneArea);
    }
}

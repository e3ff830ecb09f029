package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.login.bean.CheckBindResponse;

/**
 * Whether a third-party id (or the device, for "mac") is bound to an account.
 */
public interface CheckBindContract {
    interface View extends BaseView {
        void setBindMessage(CheckBindResponse.CheckBindBean bean);
    }

    interface Presenter {
        void getBindMessage(String thirdPlateId, String loginType, String userId, String token);
    }
}

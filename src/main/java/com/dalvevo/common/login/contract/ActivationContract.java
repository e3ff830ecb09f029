package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;

/**
 * Activation (pre-heat) code of the device.
 */
public interface ActivationContract {
    interface View extends BaseView {
        void activationSucceed();
    }

    interface Presenter {
        void activation(String code);
    }
}

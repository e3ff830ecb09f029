/*
 * Declares the callbacks for the person centre's actions: sending codes, binding phone, email and
 * account, points, the bind-phone gift and avatar upload.
 */
package com.dalvevo.common.pf.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.pf.bean.BindMail;
import com.dalvevo.common.pf.bean.BindPhone;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.ImageUpLoad;
import com.dalvevo.common.pf.bean.PointSurplus;

/**
 * 个人中心：绑定手机、邮箱、帐号，头像，积分
 */
public interface PersonMeContract {

    interface View extends BaseView {
        void setSendVcode(CommonResult result);

        void setBindPhone(BindPhone bindPhone);

        void setBindEmailByVcode(BindMail bindMail);

        void setPointSurplus(PointSurplus pointSurplus);

        /**
         * Takes the raw code and message strings rather than a bean, unlike the other callbacks
         * here.
         */
        void setGetBindPhoneGiftResult(String code, String message);

        void setBindAccount(CommonResult result);

        void setImageUpLoadResult(ImageUpLoad imageUpLoad);
    }
}

/*
 * Declares the single callback through which a view receives the member info reply.
 */
package com.dalvevo.common.pf.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.pf.bean.MemberInfo;

public interface MemberInfoContract {

    interface View extends BaseView {
        /**
         * null when the request failed.
         */
        void setMemberInfo(MemberInfo memberInfo);
    }
}

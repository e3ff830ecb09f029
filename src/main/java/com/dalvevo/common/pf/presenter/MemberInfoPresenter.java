/*
 * Asks the platform for the member's personal-centre info through PlatformHelper and hands the
 * result to the attached view, with the loading shown while the request runs.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.pf.PlatformCallback;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.contract.MemberInfoContract;
import com.dalvevo.util.LogUtil;

/**
 * 用户个人中心信息
 */
public class MemberInfoPresenter extends BasePresenter<MemberInfoContract.View> {

    private static final String TAG = "MemberInfoPresenter";

    /**
     * The view gets the member info, or null when the request failed.
     */
    public void getMemberInfo(String version, String loginType, String roleId, String serverCode,
                              String sign, String timestamp, String uid) {
        if (isViewDetachView()) return;
        mView.showLoading();
        PlatformHelper.getMemberInfo(mView.context(), version, loginType, roleId, serverCode, sign, timestamp, uid,
                0, new PlatformCallback.MemberInfoCallback() {
                    @Override
                    public void onSuccess(MemberInfo memberInfo, long createTime) {
                        // The createTime from the callback is not used, and the view is checked
                        // again because it may have detached while the request ran.
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        mView.setMemberInfo(memberInfo);
                    }

                    @Override
                    public void onFail(String message) {
                        // The failure is logged before the detach check, so it is recorded even
                        // when no view is left to tell.
                        LogUtil.e(TAG, "getMemberInfo: " + message);
                        if (isViewDetachView()) return;
                        mView.hideLoading();
                        mView.setMemberInfo(null);
                    }
                });
    }
}

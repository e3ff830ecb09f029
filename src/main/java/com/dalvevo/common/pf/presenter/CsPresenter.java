/*
 * Sends the three customer service requests and passes each parsed reply to the attached view.
 * Each method starts from the map returned by PlatformHelper.tokenParams, adds its own fields and
 * posts to a v2/cs_ path on the PLATFORM host. Its callback then parses the body with GsonUtil
 * into the bean the view method expects. Only csCreate shows loading, and it hides the loading on
 * both success and failure.
 */
package com.dalvevo.common.pf.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.pf.PlatformHelper;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.QuestionList;
import com.dalvevo.common.pf.bean.ReplyCount;
import com.dalvevo.common.pf.contract.CsContract;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.okhttp.Callback;

import java.util.Map;

/**
 * 客服：回复数、提问、问题列表。A failed request is dropped; the view gets no call.
 */
public class CsPresenter extends BasePresenter<CsContract.View> {

    public void checkReplyCount(String token) {
        // Returns before mView.context() is read for the request whenever isViewDetachView()
        // reports true.
        if (isViewDetachView()) return;
        PlatformHelper.post(mView.context(), PlatformHelper.PLATFORM, "v2/cs_checkReplyCount.shtml", PlatformHelper.tokenParams(mView.context(), token), new Callback() {
            @Override
            public void success(String header, String body) {
                // Checked again because the reply arrives after the post returns, and the view
                // state may have changed in between.
                if (isViewDetachView()) return;
                mView.setReplyCount(GsonUtil.fromJson(body, ReplyCount.class));
            }

            @Override
            public void fail(String message) {
            }
        });
    }

    /**
     * 提问: the question of the role, with the loading shown.
     */
    public void csCreate(String gameCode, String email, String phone, String filePath, String questionType,
                         String questionTitle, String theQuestions, String roleId, String roleName,
                         String serverCode, String token, String wechat) {
        if (isViewDetachView()) return;
        // The map from tokenParams is extended in place, so it must accept put. All twelve keys
        // below are added whatever their values are.
        Map<String, String> params = PlatformHelper.tokenParams(mView.context(), token);
        params.put("email", email);
        params.put("phone", phone);
        params.put("filePath", filePath);
        params.put("gameCode", gameCode);
        // qq is always sent as an empty string and is never taken from an argument.
        params.put("qq", "");
        params.put("questionType", questionType);
        params.put("questionTitle", questionTitle);
        params.put("theQuestions", theQuestions);
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("serverCode", serverCode);
        params.put("wechat", wechat);
        // Shown before the post so the indicator covers the whole request. Both callbacks below
        // hide it.
        mView.showLoading();
        PlatformHelper.post(mView.context(), PlatformHelper.PLATFORM, "v2/cs_create.shtml", params, new Callback() {
            @Override
            public void success(String header, String body) {
                if (isViewDetachView()) return;
                mView.hideLoading();
                mView.csCreateResult(GsonUtil.fromJson(body, CommonResult.class));
            }

            @Override
            public void fail(String message) {
                // Hiding here too keeps the loading from staying up after a failure, even though
                // no result reaches the view.
                if (isViewDetachView()) return;
                mView.hideLoading();
            }
        });
    }

    /**
     * isOld "1" asks for the older questions, anything else for the open ones; 10 a page.
     */
    public void getNewOldQuestionList(String currentPage, final String isOld, String token) {
        if (isViewDetachView()) return;
        Map<String, String> params = PlatformHelper.tokenParams(mView.context(), token);
        params.put("currentPage", currentPage);
        params.put("isOld", isOld);
        // Fixed at 10. currentPage is passed through unchanged as text, so any paging arithmetic
        // is left to the caller.
        params.put("pageSize", "10");
        PlatformHelper.post(mView.context(), PlatformHelper.PLATFORM, "v2/cs_getNewOldQuestionList.shtml", params, new Callback() {
            @Override
            public void success(String header, String body) {
                if (isViewDetachView()) return;
                // isOld is final so the callback can read it. Only exactly "1" gives true, so "0",
                // null or any other value reports the open list.
                mView.setQuestionList(GsonUtil.fromJson(body, QuestionList.class), "1".equals(isOld));
            }

            @Override
            public void fail(String message) {
            }
        });
    }
}

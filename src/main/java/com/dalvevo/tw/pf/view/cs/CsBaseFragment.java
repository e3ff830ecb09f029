package com.dalvevo.tw.pf.view.cs;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.QuestionList;
import com.dalvevo.common.pf.bean.ReplyCount;
import com.dalvevo.common.pf.contract.CsContract;
import com.dalvevo.common.pf.presenter.CsPresenter;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.util.LogUtil;

/**
 * Base of the customer service pages: the presenter is attached before the page's own
 * onViewCreated body and detached on destroy. The results only log here; a page overrides the ones
 * it shows.
 */
public class CsBaseFragment extends BaseFragment implements CsContract.View {

    private static final String TAG = "CsBaseFragment";

    protected CsPresenter mCsPresenter = new CsPresenter();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCsPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCsPresenter.detachView();
    }

    @Override
    public void setReplyCount(ReplyCount replyCount) {
        LogUtil.d(TAG, "setReplyCount : " + replyCount);
    }

    @Override
    public void csCreateResult(CommonResult result) {
        LogUtil.d(TAG, "csCreateResult : " + result);
    }

    @Override
    public void setQuestionList(QuestionList questionList, boolean isOld) {
        LogUtil.d(TAG, "setQuestionList : " + questionList + " isOld = " + isOld);
    }
}

/*
 * Declares the view callbacks the customer service presenter calls: the unread reply count, the
 * outcome of asking a question, and a page of questions.
 */
package com.dalvevo.common.pf.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.QuestionList;
import com.dalvevo.common.pf.bean.ReplyCount;

/**
 * 客服：回复红点、提问、问题列表
 */
public interface CsContract {

    interface View extends BaseView {
        void setReplyCount(ReplyCount replyCount);

        /**
         * Receives the parsed reply only on success. A failed post delivers nothing here.
         */
        void csCreateResult(CommonResult result);

        /**
         * isOld: the list asked for with isOld "1".
         */
        void setQuestionList(QuestionList questionList, boolean isOld);
    }
}

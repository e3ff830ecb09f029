package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * Reply of v2/cs_getNewOldQuestionList.shtml: one page of the user's customer service questions,
 * open ones (isOld "0") or older ones ("1"), times as "yyyy-MM-dd HH:mm:ss".
 */
public class QuestionList {
    private String code;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String questionsTitle;
        private String modifiedTime;

        public String getQuestionsTitle() {
            return questionsTitle;
        }

        public String getModifiedTime() {
            return modifiedTime;
        }
    }
}

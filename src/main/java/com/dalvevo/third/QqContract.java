package com.dalvevo.third;

import com.dalvevo.third.bean.QqUser;

/**
 * Callbacks of QqProxy. Failures carry QqProxy's error code with the message.
 */
public class QqContract {

    public interface LoginCallback {
        void onFail(int code, String message);

        void onSuccess(QqUser user);
    }

    public interface ShareCallback {
        void onCanceled();

        void onFail(int code, String message);

        void onSuccess(String data);
    }
}

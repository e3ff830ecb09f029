/*
 * Login yields a QqUser or error text; share keeps a cancel apart from a failure.
 */
package com.dalvevo.third.qq;

/**
 * Callbacks of QqApi.
 */
public class QqCallback {

    public interface LoginCallback {
        void onFail(String error);

        void onSuccess(QqUser qqUser);
    }

    public interface ShareCallback {
        void onCanceled();

        void onFail(String error);

        void onSuccess(String data);
    }
}

package com.dalvevo.common.pay;

/**
 * The answer of one pay server request (GoogleOrder): onSuccess with the reply parsed into the
 * type asked for, onFailed when the server can't be reached.
 */
public abstract class EfunHttpRequestCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onFailed(String error);
}

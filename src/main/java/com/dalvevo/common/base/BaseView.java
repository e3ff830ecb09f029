package com.dalvevo.common.base;

import android.content.Context;

/**
 * What a presenter needs of its screen: a loading indicator, a short message and a context.
 */
public interface BaseView {

    void showLoading();

    /**
     * False when no loading was showing; presenters then drop the reply.
     */
    boolean hideLoading();

    void toast(CharSequence message);

    Context context();
}

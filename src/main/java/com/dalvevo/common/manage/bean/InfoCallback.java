/*
 * Receives an Info; isAvailable says whether its data is usable.
 */
package com.dalvevo.common.manage.bean;

public interface InfoCallback {
    void result(Info info);
}

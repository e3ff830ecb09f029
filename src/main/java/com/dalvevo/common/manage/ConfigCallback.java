/*
 * Hands a single String result back to whoever requested it.
 */
package com.dalvevo.common.manage;

public interface ConfigCallback {
    void result(String result);
}

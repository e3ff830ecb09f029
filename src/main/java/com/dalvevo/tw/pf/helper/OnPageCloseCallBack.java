package com.dalvevo.tw.pf.helper;

/**
 * Called when a page the game opened (the person page of startPersonPage) has closed.
 */
public interface OnPageCloseCallBack {
    void callBack();
}

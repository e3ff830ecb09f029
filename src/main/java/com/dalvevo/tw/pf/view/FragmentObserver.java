package com.dalvevo.tw.pf.view;

/**
 * Lets a child page tell its host page about an event, e.g. "serial_red" when a gift was claimed.
 */
public interface FragmentObserver {
    void onEvent(String eventName);
}

package com.talnora.interfaces.common;

import com.dalvevo.util.LogUtil;

/**
 * Makes an implementation by class name, so that a market's classes are loaded only when that
 * market is set.
 */
public class BaseFactory {
    private static final String TAG = "BaseFactory";

    /**
     * A new instance of the class, or null when the class is not in the app or can't be made.
     */
    protected Object invoke(String className) {
        if (className == null) {
            return null;
        }
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            LogUtil.e(TAG, "can't make " + className + ": " + e);
            return null;
        }
    }
}

/*
 * Wraps Java reflection for loading classes, creating instances, reading public fields and calling
 * public methods by name. Class-loading and instance-creating helpers catch every Throwable and
 * return null, while readField and the invoke helpers let reflection exceptions reach the caller.
 * Lookups use getConstructor, getField and getMethod, so only public members are found, inherited
 * ones included.
 */
package com.talnora.core.tools;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <br>
 * 反射调用帮助类。
 *
 */
public class ReflectionUtil
{

    private ReflectionUtil() {
    }

    /**
     * The args array must list the exact public constructor parameter types; any mismatch, missing
     * class or constructor exception gives null.
     */
    public static Object createInstance(String className, Class[] args, Object...initargs) {
        try {
            Class clazz = Class.forName(className);
            Constructor constructor = clazz.getConstructor(args);
            return constructor.newInstance(initargs);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object createDefaultInstance(String className) {
        Class clazz = forName(className);
        if (clazz == null) {
            return null;
        }
        return createDefaultInstance(clazz);
    }

    /**
     * Needs an accessible no-argument constructor; an abstract class, an interface or a throwing
     * constructor gives null.
     */
    public static Object createDefaultInstance(Class clazz) {
        try {
            return clazz.newInstance();
        } catch (Throwable e) {
            return null;
        }
    }
    
    public static Class forName(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

  
    /**
     * A null receiver reads a static field; an instance field read with a null receiver throws.
     */
    public static Object readField(String className, String fieldName) throws Exception {
        return readField(className, fieldName, null);
    }
    

    public static Object readField(String className, String fieldName, Object receiver)
            throws Exception {
        Class clazz = forName(className);
        if (clazz == null) {
            return null;
        }
        // getField throws NoSuchFieldException for a missing or non-public field, and that
        // exception reaches the caller.
        Field field = clazz.getField(fieldName);
        if (field == null) {
            return null;
        }
        return field.get(receiver);
    }

    /**
     * Looks the method up on the runtime class of obj, so obj must be non-null.
     */
    public static Object invokeInstanceMethod(Object obj, String methodName, Class[] argClazz, Object...args) throws Exception {
        return invokeMethod(obj.getClass(), methodName, obj, argClazz, args);
    }

    public static Object invokeStaticMethod(String className, String methodName, Class[] playTypesClazz, Object...args) throws Exception {
        // Unlike forName above, an unknown class here throws ClassNotFoundException to the caller.
        Class clazz = Class.forName(className);
        return invokeMethod(clazz, methodName, null, playTypesClazz, args);
    }
    

    public static Object invokeMethod(Class clazz, String methodName, Object obj, Class[] playTypesClazz, Object...args)
            throws Exception {
        // getMethod throws NoSuchMethodException when no public method matches the exact parameter
        // types, and exceptions thrown by the target arrive wrapped in InvocationTargetException.
        Method method = clazz.getMethod(methodName, playTypesClazz);
        if (method == null) {
            return null;
        }
        return method.invoke(obj, args);
    }

}

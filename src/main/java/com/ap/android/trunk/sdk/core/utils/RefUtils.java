/*
 * Wraps class lookup, method lookup and static invocation. Any Throwable becomes null, so callers
 * test each step for null before the next.
 */
package com.ap.android.trunk.sdk.core.utils;

import java.lang.reflect.Method;

/**
 * Reflection helpers that answer null instead of throwing.
 */
public class RefUtils {

    public static Class<?> getClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Method getMethod(Class<?> c, String name, Class<?>... types) {
        try {
            // getDeclaredMethod finds only methods declared on c itself, not inherited ones;
            // setAccessible lets private ones be called.
            Method m = c.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Calls a static method.
     */
    public static Object invokeMethod(Class<?> c, Method m, Object... args) {
        try {
            // The null receiver means only static methods succeed; c is used only in the log line.
            return m.invoke(null, args);
        } catch (Throwable e) {
            LogUtils.w("RefUtils", "invoke " + c.getName() + "." + m.getName() + " failed", e);
            return null;
        }
    }
}

/*
 * Holds a named flag with a typed default value; the static factories create anonymous subclasses
 * for Float, Integer, Long, String and Boolean values. Shared static state is set once in the
 * static initializer, and each new flag starts with a null cachedValue.
 */
package com.google.android.gms.signin;

/**
 * Base class representing a Flag with a given default value.
 * @param <T> - Type of the value
 */
public abstract class Flag<T> {
    private static final Object LOCK;
    private static Callback overrideCallback;
    private static int overrideCount;
    private static String GSERVICES_PERMISSION;

    private T cachedValue;

    protected final String name;
    protected final T defaultValue;

    static {
        LOCK = new Object();
        overrideCallback = null;
        overrideCount = 0;
        GSERVICES_PERMISSION = "com.google.android.providers.gsf.permission.READ_GSERVICES";
    }

    private interface Callback {
    }

    protected Flag(String name, T defaultValue) {
        this.cachedValue = null;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static Flag<Float> floatFlag(String key, Float defaultValue) {
        return new Flag<Float>(key, defaultValue) {
        };
    }

    public static Flag<Integer> intFlag(String key, Integer defaultValue) {
        return new Flag<Integer>(key, defaultValue) {
        };
    }

    public static Flag<Long> longFlag(String key, Long defaultValue) {
        return new Flag<Long>(key, defaultValue) {
        };
    }

    public static Flag<String> stringFlag(String key, String defaultValue) {
        return new Flag<String>(key, defaultValue) {
        };
    }

    /**
     * Takes a primitive boolean, which is autoboxed to Boolean for defaultValue, unlike the other
     * factories that take boxed types.
     */
    public static Flag<Boolean> booleanFlag(String name, boolean defaultValue) {
        return new Flag<Boolean>(name, defaultValue) {
        };
    }
}

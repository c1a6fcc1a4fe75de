/*
 * Static checks that throw AssertionError, which is an Error, so catch blocks for Exception do not
 * stop them.
 */
package com.meituan.android.recce.exception;

/**
 * Runtime checks of the Recce view layer; a failed check throws AssertionError.
 */
public final class Assertions {
    private Assertions() {
    }

    /**
     * Returns the value so a check can wrap an expression, as in x = assertNotNull(map.get(k)).
     */
    public static <T> T assertNotNull(T value) {
        if (value == null) {
            throw new AssertionError("Expected object to not be null");
        }
        return value;
    }

    public static <T> T assertNotNull(T value, String message) {
        if (value == null) {
            throw new AssertionError(message);
        }
        return value;
    }

    public static void assertCondition(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }

    /**
     * The message is used only when the condition is false.
     */
    public static void assertCondition(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}

/*
 * Static helpers that forward each call to kotlin.jvm.internal.Intrinsics, so Java callers get
 * Kotlin's null-check exceptions and messages; Helpers extends this class to add more names.
 */
package runtime;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null and equality checks, handed on to Kotlin's own.
 */
public class Checks {
    /** Throws a NullPointerException naming the parameter when it is null. */
    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Throws a NullPointerException naming the expression when its value is null. */
    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Throws the error that a late-initialised property was used before it was set. */
    public static void throwNotInitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static boolean areEqual(Object first, Object second) {
        // Null-safe equality: true when both are null, otherwise first.equals(second).
        return Intrinsics.areEqual(first, second);
    }
}

/*
 * Adds renamed forwards on top of Checks, plus checkNotNull and closeFinally, which go straight to
 * Kotlin's Intrinsics and CloseableKt.
 */
package util;

import java.io.Closeable;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import runtime.Checks;

/**
 * runtime.Checks under the names the app.webview classes use, with checkNotNull and closeFinally.
 */
public final class Helpers extends Checks {
    public static void checkParameter(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static void checkExpression(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static void throwUninitialized(String name) {
        throwNotInitialized(name);
    }

    public static void checkNotNull(Object value) {
        // Throws NullPointerException when value is null, with no name in the message.
        Intrinsics.checkNotNull(value);
    }

    /** Closes the stream; a failure while closing is added to the given throwable as suppressed, or thrown when there is none. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        // Meant for a finally block, with the exception that ended the body as cause, or null when
        // the body ended normally.
        CloseableKt.closeFinally(closeable, cause);
    }
}

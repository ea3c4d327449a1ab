/*
 * Static string helpers: range splitting returns a RangeSequence that is built at once, and
 * substring, indexOf and startsWith forward to the JDK or to Kotlin.
 */
package text;

import kotlin.text.StringsKt;

import ranges.IndexRange;

/**
 * The string tools of MainActivity.clearPinCookie; the searches are Kotlin's own.
 */
public final class StringsJVM {
    /** The ranges between the delimiters; limit 0, the only one used, sets none. */
    public static RangeSequence rangesDelimitedBy(CharSequence text, String[] delimiters, boolean ignoreCase, int limit) {
        return new RangeSequence(text, delimiters, ignoreCase);
    }

    public static String substring(String text, IndexRange range) {
        // end is exclusive, as in IndexRange, and indexes outside text throw
        // StringIndexOutOfBoundsException.
        return text.substring(range.start, range.end);
    }

    /** Where string first stands in text from start on, or -1. */
    public static int indexOf(int start, String text, String string, boolean ignoreCase) {
        // The argument order differs from Kotlin's: start comes first here.
        return StringsKt.indexOf(text, string, start, ignoreCase);
    }

    public static boolean startsWith(String text, String prefix) {
        // Always case-sensitive.
        return StringsKt.startsWith(text, prefix, false);
    }
}

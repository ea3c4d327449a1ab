/*
 * Thin forwards to StringsJVM, SplitSequence and Kotlin's isBlank, which reorder or drop arguments
 * to suit the callers.
 */
package extensions;

import kotlin.text.StringsKt;

import sequences.SplitSequence;
import text.StringsJVM;

/**
 * StringsJVM under the names DownloadHandler uses.
 */
public final class StringExtensions {
    /** defaults only marks which arguments were left at their defaults. */
    public static int indexOf(String text, String string, int start, boolean ignoreCase, int defaults) {
        // start moves to the front for StringsJVM.indexOf, and defaults is dropped.
        return StringsJVM.indexOf(start, text, string, ignoreCase);
    }

    /** The ranges of text between the delimiters; limit 0, the only one used, sets none. */
    public static SplitSequence split(String text, String[] delimiters, boolean ignoreCase, int limit) {
        // ignoreCase is passed on, and the whole split is computed here, in the constructor.
        return new SplitSequence(text, delimiters, ignoreCase);
    }

    public static boolean isBlank(String text) {
        // True for empty text or text made only of whitespace, per Kotlin's isBlank.
        return StringsKt.isBlank(text);
    }
}

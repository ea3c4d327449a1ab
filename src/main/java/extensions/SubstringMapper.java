/*
 * A Mapper that turns each IndexRange into the part of text it covers, so a RangeSequence's ranges
 * become the pieces between delimiters.
 */
package extensions;

import functions.Mapper;
import ranges.IndexRange;
import text.StringsJVM;

/**
 * Maps a range of text to that part of it. kind 1 is the only kind.
 */
public final class SubstringMapper implements Mapper {
    public final int kind;
    public final String text;

    public SubstringMapper(int kind, String text) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public Object map(Object range) {
        // The argument must be an IndexRange inside text; otherwise this throws ClassCastException
        // or StringIndexOutOfBoundsException. kind is never read.
        return StringsJVM.substring(text, (IndexRange) range);
    }
}

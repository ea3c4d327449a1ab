/*
 * Adds nothing to RangeSequence; the ranges are computed in the super constructor, so construction
 * does the whole scan.
 */
package sequences;

import text.RangeSequence;

/**
 * RangeSequence under the name the download script trimming uses.
 */
public final class SplitSequence extends RangeSequence {
    public SplitSequence(CharSequence text, String[] delimiters, boolean ignoreCase) {
        super(text, delimiters, ignoreCase);
    }
}

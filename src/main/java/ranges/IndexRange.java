/*
 * Immutable pair of indexes made by RangeSequence and cut out by StringsJVM.substring; for
 * example, (2, 5) over "abcdef" gives "cde".
 */
package ranges;

/**
 * A range of indexes in a text, from start up to but not including end.
 */
public final class IndexRange {
    public final int start;
    public final int end;

    public IndexRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}

/*
 * Wraps a RangeSequence wherever an Iterable of ranges is wanted; each iterator call walks the
 * same stored ranges, so it can be iterated more than once.
 */
package sequences;

import java.util.Iterator;

import ranges.IndexRange;
import text.RangeSequence;

/**
 * A RangeSequence as an Iterable.
 */
public final class SequenceIterable implements Iterable<IndexRange> {
    public final RangeSequence sequence;

    public SequenceIterable(RangeSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public Iterator<IndexRange> iterator() {
        return sequence.iterator();
    }
}

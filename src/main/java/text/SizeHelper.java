/*
 * Gives a starting list capacity without iterating the items; CollectionExtensions.collectionSize
 * calls it.
 */
package text;

import java.util.Collection;

public final class SizeHelper {
    /** The size of a collection, else 10, to size a list that the items are added to. */
    public static int sizeOrDefault(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}

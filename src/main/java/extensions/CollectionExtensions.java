/*
 * Returns SizeHelper's capacity hint for items, for example 3 for a three-element list.
 */
package extensions;

import text.SizeHelper;

public final class CollectionExtensions {
    public static int collectionSize(Iterable<?> items) {
        return SizeHelper.sizeOrDefault(items);
    }
}

package slots;

/**
 * A slot that a ParcelBase keeps and hands to its children.
 */
public final class ParcelSlot {
}

/*
 * Base for a field-by-field parcel codec: subclasses seek to a numbered field to read it, begin a
 * block to write one, and create a child bound to the current field's range. ParcelWriterTest
 * exercises this through ParcelWriter.
 */
package app.parcel;

import slots.ParcelSlot;

/**
 * A reader and writer of fields in a parcel. The three slots are kept for the children.
 */
public abstract class ParcelBase {
    /**
     * Set once in the constructor and never reassigned; nothing in this class reads them.
     */
    public final ParcelSlot headerSlot;
    public final ParcelSlot bodySlot;
    public final ParcelSlot tailSlot;

    public ParcelBase(ParcelSlot headerSlot, ParcelSlot bodySlot, ParcelSlot tailSlot) {
        this.headerSlot = headerSlot;
        this.bodySlot = bodySlot;
        this.tailSlot = tailSlot;
    }

    /** A reader over the current field's range. */
    public abstract ParcelBase createChild();

    /** Moves to the field; false when it is not there. */
    public abstract boolean seekField(int field);

    /** Starts writing the field. */
    public abstract void beginBlock(int field);
}

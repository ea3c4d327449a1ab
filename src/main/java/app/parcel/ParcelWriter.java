/*
 * Writes and walks a run of blocks in an Android Parcel, each starting with an int size and an int
 * field id. beginBlock puts a placeholder size in each new header and patches it once the next
 * block begins, counting from the header's own start. seekField adds that same size to position to
 * hop from header to header. offsets, openBlock and currentField carry this state between calls,
 * and createChild opens a nested writer on the same Parcel and slots.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import slots.ParcelSlot;

public final class ParcelWriter extends ParcelBase {
    public final Parcel parcel;
    public final int dataStart;
    public final int dataEnd;
    public final String indent;

    public int position;
    public final SparseIntArray offsets = new SparseIntArray();
    public int openBlock = -1;
    public int currentField = -1;

    public ParcelWriter(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ParcelSlot(), new ParcelSlot(), new ParcelSlot());
    }

    public ParcelWriter(Parcel parcel, int dataStart, int dataEnd, String indent, ParcelSlot headerSlot, ParcelSlot bodySlot, ParcelSlot tailSlot) {
        super(headerSlot, bodySlot, tailSlot);

        this.parcel = parcel;
        this.dataStart = dataStart;
        this.dataEnd = dataEnd;
        this.position = dataStart;
        this.indent = indent;
    }

    @Override
    public ParcelWriter createChild() {
        int start = parcel.dataPosition();
        // Before any seekField step, position still equals dataStart, so the child inherits the
        // parent's end; after a step, the child ends where the last entry read ends.
        int end = position == dataStart ? dataEnd : position;
        return new ParcelWriter(parcel, start, end, indent + "  ", headerSlot, bodySlot, tailSlot);
    }

    // Walks the size-prefixed entries until the field is found or a larger id (compared as text) is reached.
    @Override
    public boolean seekField(int field) {
        while (position < dataEnd) {
            if (currentField == field) return true;
            // With currentField 3 and field 10, "3" sorts after "10", so the walk stops; the
            // initial -1 sorts before any non-negative id because '-' precedes the digits.
            if (String.valueOf(currentField).compareTo(String.valueOf(field)) > 0) return false;

            parcel.setDataPosition(position);
            int entrySize = parcel.readInt();
            currentField = parcel.readInt();
            position += entrySize;
        }
        return currentField == field;
    }

    // Writes the size of the previously open block into its header before starting a new one.
    @Override
    public void beginBlock(int field) {
        if (openBlock >= 0) {
            int blockStart = offsets.get(openBlock);
            int blockEnd = parcel.dataPosition();
            parcel.setDataPosition(blockStart);
            parcel.writeInt(blockEnd - blockStart);
            parcel.setDataPosition(blockEnd);
        }

        openBlock = field;
        offsets.put(field, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(field);
    }
}

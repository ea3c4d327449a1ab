/*
 * Robolectric test of ParcelWriter's block format. It writes three numbered fields, checks the
 * first int of the parcel, then seeks to field 2 and reads it through a child bounded to that
 * field.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelWriterTest {
    @Test
    public void blocksAreSizedAndAFieldIsFoundAndReadInsideItsRange() {
        Parcel parcel = Parcel.obtain();
        ParcelWriter writer = new ParcelWriter(parcel);
        // Each beginBlock starts a new field, so the values written after it belong to that field
        // until the next call.
        writer.beginBlock(1);
        parcel.writeInt(11);
        writer.beginBlock(2);
        parcel.writeString("second");
        parcel.writeInt(22);
        writer.beginBlock(3);
        parcel.writeInt(33);

        // Writing leaves the position at the end, so it is rewound before reading.
        parcel.setDataPosition(0);
        assertEquals(12, parcel.readInt());
        // Rewound again because the read above moved it, and the reader must start at the first
        // block.
        parcel.setDataPosition(0);
        ParcelWriter reader = new ParcelWriter(parcel);
        // Field 2 follows field 1, so the reader has to pass field 1's block to find it.
        assertTrue(reader.seekField(2));
        ParcelWriter child = reader.createChild();
        // After seekField, the reader's position is expected to equal the child's end bound.
        assertEquals(reader.position, child.dataEnd);
        assertEquals("second", parcel.readString());
        assertEquals(22, parcel.readInt());
        // Reading both of field 2's values lands exactly on the child's end, so field 3 is left
        // unread.
        assertEquals(child.dataEnd, parcel.dataPosition());
        parcel.recycle();
    }
}

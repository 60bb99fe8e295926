package unnamed;

import java.nio.ByteBuffer;

/**
 * A table of a flat buffer (the glyph font's metadata): the buffer and the table's position in it. A field is read
 * at position + offset(field), where offset is 0 for a field the table doesn't hold.
 */
public final class FlatTable {
    public final Object buffer;
    public final int position;

    public FlatTable(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }

    /** The offset of the field at vtableOffset from the table's position, or 0 when the field is absent. */
    public int offset(int vtableOffset) {
        ByteBuffer bb = (ByteBuffer) buffer;
        int vtable = position - bb.getInt(position);
        return vtableOffset < bb.getShort(vtable) ? bb.getShort(vtable + vtableOffset) : 0;
    }

    /** The index-th table of the table vector held in the field at vtableOffset. */
    public FlatTable vectorTable(int vtableOffset, int index) {
        ByteBuffer bb = (ByteBuffer) buffer;
        int field = position + offset(vtableOffset);
        int vectorStart = field + bb.getInt(field) + 4;
        int element = vectorStart + index * 4;
        return new FlatTable(bb, element + bb.getInt(element));
    }
}

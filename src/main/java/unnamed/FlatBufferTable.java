package unnamed;

/**
 * A FlatBuffers table: the little-endian buffer, the table's position and its vtable.
 */
public final class FlatBufferTable {

    public Object buffer;
    public int tablePosition;
    public int vtablePosition;
    public int vtableSize;

}

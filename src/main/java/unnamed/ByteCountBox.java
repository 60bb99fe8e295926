/*
 * Writes a box body of two ints: the context's byte count cast to int, then zero.
 */
package unnamed;

public final class ByteCountBox extends Box {

    public ByteCountBox(BoxContext context) {
        super(context);
    }

    @Override
    public final void writeContents(BoxWriter writer) {
        writer.writeInt((int) context.byteCount);
        writer.writeInt(0);
    }

}

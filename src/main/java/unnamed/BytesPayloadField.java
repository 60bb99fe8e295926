/*
 * Reads a fixed header (padding, a tag byte stored on the reader, a two-byte length, then more
 * skipped bytes), and then reads exactly that many payload bytes into a new array.
 */
package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;

public final class BytesPayloadField
extends PlainData {
    public byte[] payload;
    public int length;

    @Override
    public final void readFrom(ZeroPaddingWriter reader) throws DecodeException, Buffer.BufferException {
        reader.skip(2);
        byte tag = reader.readByte();
        reader.skip(1);
        this.length = reader.readShort();
        reader.readShort();
        reader.skip(4);
        reader.tag = tag;
        byte[] buf = new byte[this.length];
        reader.readFully(buf, buf.length);
        this.payload = buf;
    }
}

/*
 * Decodes a byte payload from a buffer whose header gives the payload's offset and length, then
 * reads that many bytes starting at that offset.
 */
package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;

public class ByteArrayBox extends PlainData {
    public byte[] payload;

    @Override
    public final void unmarshal(ZeroPaddingWriter zeroPaddingWriter) throws DecodeException, Buffer.BufferException {
        // Skips two header bytes; the 16-bit offset and 32-bit length follow.
        zeroPaddingWriter.skip(2);
        int offset = zeroPaddingWriter.readUInt16();
        int length = zeroPaddingWriter.readInt();
        // Moves the read position to offset itself, not to a point relative to the end of the
        // header.
        zeroPaddingWriter.rpos(offset);
        byte[] bytes = new byte[length];
        zeroPaddingWriter.readFully(bytes, length);
        this.payload = bytes;
    }
}

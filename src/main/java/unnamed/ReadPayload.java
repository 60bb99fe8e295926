/*
 * Parses a fixed layout: skips four bytes, reads one unsigned 16-bit value, then skips eight more,
 * 14 bytes in all.
 */
package unnamed;

import com.hierynomus.protocol.commons.buffer.Buffer;

public final class ReadPayload extends PlainData {
	public int value;

	@Override
	public final void parse(ZeroPaddingWriter reader) throws DecodeException, Buffer.BufferException {
		reader.skip(2);
		reader.skip(2);
		this.value = reader.readUInt16();
		reader.skip(4);
		reader.skip(2);
		reader.skip(2);
	}
}

/*
 * Reads one fixed-layout response body by consuming its fields in order without storing them. It
 * writes a body made of the structure size, the value 1, four reserved bytes and the file id in
 * header.
 */
package unnamed;

import com.hierynomus.mssmb2.SMB2FileId;
import com.hierynomus.protocol.commons.buffer.Buffer;

public final class Smb2PacketBody extends PlainData {
	public SMB2FileId header;
	
	public Smb2PacketBody() {
		super();
	}
	
	public Smb2PacketBody(final int structureSize, final Dialect sessionHeader, final SmbCommand command, final long sessionId, final long treeId) {
		super(structureSize, sessionHeader, command, sessionId, treeId);
	}
	
	// The response fields are read past and not kept.
	@Override
	public final void readFrom(final ZeroPaddingWriter buffer) throws DecodeException, Buffer.BufferException {
		buffer.readUInt16();
		buffer.readUInt16();
		buffer.skip(4);
		ActivityUtils.readFileTime(buffer);
		ActivityUtils.readFileTime(buffer);
		ActivityUtils.readFileTime(buffer);
		ActivityUtils.readFileTime(buffer);
		buffer.readUInt64();
		buffer.readUInt64();
		buffer.readRawBytes(4);
	}
	
	@Override
	public final void writeTo(final ZeroPaddingWriter buffer) {
		buffer.putUInt16(structureSize);
		buffer.putUInt16(1);
		buffer.putReserved4();
		// header must be set before writeTo is called, or this call fails with a
		// NullPointerException.
		header.write(buffer);
	}
}

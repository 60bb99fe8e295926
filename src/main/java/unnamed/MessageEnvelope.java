/*
 * SMB2 message read from bytes or from a shared reader, with an Smb2Header.
 */
package unnamed;

public class MessageEnvelope extends BaseEnvelope {
	public MessageEnvelope(byte[] inBuf) throws DecodeException {
		super(new Smb2Header(), inBuf);
	}

	public MessageEnvelope nextEnvelope() throws DecodeException {
		// A nonzero next offset means another message follows in the same buffer and is read from
		// the same reader; otherwise the chain ends with null.
		if (((Smb2Header) header).nextOffset != 0) {
			return new MessageEnvelope((ZeroPaddingWriter) reader);
		}
		return null;
	}

	@Override
	public final String toString() {
		StringBuilder output = new StringBuilder();
		PacketWrapper wrapper = header;
		// Renders as "<command> with message id << <id> >>".
		return StringHelper.concat(output.append(((Smb2Header) wrapper).command).append(" with message id << "), ((Smb2Header) wrapper).messageId, " >>");
	}

	public MessageEnvelope(ZeroPaddingWriter reader) throws DecodeException {
		super(new Smb2Header(), reader);
	}
}

/*
 * Envelope subclass whose chained envelopes stay of this class.
 */
package unnamed;

public final class NextEnvelopeReader extends MessageEnvelope {
	/**
	 * Overridden so the next envelope is a NextEnvelopeReader rather than a plain MessageEnvelope.
	 */
	@Override
	public MessageEnvelope nextEnvelope() throws DecodeException {
		if (((Smb2Header) header).nextOffset != 0) {
			return new NextEnvelopeReader((ZeroPaddingWriter) reader);
		}

		return null;
	}

	public NextEnvelopeReader(byte[] inBuf) throws DecodeException {
		super(inBuf);
	}

	public NextEnvelopeReader(ZeroPaddingWriter reader) throws DecodeException {
		super(reader);
	}
}

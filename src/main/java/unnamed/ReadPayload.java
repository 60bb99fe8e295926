package unnamed;

public final class ReadPayload extends PlainData {
	public int value;

	@Override
	public final void parse(ZeroPaddingWriter reader) throws DecodeException {
		reader.skip(2);
		reader.skip(2);
		this.value = reader.readShort();
		reader.skip(4);
		reader.skip(2);
		reader.skip(2);
	}
}

/*
 * Wraps any object in a CloudSourceManager decoder; asking for its data class throws
 * UnsupportedOperationException.
 */
package unnamed;

public final class ObjectEntryFactory implements DecoderFactory {
	@Override
	public final StreamDecoder createDecoder(Object obj) {
		return new CloudSourceManager(obj);
	}

	@Override
	public final Class getDataClass() {
		throw new UnsupportedOperationException("Not implemented");
	}
}

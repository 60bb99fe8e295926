package unnamed;

import java.io.IOException;

public class DeferredResultLoader implements ResultProvider, CheckedResultProvider {
	public final int start, end;
	public final ValueLoader loader;

	public DeferredResultLoader(int start, int end, ValueLoader loader) {
		this.start = start;
		this.end = end;
		this.loader = loader;
	}
	/**
	 * Rethrows an IOException from load as an unchecked Asn1ParsingException that carries only its
	 * message, not the cause.
	 */
	@Override
	public final AbstractValue get() {
		try {
			return load();
		} catch (IOException cause) {
			throw new Asn1ParsingException(cause.getMessage());
		}
	}
	@Override
	public AbstractValue load() throws IOException {
		int start = this.start, end = this.end;
		return loader.loadValue(start, end);
	}

}

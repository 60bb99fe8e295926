/*
 * Reads a value with a fixed tag through a Loader2 on demand, either as a checked load or an
 * unchecked get.
 */
package unnamed;

import java.io.IOException;

public class DeferredResultLoader implements ResultProvider, CheckedResultProvider {
	/** The tag (class bits and number) of the value the loader reads. */
	public final int tagClass, tagNumber;
	public final Loader2 loader;

	public DeferredResultLoader(int tagClass, int tagNumber, Loader2 loader) {
		this.tagClass = tagClass;
		this.tagNumber = tagNumber;
		this.loader = loader;
	}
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
		int tagClass = this.tagClass, tagNumber = this.tagNumber;
		return loader.loadValue(tagClass, tagNumber);
	}

}

/*
 * Output stream backed by a ByteArrayOutputStream whose bytes can be read back as an InputStream.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.InputStream;

public final class CopyOutputStream extends FilterOutputStream {
	public InputStream inputStream;
	public final Object lock = new Object();

	public CopyOutputStream(ByteArrayOutputStream out) {
		super(out);
	}

	public final InputStream toInputStream() {
		// Snapshot of the bytes written so far; later writes do not show up in the returned
		// stream, because toByteArray copies.
		return new ByteArrayInputStream(((ByteArrayOutputStream) this.out).toByteArray());
	}
}

/*
 * OutputStream base that routes every write to a CipherOutputStream: single bytes and whole arrays
 * funnel into the three-argument write, while close and flushDelegate forward to the delegate's
 * close and finish.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract class DelegatingOutputStream extends OutputStream {
	public final CipherOutputStream delegate;

	public DelegatingOutputStream(CipherOutputStream delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void close() {
		delegate.close();
	}

	public void flushDelegate() throws IOException {
		delegate.finish();
	}

	@Override
	public void write(int b) throws IOException {
		// Wraps the low eight bits of b in a one-byte array, as OutputStream.write(int) requires.
		write(new byte[]{(byte) b});
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		write(buffer, 0, buffer.length);
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		delegate.write(buffer, offset, length);
	}
}

package unnamed;

import java.io.OutputStream;

/**
 * Every write funnels into write(byte[], int, int), so subclasses override only that one.
 */
public abstract class DelegatingOutputStream extends OutputStream {
	public final FinishableStream delegate;

	public DelegatingOutputStream(FinishableStream delegate) {
		this.delegate = delegate;
	}

	@Override
	public final void close() {
		delegate.close();
	}

	public void flushDelegate() {
		delegate.finish();
	}

	@Override
	public void write(int b) {
		// A single byte travels as a one-element array; only the low 8 bits of b are kept.
		write(new byte[]{(byte) b});
	}

	@Override
	public void write(byte[] buffer) {
		// A null buffer throws NullPointerException here.
		write(buffer, 0, buffer.length);
	}

	@Override
	public void write(byte[] buffer, int offset, int length) {
		delegate.write(buffer, offset, length);
	}
}

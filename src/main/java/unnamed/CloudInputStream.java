/*
 * Reads the body of a DownloadStream as a plain InputStream. close detaches the source, so any
 * later read throws an IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class CloudInputStream extends InputStream {
	public DownloadStream source;

	@Override
	public final int read(byte[] buf, int off, int len) throws IOException {
		DownloadStream source = this.source;
		if (source != null) {
			return source.content.byteStream().read(buf, off, len);
		}
		TypedDispatcher.throwIo("Cloud input stream is closed");
		return 0;
	}

	@Override
	public final int read() throws IOException {
		byte[] buffer = new byte[1];
		// Masking with 0xFF turns a 0xFF byte into 255, so it can't be mistaken for the -1
		// end-of-stream value.
		return read(buffer, 0, 1) < 0 ? -1 : buffer[0] & 0xFF;
	}

	@Override
	public final void close() {
		DownloadStream source = this.source;
		if (source != null) {
			this.source = null;
			source.close();
		}
	}
}

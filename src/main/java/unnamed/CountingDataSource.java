/*
 * Decorates another StreamSource, passing every call through to it while recording the URI and
 * response headers of the last open.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/* Wraps a StreamSource and counts the number of bytes read through it. */

public final class CountingDataSource implements StreamSource {
	public final StreamSource upstream;
	public Uri lastUri;
	public Map<String, List<String>> lastHeaders;
	public long bytesRead;

	public CountingDataSource(StreamSource upstream) {
		if (upstream == null)
			throw new NullPointerException();
		this.upstream = upstream;
		this.lastUri = Uri.EMPTY;
		this.lastHeaders = Collections.emptyMap();
	}

	@Override
	public long open(DataSpec dataSpec) throws IOException {
		Uri sourceUri = dataSpec.uri;
		lastUri = sourceUri;
		lastHeaders = Collections.emptyMap();
		try {
			return upstream.open(dataSpec);
		} finally {
			Uri connection = upstream.getUri();
			if (connection != null)
				lastUri = connection;
			lastHeaders = upstream.getResponseHeaders();
		}
	}
	@Override
	public void close() throws IOException {
		upstream.close();
	}
	@Override
	public Map<String, List<String>> getResponseHeaders() {
		return upstream.getResponseHeaders();
	}
	@Override
	public Uri getUri() {
		return upstream.getUri();
	}
	@Override
	public void addTransferListener(TransferListener listener) {
		if (listener == null)
			throw new NullPointerException();
		upstream.addTransferListener(listener);
	}
	@Override
	public int read(byte[] buffer, int offset, int readLength) {
		int count = upstream.read(buffer, offset, readLength);
		if (count != -1)
			bytesRead += count;
		return count;
	}

}

/*
 * IOException subclass for stream decoding failures, which can carry an underlying cause.
 */
package unnamed;

import java.io.IOException;

public class StreamDecodeException extends IOException {

	public StreamDecodeException(final String msg) {
		super(msg);
	}

	public StreamDecodeException(final String msg, final Throwable cause) {
		super(msg, cause);
	}
}

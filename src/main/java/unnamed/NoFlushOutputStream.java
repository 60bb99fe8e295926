/*
 * Wraps an output stream and makes flush a no-op, so flush calls on this wrapper are not passed to
 * the wrapped stream. Writes still go through FilterOutputStream.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.OutputStream;

public final class NoFlushOutputStream extends FilterOutputStream {
    @Override // java.io.FilterOutputStream, java.io.OutputStream, java.io.Flushable
    public final void flush() {
    }

    public NoFlushOutputStream(OutputStream outputStream) {
        super(outputStream);
    }
}

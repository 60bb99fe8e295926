/*
 * Discards each byte written, so anything sent to it is dropped.
 */
package unnamed;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
    @Override public final void write(int b) {}
}

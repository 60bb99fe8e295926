package unnamed;

import java.io.Closeable;
import java.io.Flushable;

/** A destination of bytes taken from a Buffer2, with its own timeout. */
public interface Sink2 extends Closeable, Flushable {
    void write(Buffer2 source, long byteCount);

    @Override
    void flush();

    SourceTimeout timeout();

    @Override
    void close();
}

/*
 * Input stream that decodes LZMA data from a file and counts the bytes it delivers. The file is
 * found by resolving config.path against config.origin, and config.count is passed to
 * LZMAInputStream as its memory limit. If the decoder cannot be built, the file is closed and the
 * failure is rethrown. A MemoryLimitException becomes a SourceOverflowException that carries the
 * required and allowed sizes. Reads, available, skip and close all go straight to the decoder.
 */
package unnamed;

import org.tukaani.xz.LZMAInputStream;

import java.io.IOException;
import java.nio.file.Path;

public final class ProgressiveStream extends CountingInputStream {
  public final LZMAInputStream source;

  public static final int DEFAULT_FLAG;

  static {
    DEFAULT_FLAG = 0;
  }

  /**
   * Opens a PathSource from the origin resolved against config.path and wraps it with
   * config.count. A missing origin fails at once with IllegalStateException.
   */
  public ProgressiveStream(CounterState config) throws IOException {
    try {
      var builder = PathSource.createBuilder();
      Path origin = config.origin;

      if (origin == null) {
        throw new IllegalStateException("origin == null");
      }

      builder.setSource(origin.resolve(config.path));
      PathSource localSource = new PathSource(builder);
      try {
        this.source = new LZMAInputStream(localSource, config.count);
      } catch (IOException | RuntimeException e) {
        // Closing the opened file here keeps it from staying open when the decoder constructor
        // throws. A close error is attached as suppressed, so the original failure is the one
        // rethrown.
        try {
          localSource.close();
        } catch (Exception closeError) {
          e.addSuppressed(closeError);
        }
        throw e;
      }

    } catch (MemoryLimitException e) {
      // The required size (a long) and the allowed limit (an int) are passed on together with the
      // cause.
      long required = ((MemoryLimitException) e).requiredKib;
      int allowed = ((MemoryLimitException) e).limitKib;
      throw new SourceOverflowException(required, allowed, e);
    }
  }

  @Override public final int available() throws IOException {
    return this.source.available();
  }

  @Override public final void close() throws IOException {
    this.source.close();
  }

  @Override public final int read() throws IOException {
    int result = this.source.read();
    // A single-byte read counts 1, or 0 when it returns -1 at end of stream.
    this.countRead(result != -1 ? 1 : 0);
    return result;
  }

  @Override public final long skip(long n) throws IOException {
    // Skipped bytes go through IoUtils.skipFully and are not passed to countRead.
    return IoUtils.skipFully(this.source, n);
  }

  @Override public final int read(byte[] b, int off, int len) throws IOException {
    int result = this.source.read(b, off, len);
    // The raw result goes to countRead unchanged, including -1 at end of stream.
    this.countRead(result);
    return result;
  }
}

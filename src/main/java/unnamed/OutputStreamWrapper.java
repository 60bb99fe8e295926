/*
 * Adapts a plain OutputStream to the XZ library's FinishableOutputStream by forwarding close,
 * flush and every write overload to the wrapped stream. An IOException from the wrapped stream is
 * rethrown unchanged through sneakyThrow, so flush and write need no throws clause while callers
 * still receive the original exception.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.tukaani.xz.FinishableOutputStream;

public final class OutputStreamWrapper extends FinishableOutputStream {

    public final OutputStream stream;

    public OutputStreamWrapper(OutputStream stream) {
      this.stream = stream;
    }

    @Override
    public final void close() throws IOException {
      try {
        stream.close();
      } catch (IOException e) {
        // sneakyThrow never returns; the throw keyword only tells the compiler that this branch
        // ends.
        throw sneakyThrow(e);
      }
    }

    @Override
    public final void flush() {
      try {
        stream.flush();
      } catch (IOException e) {
        throw sneakyThrow(e);
      }
    }

    @Override
    public final void write(int i) {
      try {
        stream.write(i);
      } catch (IOException e) {
        throw sneakyThrow(e);
      }
    }

    @Override
    public final void write(byte[] bytes) {
      try {
        stream.write(bytes);
      } catch (IOException e) {
        throw sneakyThrow(e);
      }
    }

    @Override
    public final void write(byte[] bytes, int off, int len) {
      try {
        stream.write(bytes, off, len);
      } catch (IOException e) {
        throw sneakyThrow(e);
      }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }

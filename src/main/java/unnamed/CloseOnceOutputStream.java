/*
 * Output-stream filter whose close reaches the wrapped stream at most once, even when called
 * repeatedly or from several threads.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CloseOnceOutputStream extends FilterOutputStream {
  public final AtomicBoolean closed = new AtomicBoolean();

  public CloseOnceOutputStream(OutputStream wrapped) {
    super(wrapped);
  }

  @Override
  public void close() throws IOException {
    // Only the caller that flips the flag from false to true closes; every later or racing call
    // returns without doing anything.
    if (closed.compareAndSet(false, true)) {
      super.close();
    }
  }

}

/*
 * Abstract stream holding a wrapped stream and a length. cancelStream acts only when the wrapped
 * stream is a CancellableInputStream, setting its cancelled flag before release; other streams are
 * left alone.
 */
package unnamed;

import java.io.InputStream;

public abstract class WrappedInputStream extends InputStream {
   public final InputStream wrapped;
   public final int length;

   public WrappedInputStream(InputStream wrapped, int length) {
      super();
      this.wrapped = wrapped;
      this.length = length;
   }

   public final void cancelStream() {
      InputStream stream = this.wrapped;
      if (stream instanceof CancellableInputStream) {
         CancellableInputStream cancellable = (CancellableInputStream)stream;
         cancellable.cancelled = true;
         cancellable.release();
      }

   }
}

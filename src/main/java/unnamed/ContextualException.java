/*
 * Checked exception that pairs a wrapped cause with the media Format being handled.
 */
package unnamed;

import androidx.media3.common.Format;

public final class ContextualException extends Exception {
   public final Format context;

   public ContextualException(Throwable e, Format fmt) {
      super(e);
      this.context = fmt;
   }
}

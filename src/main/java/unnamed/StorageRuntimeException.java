/*
 * Unchecked Android exception carrying a storage error message.
 */
package unnamed;

import android.util.AndroidRuntimeException;

public final class StorageRuntimeException extends AndroidRuntimeException {
  public StorageRuntimeException(String message) {
    super(message);
  }
}

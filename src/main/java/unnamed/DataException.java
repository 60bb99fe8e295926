/*
 * Final MediaExceptionBase subclass; its constructors pass a message, a message and cause, or only
 * a cause to the superclass.
 */
package unnamed;

/** Thrown when a data error occurs. */
public final class DataException extends MediaExceptionBase {

  public DataException(String message) {
    super(message);
  }

  public DataException(String message, Throwable cause) {
    super(message, cause);
  }

  public DataException(Throwable cause) {
    super(cause);
  }
}

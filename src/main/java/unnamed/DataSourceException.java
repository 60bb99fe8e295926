package unnamed;

/**
 * Carries the ErrorContext of the failed operation together with either a message or a cause.
 */
public final class DataSourceException extends Exception {

  public final ErrorContext spec;

  public DataSourceException(String message, ErrorContext spec) {
    super(message);
    this.spec = spec;
  }

  public DataSourceException(Exception cause, ErrorContext spec) {
    super(cause);
    this.spec = spec;
  }
}

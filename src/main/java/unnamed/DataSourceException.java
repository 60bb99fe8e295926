package unnamed;

import androidx.media3.datasource.DataSpec;

/**
 * Carries the DataSpec of the failed operation together with either a message or a cause.
 */
public final class DataSourceException extends Exception {

  public final DataSpec spec;

  public DataSourceException(String message, DataSpec spec) {
    super(message);
    this.spec = spec;
  }

  public DataSourceException(Exception cause, DataSpec spec) {
    super(cause);
    this.spec = spec;
  }
}

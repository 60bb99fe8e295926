/*
 * Media3 data source exception that carries a cause and an integer reason, both passed directly to
 * DataSourceException.
 */
package unnamed;

import androidx.media3.datasource.DataSourceException;

public final class WrappedException extends DataSourceException {

  public WrappedException(Exception cause, int reason) {
    super(cause, reason);
  }
}

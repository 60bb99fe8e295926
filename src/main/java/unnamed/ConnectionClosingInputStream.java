package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** An input stream that disconnects the wrapped {@link HttpURLConnection} when it is closed. */
public final class ConnectionClosingInputStream extends FilterInputStream {

  public final HttpURLConnection connection;

  public ConnectionClosingInputStream(HttpURLConnection connection, InputStream in) {
    super(in);
    this.connection = connection;
  }

  @Override
  public void close() throws IOException {
    // disconnect runs in finally, so the connection is released even when closing the stream
    // throws.
    try {
      super.close();
    } finally {
      connection.disconnect();
    }
  }
}

/*
 * Wraps an SmbOutputFile for positioned reads and length queries, timing each call and passing the
 * outcome to logEvent. Both operations copy the volatile reader into a local first. A concurrent
 * close nulls the field under the lock, so later calls see a closed wrapper, while a call already
 * in progress keeps its reference. Null options or telemetry fall back to their DEFAULT instances.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class RandomReaderWrapper implements Closeable {
  public volatile SmbOutputFile reader;

  public final ReadRange options;

  public final ClientOptions telemetry;

  public RandomReaderWrapper(SmbUrl key, SmbOutputFile reader, ReadRange options, ClientOptions telemetry) {
    this.reader = reader;
    this.options = options == null ? ReadRange.DEFAULT : options;
    this.telemetry = telemetry == null ? ClientOptions.DEFAULT : telemetry;
  }

  @Override
  public synchronized void close() {
    SmbOutputFile r = reader;
    reader = null;

    if (r != null) {
      r.close();
    }
  }

  public long getLength() throws IOException {
    final SmbOutputFile r = reader;
    if (r == null) {
      // On a closed wrapper, Log2.fail is called and 0 is returned if that call returns.
      Log2.fail("RandomReader is closed");
      return 0;
    }
    final long start = System.nanoTime();
    try {
      long out = r.length();
      logEvent("length", start, -1, -1, -1, "ok", null);
      return out;
    } catch (IOException e) {
      logEvent("length", start, -1, -1, -1, "error", e);
      throw e;
    } catch (RuntimeException e) {
      logEvent("length", start, -1, -1, -1, "error", e);
      throw FocusFinder2.rethrow(e);
    }
  }


  public int readAt(long position, byte[] buffer, int offset, int count) throws IOException {
    final SmbOutputFile r = reader;
    if (r == null) {
      Log2.fail("RandomReader is closed");
      return 0;
    }

    final long start = System.nanoTime();
    if (position < 0) {
      Log2.fail("negative read position");
      return 0;
    }

    // Comparing count with buffer.length - offset avoids the int overflow that offset + count
    // could hit. For example, offset 2 and count 9 with length 10 fail, because 9 > 8.
    if (offset < 0 || count < 0 || count > buffer.length - offset) {
      BoundsErrors.raise(Texts.concat("offset=", offset, ", count=", count, ", length="), buffer.length);
      return 0;
    }

    int requested = count;
    // A non-zero count is capped at maxReadSize, so the return value can be smaller than count.
    // For example, with a cap of 4, a count of 10 asks for 4 bytes. A count of zero passes through
    // unchanged.
    if (count > 0) {
      ReadRange opts = options;
      int cap = opts != null ? opts.maxReadSize : ReadRange.DEFAULT.maxReadSize;
      requested = Math.min(count, cap);
    }
    try {
      int read = r.read(position, buffer, offset, requested);
      // A negative result is logged as 0 bytes but returned to the caller unchanged.
      logEvent("read", start, position, requested, Math.max(0, read), "ok", null);
      return read;
    } catch (IOException e) {
      logEvent("read", start, position, requested, -1, "error", e);
      throw e;
    } catch (RuntimeException e) {
      logEvent("read", start, position, requested, -1, "error", e);
      throw FocusFinder2.rethrow(e);
    }
  }

  public void logEvent(String op, long startNanos, long offset, int requested, long actual, String outcome, Exception exc) {
    ClientOptions t = this.telemetry;
    t.getClass();
    String host = this.options.label;
    long dur = FileUtils2.elapsedNanos(startNanos);
  }



}

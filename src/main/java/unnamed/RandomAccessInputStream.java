/*
 * Input stream over a RandomAccessFile. loadSource moves the file pointer to the record's sequence
 * value, and every read then continues from that file position.
 */
package unnamed;

import java.io.IOException;

public final class RandomAccessInputStream extends SourceInputStream {
  public java.io.RandomAccessFile source;

  @Override
  public final void close() throws IOException {
    // Copying the field into a local and checking it for null lets close succeed even when no file
    // was ever set.
    java.io.RandomAccessFile s = source;
    if (s != null) {
      s.close();
    }
  }

  @Override
  public final void loadSource(ReferenceRecord record) throws IOException {
    // Posiciona el cursor en la posición del registro.
    source.seek(record.sequence);
  }

  @Override
  public final int read(byte[] b) throws IOException {
    // Reads directly into the whole array, from position 0 up to its length.
    return source.read(b, 0, b.length);
  }

  @Override
  public final int read() throws IOException {
    return source.read();
  }

  @Override
  public final int read(byte[] b, int off, int len) throws IOException {
    return source.read(b, off, len);
  }

}

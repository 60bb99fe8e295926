/*
 * Receives a track's format, sample bytes and per-sample metadata. writeSample and readSample
 * default to writeData at offset 0 and to readData, and onStreamReset does nothing unless
 * overridden.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
public interface TrackSink {
   void setFormat(Format format);

   default void writeSample(int i, ParsableByteArray parsableByteArray) {
      writeData(parsableByteArray, i, 0);
   }

   default int readSample(InputStream2 inputStream2, int i, boolean flag) {
      return readData(inputStream2, i, flag);
   }

   default void onStreamReset(long l) {}

   void commitSample(long l, int i, int j, int k, ByteArrayKey cryptoData);

   void writeData(ParsableByteArray data, int length, int offset);

   int readData(InputStream2 inputStream2, int length, boolean flag);
}
